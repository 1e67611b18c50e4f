package com.talvetix.tortoise.common;

import java.util.HashMap;

public class Payload<T> {

	private String tag;
	private T value;
	private HashMap<String, Object> extras = new HashMap<String, Object>();

	/**
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * @param tag
	 *            the tag to set
	 */
	public Payload<T> setTag(String tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * @param arg
	 *            the tag to set
	 */
	public Payload<T> setTag(int arg) {
		this.tag = String.valueOf(arg);
		return this;
	}

	/**
	 * @return the value
	 */
	public T getValue() {
		return value;
	}

	public T getData() {
		return value;
	}

	/**
	 * @param value
	 *            the value to set
	 */
	public Payload<T> setValue(T value) {
		this.value = value;
		return this;
	}

}
