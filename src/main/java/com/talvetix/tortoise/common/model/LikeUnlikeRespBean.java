/*
 * Wraps one LikeUnlikeBean, set through setLikeUnlike and read back through getLikeUnlikeBean.
 */
package com.talvetix.tortoise.common.model;

public class LikeUnlikeRespBean {

	private LikeUnlikeBean likeUnlike;

	public void setLikeUnlike(LikeUnlikeBean likeUnlike) {
		this.likeUnlike = likeUnlike;
	}

	public LikeUnlikeBean getLikeUnlikeBean() {
		return likeUnlike;
	}
}
