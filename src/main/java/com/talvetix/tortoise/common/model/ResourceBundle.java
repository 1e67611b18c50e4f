/*
 * Groups a Channel with four lists: ItemSummary texts, Preference entries, KeyValueEntry notes and
 * ItemLayout sizes, each with a plain getter and setter.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class ResourceBundle {

	private Channel channel;
	private List<ItemSummary> texts;
	/**
	 * Each setter stores the list reference it is given, and a list never set reads back as null.
	 */
	private List<Preference> preferences;
	private List<KeyValueEntry> notes;
	private List<ItemLayout> sizes;

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public List<ItemSummary> getTexts() {
		return texts;
	}

	public void setTexts(List<ItemSummary> texts) {
		this.texts = texts;
	}

	public List<Preference> getPreferences() {
		return preferences;
	}

	public void setPreferences(List<Preference> preferences) {
		this.preferences = preferences;
	}

	public List<KeyValueEntry> getNotes() {
		return notes;
	}

	public void setNotes(List<KeyValueEntry> notes) {
		this.notes = notes;
	}

	public List<ItemLayout> getSizes() {
		return sizes;
	}

	public void setSizes(List<ItemLayout> sizes) {
		this.sizes = sizes;
	}
}
