/*
 * Supplies a token request header as an Apache NameValuePair. getValue() reads
 * BaseApplication.getToken() on each call, so the header always carries whatever token is current.
 */
package com.talvetix.tortoise.http.header;

import com.talvetix.tortoise.BaseApplication;

import org.apache.http.NameValuePair;

class TokenHeader implements NameValuePair {
    final ProfileHttpManager owner;

    TokenHeader(ProfileHttpManager owner) {
        this.owner = owner;
    }

    @Override
    public String getValue() {
        String token = BaseApplication.getToken();
        return token;
    }

    @Override
    public String getName() {
        return "X-PETSNS-Token";
    }
}
