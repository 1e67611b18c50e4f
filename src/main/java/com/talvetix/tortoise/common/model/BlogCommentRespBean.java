/*
 * Response to posting a comment: a Channel result, returned by both getChannel and getStatus, plus
 * the commentId string.
 */
package com.talvetix.tortoise.common.model;

public class BlogCommentRespBean {

	private Channel result;
	private String commentId;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getChannel() {
		return result;
	}

	public Channel getStatus() {
		return result;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
}
