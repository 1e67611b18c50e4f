/*
 * Layout entry with an integer sort order, a label and integer width and height, each with a plain
 * getter and setter; the int fields read 0 until set.
 */
package com.talvetix.tortoise.common.model;

public class ItemLayout {

	private int sortOrder;
	private String label;
	private int width;
	private int height;

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
