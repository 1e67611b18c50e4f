// Stands in for the FenteNix SDK's phone check (com.fentenix, not served): an 11-digit mainland mobile number.
package com.fentenix.utils;

public class PhoneValidator {

	public static boolean isValid(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}
}
