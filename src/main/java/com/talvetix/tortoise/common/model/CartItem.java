/*
 * One shopping cart line with ids, name, image, quantity, unit price and totals. It is mostly
 * filled field by field and read back through a smaller set of getters.
 */
package com.talvetix.tortoise.common.model;

public class CartItem {

	private int id;
	private String goodsId;
	private String productId;
	private String name;
	private String type;
	private String img;
	/**
	 * count is read by both getQuantity and getNum.
	 */
	private int count;
	/**
	 * price, reduce and sum are doubles stored exactly as given. getTotal is not computed from
	 * price and count: after setPrice(2.5) and setCount(4), it still returns whatever setSum last
	 * stored, or 0.0 if setSum was never called.
	 */
	private double price;
	private String point;
	private String weight;
	private String storeNums;
	private String exp;
	private String goodsNo;
	private double reduce;
	private double sum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * getImage returns the img field written by setImg.
	 */
	public String getImage() {
		return img;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getQuantity() {
		return count;
	}

	public int getNum() {
		return count;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setStoreNums(String storeNums) {
		this.storeNums = storeNums;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setGoodsNo(String goodsNo) {
		this.goodsNo = goodsNo;
	}

	public void setReduce(double reduce) {
		this.reduce = reduce;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	/**
	 * Returns sum as stored.
	 */
	public double getTotal() {
		return sum;
	}
}
