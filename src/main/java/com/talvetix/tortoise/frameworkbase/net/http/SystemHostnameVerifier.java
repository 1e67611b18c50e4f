/*
 * Hostname check that defers to HttpsURLConnection's default verifier on each call, so it follows
 * any later change to that default.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
