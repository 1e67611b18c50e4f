/*
 * Describes one download: name, thumbnail and icon strings, start and end times as longs, a
 * finished flag, a source URL and a local path.
 */
package com.talvetix.tortoise.common.model;

public class DownloadItem {

	private String name;
	private String thumb;
	private String icon;
	private long startTime;
	private long endTime;
	private boolean finished;
	private String url;
	private String path;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * getId returns the name field, so two items with the same name report the same id.
	 */
	public String getId() {
		return name;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
