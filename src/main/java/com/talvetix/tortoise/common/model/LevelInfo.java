/*
 * Level entry holding an integer code, a string label and an integer level, each read and written
 * through its own getter and setter.
 */
package com.talvetix.tortoise.common.model;

public class LevelInfo {

	private int code;
	private String label;
	private int level;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
