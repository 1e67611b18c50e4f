/*
 * A single comment on a feed post, holding author, text, image ids, reply target and timestamp.
 * Several fields have more than one setter or getter name, and a write through any one of them
 * shows through all the others.
 */
package com.talvetix.tortoise.common.model;

public class BlogComment {

	private String commentId;
	private String userId;
	private String feedId;
	private String device;
	private String geo;
	private long createTm;
	private String title;
	private String text;
	private String replyCommentId;
	private String sourceId;
	private String prescription;
	private String thingId;
	private UserBean user;
	private int type;
	private String replyName;
	private String userTag;

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentId() {
		return commentId;
	}

	/**
	 * getId returns commentId.
	 */
	public String getId() {
		return commentId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	/**
	 * setBlogId and getBlogId alias feedId.
	 */
	public void setBlogId(String feedId) {
		this.feedId = feedId;
	}

	public String getFeedId() {
		return feedId;
	}

	public String getBlogId() {
		return feedId;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getGeo() {
		return geo;
	}

	public void setGeo(String geo) {
		this.geo = geo;
	}

	public void setCreateTm(long createTm) {
		this.createTm = createTm;
	}

	/**
	 * setCreateTm, setCreateTime and setTime all write createTm; getCreateTime is its only reader.
	 */
	public void setCreateTime(long createTm) {
		this.createTm = createTm;
	}

	public void setTime(long createTm) {
		this.createTm = createTm;
	}

	public long getCreateTime() {
		return createTm;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * setContent and getContent share the text field with setText and getText.
	 */
	public void setContent(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public String getContent() {
		return text;
	}

	public void setReplyCommentId(String replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	/**
	 * setReplyToId and getReplyToId alias replyCommentId.
	 */
	public void setReplyToId(String replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public String getReplyCommentId() {
		return replyCommentId;
	}

	public String getReplyToId() {
		return replyCommentId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	/**
	 * setImageIds and getImageIds alias sourceId.
	 */
	public void setImageIds(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getImageIds() {
		return sourceId;
	}

	public String getPrescription() {
		return prescription;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public String getThingId() {
		return thingId;
	}

	public void setThingId(String thingId) {
		this.thingId = thingId;
	}

	public UserBean getUser() {
		return user;
	}

	public void setUser(UserBean user) {
		this.user = user;
	}

	/**
	 * Returns the int type field, which reads 0 on a new instance.
	 */
	public int getType() {
		return type;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}
}
