/*
 * Builds the User-Agent header as an Apache NameValuePair. The value is rebuilt on every
 * getValue() call from a fixed Dalvik-style prefix, the device's Android release, a semicolon and
 * the build ID, and a fixed product token is then put in front.
 */
package com.talvetix.tortoise.http.header;

import android.os.Build;

import org.apache.http.NameValuePair;

class UserAgentHeader implements NameValuePair{
    final ProfileHttpManager owner;

    UserAgentHeader(ProfileHttpManager owner){
        this.owner = owner;
    }

    @Override
    public String getName() {
        return "User-Agent";
    }

    @Override
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        sb.append("Dalvik/2.1.0 (Linux; U; Android ")
                .append(Build.VERSION.RELEASE).append(";")
                .append(Build.ID);
        String userAgent = sb.toString();
        if (userAgent != null){
            userAgent = "QuPet " + userAgent;
        } else {
            userAgent = "QuPet";
        }
        return userAgent;
    }
}
