// Stands in for xUtils 2.x (com.lidroid.xutils, not served): the request method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
