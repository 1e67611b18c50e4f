/*
 * Carries one product's data, filled through setters and read back through getters whose names
 * differ from the fields: getPrice reads sellPrice, getImage reads img, getSoldNum reads sale and
 * getStock reads storeNums.
 */
package com.talvetix.tortoise.shop.model;

import java.util.ArrayList;

public class GoodsBean {

	private int id;
	/**
	 * Prices are doubles kept as received; marketPrice and sellPrice are stored separately, and
	 * nothing here compares or rounds them.
	 */
	private double marketPrice;
	private double sellPrice;
	private String name;
	private String img;
	private int sale;
	private int storeNums;
	private String content;
	private long weight;
	/**
	 * getPhotos hands back this same list, so a caller's changes show in the bean; it is null
	 * until setPhotos runs.
	 */
	private ArrayList<String> photos;

	public void setId(int id) {
		this.id = id;
	}

	public double getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}

	public void setSellPrice(double sellPrice) {
		this.sellPrice = sellPrice;
	}

	public double getPrice() {
		return sellPrice;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImage() {
		return img;
	}

	public void setSale(int sale) {
		this.sale = sale;
	}

	public int getSoldNum() {
		return sale;
	}

	public void setStoreNums(int storeNums) {
		this.storeNums = storeNums;
	}

	public int getStock() {
		return storeNums;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getWeight() {
		return weight;
	}

	public void setWeight(long weight) {
		this.weight = weight;
	}

	public ArrayList<String> getPhotos() {
		return photos;
	}

	public void setPhotos(ArrayList<String> photos) {
		this.photos = photos;
	}
}
