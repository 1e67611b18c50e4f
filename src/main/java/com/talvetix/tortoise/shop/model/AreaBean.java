/*
 * Describes one area entry with an id, a name, a sort string and a parent id; only the id and name
 * are readable.
 */
package com.talvetix.tortoise.shop.model;

public class AreaBean {

	private String areaId;
	private String areaName;
	private String sort;
	private String parentId;

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getId() {
		return areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getName() {
		return areaName;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * parentId is stored but no getter returns it.
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
}
