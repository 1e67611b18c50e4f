/*
 * Adds display strings, a second order id and a freight record to Order; getLogistics is its only
 * getter and returns the FreightBean given to setFreight.
 */
package com.talvetix.tortoise.shop.model;

public class OrderDetail extends Order {

	private String payTypeText;
	private String orderId;
	private String delivery;
	private String provinceStr;
	private String cityStr;
	private String areaStr;
	private FreightBean freight;

	/**
	 * Overloads rather than overrides Order.setPayType(int): the text goes to payTypeText, and
	 * getPayType still returns the int.
	 */
	public void setPayType(String payTypeText) {
		this.payTypeText = payTypeText;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public void setProvinceStr(String provinceStr) {
		this.provinceStr = provinceStr;
	}

	public void setCityStr(String cityStr) {
		this.cityStr = cityStr;
	}

	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}

	public void setFreight(FreightBean freight) {
		this.freight = freight;
	}

	public FreightBean getLogistics() {
		return freight;
	}
}
