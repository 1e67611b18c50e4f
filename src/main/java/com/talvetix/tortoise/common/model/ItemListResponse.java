/*
 * List response of Goods with its Channel result, which getStatus returns; both are held by
 * reference.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class ItemListResponse {

	private Channel result;
	private List<Goods> items;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public List<Goods> getItems() {
		return items;
	}

	public void setItems(List<Goods> items) {
		this.items = items;
	}
}
