/*
 * Content entry with summary, title, integer priority, tag and an enabled flag, each exposed
 * through a plain getter and setter.
 */
package com.talvetix.tortoise.common.model;

public class ContentInfo {

	private String summary;
	private String title;
	/**
	 * On a new instance, priority reads 0 and enabled reads false, the Java defaults for unset
	 * fields.
	 */
	private int priority;
	private String tag;
	private boolean enabled;

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
