/*
 * Supplies a "Cookie" request header as an Apache NameValuePair. getValue() reads
 * BaseApplication.getShopCookie() on every call, so each use picks up the current session value.
 */
package com.talvetix.tortoise.http.header;

import com.talvetix.tortoise.BaseApplication;

import org.apache.http.NameValuePair;

class CookieHeader implements NameValuePair {
    final ProfileHttpManager owner;

    CookieHeader(ProfileHttpManager owner) {
        this.owner = owner;
    }

    @Override
    public String getValue() {
        String sessionId = BaseApplication.getShopCookie();
        String value = sessionId;
        return value;
    }

    @Override
    public String getName() {
        return "Cookie";
    }
}
