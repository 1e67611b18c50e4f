/*
 * Pairs a Channel status with a list of UserInfo entries kept in the banners field.
 */
package com.talvetix.tortoise.common.model;

import java.util.List;

public class ActivityGroup {

	private Channel channel;
	private List<UserInfo> banners;

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setBanners(List<UserInfo> banners) {
		this.banners = banners;
	}
}
