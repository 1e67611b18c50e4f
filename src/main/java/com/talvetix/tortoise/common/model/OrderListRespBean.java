/*
 * Carries an order list reply: a count, a sum and a list of CartItem.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class OrderListRespBean {

	private int count;
	private double sum;
	private List<CartItem> data;

	public void setCount(int count) {
		this.count = count;
	}

	public void setSum(double sum) {
		this.sum = sum;
	}

	/**
	 * Returns sum; count can be set but has no getter.
	 */
	public double getTotalPrice() {
		return sum;
	}

	public void setData(List<CartItem> data) {
		this.data = data;
	}

	/**
	 * getItems, getCartItems and getOrders all return the same list field.
	 */
	public List<CartItem> getItems() {
		return data;
	}

	public List<CartItem> getCartItems() {
		return data;
	}

	public List<CartItem> getOrders() {
		return data;
	}
}
