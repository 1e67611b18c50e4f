/*
 * HttpClient.send fills it in, setting the code from the status and storing the raw bytes plus
 * their UTF-8 text; CaseListCallback reads the parsed bean back through getData. Several getters
 * share one field: getResultCode, getResponse and getResponseCode, and also getMessage and getTag.
 */
package com.talvetix.tortoise.frameworkbase.net.http;

/**
 * Result of one request: HTTP status as a ResponseCode, the body, and the data parsed from it.
 */
public class ApiResponse {
	private ResponseCode resultCode;
	private String resultDesc;
	private String body;
	private byte[] byteData;
	private Object data;

	public ResponseCode getResultCode() {
		return resultCode;
	}

	public ResponseCode getResponse() {
		return resultCode;
	}

	public ResponseCode getResponseCode() {
		return resultCode;
	}

	public void setResultCode(ResponseCode resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * A code that no ResponseCode carries, -1 included, becomes Failed.
	 */
	public void setResultCode(int code) {
		// Failed is set first so an unmatched code keeps it; the loop overwrites it on a match, so
		// 404 gives NotFound while 302 stays Failed.
		this.resultCode = ResponseCode.Failed;
		for (ResponseCode c : ResponseCode.values()) {
			if (c.code == code) {
				this.resultCode = c;
			}
		}
	}

	public String getMessage() {
		return resultDesc;
	}

	public String getTag() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getBody() {
		return body;
	}

	/**
	 * Returns body, the same as getBody.
	 */
	public String b() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public byte[] getByteData() {
		return byteData;
	}

	public void setByteData(byte[] byteData) {
		this.byteData = byteData;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public enum ResponseCode {
		Succeed(200), BadRequest(400), UnAuthorized(401), Forbidden(403), NotFound(404), Conflict(409),
		InternalError(500), Failed(-1);

		/**
		 * Each constant carries a distinct code, so at most one matches in setResultCode.
		 */
		private final int code;

		ResponseCode(int code) {
			this.code = code;
		}
	}
}
