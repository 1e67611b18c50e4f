/*
 * Holds one shipping address. Province, city and area each come as a plain field plus a Val field;
 * the getters named for them return the Val fields, while the plain province is read back through
 * getAreaCode.
 */
package com.talvetix.tortoise.shop.model;

public class Address {

	private String id;
	private String userId;
	private String acceptName;
	private String zip;
	private String telphone;
	private String country;
	private String province;
	private String provinceVal;
	private String city;
	private String cityVal;
	private String area;
	private String areaVal;
	private String address;
	private String mobile;
	private boolean defaultFlag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAcceptName(String acceptName) {
		this.acceptName = acceptName;
	}

	public String getName() {
		return acceptName;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * Returns the plain province field set by setProvince, not provinceVal.
	 */
	public String getAreaCode() {
		return province;
	}

	public void setProvinceVal(String provinceVal) {
		this.provinceVal = provinceVal;
	}

	/**
	 * Returns provinceVal, so setProvince does not change what this getter returns.
	 */
	public String getProvince() {
		return provinceVal;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCityVal(String cityVal) {
		this.cityVal = cityVal;
	}

	/**
	 * Returns cityVal; the plain city and area fields have no getter.
	 */
	public String getCity() {
		return cityVal;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setAreaVal(String areaVal) {
		this.areaVal = areaVal;
	}

	public String getDistrict() {
		return areaVal;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * getDetail and getStreet both return address.
	 */
	public String getDetail() {
		return address;
	}

	public String getStreet() {
		return address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Returns mobile; telphone, zip, country and userId can only be written.
	 */
	public String getPhone() {
		return mobile;
	}

	/**
	 * setDefault and isDefault share defaultFlag, which starts false.
	 */
	public void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	public boolean isDefault() {
		return defaultFlag;
	}
}
