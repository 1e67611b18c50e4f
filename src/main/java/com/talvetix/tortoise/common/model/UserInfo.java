/*
 * Holds a user profile with two separate ids, the string userId and the int id, plus names, phone,
 * type, sex, location and a head image URL. Several fields answer to two names, such as mobile
 * through setPhone and getPhone.
 */
package com.talvetix.tortoise.common.model;

public class UserInfo {

	private String userId;
	/**
	 * Kept apart from userId: setId writes this int, while setIdString writes the string userId;
	 * no getter returns it.
	 */
	private int id;
	private String nickname;
	private String trueName;
	private String mobile;
	private String userType;
	/**
	 * Stored as an int, unlike the string gender kept by UserBean.
	 */
	private int sex;
	private String province;
	private String country;
	private String city;
	private String headImgUrl;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setIdString(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Returns nickname, the same value as getNickname.
	 */
	public String getName() {
		return nickname;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setPhone(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return mobile;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	/**
	 * getImageId and getAvatarId both return headImgUrl.
	 */
	public String getImageId() {
		return headImgUrl;
	}

	public String getAvatarId() {
		return headImgUrl;
	}
}
