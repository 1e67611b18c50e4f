/*
 * Holds a serializable user record with id, account, password, nickname, image id, email,
 * location, gender, remark, mobile, address and signature. Most fields can only be set; just the
 * id, nickname and image id have getters.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private int userId;
	private String account;
	private String password;
	private String nickname;
	private String imgId;
	private String email;
	private String province;
	private String city;
	private String gender;
	private String remark;
	private String mobile;
	private String address;
	private String signature;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	/**
	 * Returns userId under the shorter name getId.
	 */
	public int getId() {
		return userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * Stored as given, with no getter on this class.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	/**
	 * setImgId and setUserImgId both write imgId; getUserImgId and getAvatarUrl both return it.
	 */
	public void setUserImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getUserImgId() {
		return imgId;
	}

	public String getAvatarUrl() {
		return imgId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
