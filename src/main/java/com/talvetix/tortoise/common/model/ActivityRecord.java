/*
 * Bundles a Channel status with one ActivityInfo2, each held by reference and exposed through a
 * plain getter and setter pair.
 */
package com.talvetix.tortoise.common.model;

public class ActivityRecord {

	private Channel channel;
	private ActivityInfo2 activity;

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public ActivityInfo2 getActivity() {
		return activity;
	}

	public void setActivity(ActivityInfo2 activity) {
		this.activity = activity;
	}
}
