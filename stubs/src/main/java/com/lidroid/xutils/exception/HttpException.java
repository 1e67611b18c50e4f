// Stands in for xUtils 2.x (com.lidroid.xutils, not served): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
