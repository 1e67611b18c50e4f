/*
 * A serializable triple of key, value and note strings with plain accessors; the fixed
 * serialVersionUID lets Java serialization accept stored instances of the same class shape.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class KeyValueEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private String note;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
