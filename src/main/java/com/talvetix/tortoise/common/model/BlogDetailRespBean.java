/*
 * Detail response for one feed post: a Channel result read through getStatus, the BlogBean post
 * itself and its list of BlogComment entries, each held by reference.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class BlogDetailRespBean {

	private Channel result;
	private BlogBean feed;
	private List<BlogComment> comments;

	public void setResult(Channel result) {
		this.result = result;
	}

	public Channel getStatus() {
		return result;
	}

	public BlogBean getFeed() {
		return feed;
	}

	public void setFeed(BlogBean feed) {
		this.feed = feed;
	}

	public List<BlogComment> getComments() {
		return comments;
	}

	public void setComments(List<BlogComment> comments) {
		this.comments = comments;
	}
}
