/*
 * Carries one activity record made of string and int fields. Some fields have two setters under
 * different names, and some getters return a field under another name, so callers must know which
 * field lies behind each accessor.
 */
package com.talvetix.tortoise.common.model;

public class ActivityInfo2 {

	private String startTime;
	private String endTime;
	private String sourceId;
	private int channelId;
	private int actionType;
	private String updateTime;
	private String createTime;
	private String openFlag;
	private String content;
	private String name;
	private String id;
	/**
	 * Five extra string slots; only extraFour and extraFive have getters here.
	 */
	private String extraOne;
	private String extraTwo;
	private String extraThree;
	private String extraFour;
	private String extraFive;

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * setImageUrl stores into startTime and so replaces any value from setStartTime; getStartTime
	 * and getReportId both read that field.
	 */
	public void setImageUrl(String startTime) {
		this.startTime = startTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getReportId() {
		return startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * setFeedId and setEndTime share the endTime field, which getFeedId returns.
	 */
	public void setFeedId(String endTime) {
		this.endTime = endTime;
	}

	public String getFeedId() {
		return endTime;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * setImageIds and setSourceId both write sourceId, and the later call wins.
	 */
	public void setImageIds(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setOpenFlag(String openFlag) {
		this.openFlag = openFlag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setExtraOne(String extraOne) {
		this.extraOne = extraOne;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}

	public void setExtraThree(String extraThree) {
		this.extraThree = extraThree;
	}

	public String getExtraFour() {
		return extraFour;
	}

	public void setExtraFour(String extraFour) {
		this.extraFour = extraFour;
	}

	public String getExtraFive() {
		return extraFive;
	}

	public void setExtraFive(String extraFive) {
		this.extraFive = extraFive;
	}
}
