/*
 * Describes one pet as a serializable record: its id, a numeric category id, an image id, name,
 * sex, a local avatar path, a type name, a feeding time, the owner's user id and an unread flag.
 * Most fields answer to several setter and getter names that all read or write the same field, so
 * a value set under one name is visible under every other.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class PetInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String petId;
	/**
	 * Numeric category; setCid, setCategoryId and setType(int) all write it.
	 */
	private int cid;
	private String petImgId;
	private String petName;
	private String petSex;
	private String petAvatarLocal;
	private String petTypeName;
	private String petFeedingTime;
	private String userId;
	/**
	 * Stays false until setUnread is called.
	 */
	private boolean unread;

	public void setPetId(String petId) {
		this.petId = petId;
	}

	public String getPetId() {
		return petId;
	}

	public String getId() {
		return petId;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public void setCategoryId(int cid) {
		this.cid = cid;
	}

	/**
	 * The int overload of setType writes cid, while setType(String) below writes petTypeName;
	 * which one runs depends on the static type of the argument.
	 */
	public void setType(int cid) {
		this.cid = cid;
	}

	public int getCid() {
		return cid;
	}

	public void setPetImgId(String petImgId) {
		this.petImgId = petImgId;
	}

	public void setPicId(String petImgId) {
		this.petImgId = petImgId;
	}

	public String getPetImgId() {
		return petImgId;
	}

	/**
	 * getPicture, getImageId, getAvatarId, getHeadImage and getAvatarUrl all return petImgId
	 * unchanged.
	 */
	public String getPicture() {
		return petImgId;
	}

	public String getImageId() {
		return petImgId;
	}

	public String getAvatarId() {
		return petImgId;
	}

	public String getHeadImage() {
		return petImgId;
	}

	public String getAvatarUrl() {
		return petImgId;
	}

	public void setPetName(String petName) {
		this.petName = petName;
	}

	public void setName(String petName) {
		this.petName = petName;
	}

	public String getPetName() {
		return petName;
	}

	public String getName() {
		return petName;
	}

	public String getNickname() {
		return petName;
	}

	public void setPetSex(String petSex) {
		this.petSex = petSex;
	}

	public void setSex(String petSex) {
		this.petSex = petSex;
	}

	public String getPetSex() {
		return petSex;
	}

	public String getSex() {
		return petSex;
	}

	public void setPetAvatarLocal(String petAvatarLocal) {
		this.petAvatarLocal = petAvatarLocal;
	}

	public String getPetAvatarLocal() {
		return petAvatarLocal;
	}

	/**
	 * Returns the local avatar path, not the image id.
	 */
	public String getPicPath() {
		return petAvatarLocal;
	}

	public void setPetTypeName(String petTypeName) {
		this.petTypeName = petTypeName;
	}

	public void setType(String petTypeName) {
		this.petTypeName = petTypeName;
	}

	public void setTypeName(String petTypeName) {
		this.petTypeName = petTypeName;
	}

	public String getPetTypeName() {
		return petTypeName;
	}

	/**
	 * Returns petTypeName, not cid.
	 */
	public String getType() {
		return petTypeName;
	}

	public String getTypeName() {
		return petTypeName;
	}

	public void setPetFeedingTime(String petFeedingTime) {
		this.petFeedingTime = petFeedingTime;
	}

	public void setFeedingTime(String petFeedingTime) {
		this.petFeedingTime = petFeedingTime;
	}

	public String getPetFeedingTime() {
		return petFeedingTime;
	}

	public String getFeedingTime() {
		return petFeedingTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}
}
