package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class FeedingCase implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String key;
	private String title;
	private String description;
	private int type;
	private String url;

	public void setId(int id) {
		this.id = id;
	}

	public void setCaseId(int id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return title;
	}

	public String getContent() {
		return title;
	}

	public String getDescription() {
		return description != null ? description : title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getDetailUrl() {
		return url;
	}
}
