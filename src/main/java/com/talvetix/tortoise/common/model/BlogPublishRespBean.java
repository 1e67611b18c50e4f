/*
 * Reply to publishing a post: a Channel result under two getter names, and a feedId string that
 * getFeedId, getId and getFeed all return.
 */
package com.talvetix.tortoise.common.model;

public class BlogPublishRespBean {

	private Channel result;
	private String feedId;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getChannel() {
		return result;
	}

	public Channel getResultInfo() {
		return result;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getFeedId() {
		return feedId;
	}

	public String getId() {
		return feedId;
	}

	public String getFeed() {
		return feedId;
	}
}
