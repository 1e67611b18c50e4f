/*
 * Response carrying one Category together with its Channel result, which is read back through
 * getStatus.
 */
package com.talvetix.tortoise.common.model;

public class CategoryRespBean {

	private Channel result;
	private Category category;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}
}
