/*
 * A serializable summary holding a numeric id, a name, a count and a description.
 */
package com.talvetix.tortoise.common.model;

import java.io.Serializable;

public class ItemSummary implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private int count;
	private String description;

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * getGroupId returns id.
	 */
	public int getGroupId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	/**
	 * getStepId returns count, so it follows setCount: after setCount(5), both getCount and
	 * getStepId return 5.
	 */
	public int getStepId() {
		return count;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
