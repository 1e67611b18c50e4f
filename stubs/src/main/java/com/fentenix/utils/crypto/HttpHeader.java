// Stands in for the FenteNix SDK's header pair (com.fentenix, not served).
package com.fentenix.utils.crypto;

public class HttpHeader {

	final String name;
	final String value;

	public HttpHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
