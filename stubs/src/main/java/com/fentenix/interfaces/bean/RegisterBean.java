// Stands in for the FenteNix SDK's registration form (com.fentenix, not served): the phone (login name) and the SMS code.
package com.fentenix.interfaces.bean;

public class RegisterBean {

	private String lName;
	private String vCode;

	public String getLName() {
		return lName;
	}

	public void setLName(String lName) {
		this.lName = lName;
	}

	public String getVCode() {
		return vCode;
	}

	public void setVCode(String vCode) {
		this.vCode = vCode;
	}
}
