/*
 * Holds an id, a name and a type string, each settable only, with no getters.
 */
package com.talvetix.tortoise.common.model;

public class PaymentBean {

	private String id;
	private String name;
	private String type;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
