/*
 * A store product: numeric id, name, icon and product URLs, creation time, sell and market prices,
 * stock count, image, and sale, grade, comment and favorite counts, each reached through plain
 * accessors plus a few alias names.
 */
package com.talvetix.tortoise.common.model;

public class Goods {

	private int id;
	private String name;
	private String iconUrl;
	private String productUrl;
	private long createTime;
	/**
	 * Prices are floats, which hold about seven significant digits, so 12345.67 is stored as
	 * 12345.669921875.
	 */
	private float sellPrice;
	private float marketPrice;
	private int storeNums;
	private String img;
	private int sale;
	private int grade;
	private int comments;
	private int favorite;

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * setProductId and getProductId alias id.
	 */
	public void setProductId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public int getProductId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * getDescription returns name, not a separate description.
	 */
	public String getDescription() {
		return name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String productUrl) {
		this.productUrl = productUrl;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public float getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(float marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getStoreNums() {
		return storeNums;
	}

	public void setStoreNums(int storeNums) {
		this.storeNums = storeNums;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	/**
	 * getImageId returns img, the same string as getImg.
	 */
	public String getImageId() {
		return img;
	}

	public int getSale() {
		return sale;
	}

	public void setSale(int sale) {
		this.sale = sale;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getFavorite() {
		return favorite;
	}

	public void setFavorite(int favorite) {
		this.favorite = favorite;
	}
}
