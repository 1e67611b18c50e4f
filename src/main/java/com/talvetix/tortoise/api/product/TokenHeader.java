/*
 * A name-value pair whose value is read from BaseApplication.getToken() on every getValue call and
 * never cached.
 */
package com.talvetix.tortoise.api.product;

import com.talvetix.tortoise.BaseApplication;

import org.apache.http.NameValuePair;

class TokenHeader implements NameValuePair {
	/**
	 * 获取http头token
	 */
	@Override
	public String getValue() {
		return BaseApplication.getToken();
	}

	@Override
	public String getName() {
		return "X-PETSNS-Token";
	}
}
