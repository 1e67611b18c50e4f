/*
 * Exposes the order's id as getId, reading the value Order.setId stored.
 */
package com.talvetix.tortoise.shop.model;

public class OrderSummaryBean extends Order {

	public String getId() {
		return getOrderId();
	}
}
