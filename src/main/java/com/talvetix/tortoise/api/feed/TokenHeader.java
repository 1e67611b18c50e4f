/*
 * A request header named X-PETSNS-Token whose value is read from BaseApplication.getToken() on
 * each getValue call, so it tracks the current token.
 */
package com.talvetix.tortoise.api.feed;

import com.talvetix.tortoise.BaseApplication;

import org.apache.http.NameValuePair;

class TokenHeader implements NameValuePair {
    final FeedHttpManager owner;

    TokenHeader(FeedHttpManager aoheader) {
        owner = aoheader;
    }

	@Override
	public String getValue() {
		return BaseApplication.getToken();
	}

	@Override
	public String getName() {
		return "X-PETSNS-Token";
	}

}
