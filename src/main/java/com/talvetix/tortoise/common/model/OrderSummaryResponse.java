/*
 * Carries a reply code, a message and one OrderSummaryBean from the shop package.
 */
package com.talvetix.tortoise.common.model;

import com.talvetix.tortoise.shop.model.OrderSummaryBean;

public class OrderSummaryResponse {

	private int code;
	private String message;
	private OrderSummaryBean orderSummary;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	/**
	 * message can be written but no getter returns it.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public void setOrderSummary(OrderSummaryBean orderSummary) {
		this.orderSummary = orderSummary;
	}

	/**
	 * Returns the OrderSummaryBean passed to setOrderSummary.
	 */
	public OrderSummaryBean getOrder() {
		return orderSummary;
	}
}
