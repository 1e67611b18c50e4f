/*
 * Feed list response: a Channel result returned by getChannel and getResultInfo, and one list of
 * BlogBean posts returned by both getFeeds and getBlogs.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class BlogFeedResult {

	private Channel result;
	private List<BlogBean> infos;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getChannel() {
		return result;
	}

	public Channel getResultInfo() {
		return result;
	}

	public void setInfos(List<BlogBean> infos) {
		this.infos = infos;
	}

	public List<BlogBean> getFeeds() {
		return infos;
	}

	public List<BlogBean> getBlogs() {
		return infos;
	}
}
