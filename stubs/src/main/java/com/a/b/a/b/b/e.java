// Stands in for the object-storage SDK's upload failure (com.a.b.a.b.b.e, not served).
package com.a.b.a.b.b;

public class e extends Exception {

	public e(String message, Throwable cause) {
		super(message, cause);
	}
}
