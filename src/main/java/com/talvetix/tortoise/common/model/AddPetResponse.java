/*
 * Reply to adding a pet: a Channel result, read through getStatus, and a pet identifier string.
 */
package com.talvetix.tortoise.common.model;

public class AddPetResponse {

	private Channel result;
	private String petId;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public String getPetId() {
		return petId;
	}

	public void setPetId(String petId) {
		this.petId = petId;
	}
}
