/*
 * Holds one shipment's carrier and tracking values: getCompany returns what setFreightName stored,
 * getExpressNo returns what setDeliveryCode stored, and id has only a setter.
 */
package com.talvetix.tortoise.shop.model;

public class FreightBean {

	private String id;
	private String freightName;
	private String deliveryCode;

	public void setId(String id) {
		this.id = id;
	}

	public void setFreightName(String freightName) {
		this.freightName = freightName;
	}

	public String getCompany() {
		return freightName;
	}

	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}

	public String getExpressNo() {
		return deliveryCode;
	}
}
