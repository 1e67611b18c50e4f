/*
 * Carries a Channel status and a list of PetInfo; getStatus returns the Channel and getPets the
 * list.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class PetListRespBean {

	private Channel result;
	private List<PetInfo> petList;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public void setPetList(List<PetInfo> petList) {
		this.petList = petList;
	}

	public List<PetInfo> getPets() {
		return petList;
	}
}
