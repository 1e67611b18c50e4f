/*
 * Mutable holder for one HTTP request's URL, body, method, expected response type, form pairs and
 * flags. GET and XML are the defaults until they are set.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

import java.util.List;

import org.apache.http.NameValuePair;

import com.talvetix.tortoise.util.StringUtils;

public class HttpRequest2 {
	private String url;
	private String body;
	private HttpMethod method = HttpMethod.GET;
	private ResponseType responseType = ResponseType.XML;
	private List<NameValuePair> params;
	private boolean skipParsing;
	private boolean silent;
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		// The URL is stored after passing through StringUtils.removeDoubleSlashes, so getUrl may
		// not return the exact string passed in.
		this.url = StringUtils.removeDoubleSlashes(url);
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public HttpMethod getMethod() {
		return method;
	}
	public void setMethod(HttpMethod method) {
		this.method = method;
	}
	public ResponseType getResponseType() {
		return responseType;
	}
	public void setResponseType(ResponseType responseType) {
		this.responseType = responseType;
	}
	public List<NameValuePair> getParams() {
		return params;
	}
	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}
	public boolean isSkipParsing() {
		return skipParsing;
	}
	public void setSkipParsing(boolean skipParsing) {
		this.skipParsing = skipParsing;
	}
	public boolean isSilent() {
		return silent;
	}
	public void setSilent(boolean silent) {
		this.silent = silent;
	}
	
	public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
	
	/**
	 * WEB has no parsing branch in HttpManager.parseResponse, so bodies of that type are left
	 * unparsed.
	 */
	public static enum ResponseType {
		XML, JSON, WEB
	}
}
