// Stands in for the FenteNix SDK's codec failure (com.fentenix, not served): an unchecked error with a code.
package com.fentenix.utils.crypto;

public class CodecException extends RuntimeException {

	final int code;

	public CodecException(int code) {
		this(code, "codec error " + code);
	}

	public CodecException(int code, String message) {
		this(code, message, null);
	}

	public CodecException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}
}
