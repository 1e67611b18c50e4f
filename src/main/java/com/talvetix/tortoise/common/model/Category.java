/*
 * A product category holding string id, name, parent id, sort key, visibility, keywords,
 * description, title and seller id, each with a plain getter and setter pair.
 */
package com.talvetix.tortoise.common.model;

public class Category {

	private String id;
	private String name;
	private String parentId;
	/**
	 * sort is kept as a String, so comparing two values orders them by characters, not by number:
	 * "10" comes before "9".
	 */
	private String sort;
	/**
	 * visibility is likewise a String, so callers compare it as text.
	 */
	private String visibility;
	private String keywords;
	private String descript;
	private String title;
	private String sellerId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setVisibility(String visibility) {
		this.visibility = visibility;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getDescript() {
		return descript;
	}

	public void setDescript(String descript) {
		this.descript = descript;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
}
