/*
 * One frame of a vertical snap-back. Each run moves the view vertically by the distance covered
 * since the previous frame, kept in the view's lastScrollX, and reposts itself until the duration
 * has passed.
 */
package com.talvetix.tortoise.ui.basic.zoom;

class ScrollYRunnable implements Runnable {

	final ZoomImageView view;

	private final float duration;
	private final long startTime;
	private final float velocity;

	ScrollYRunnable(ZoomImageView view, float durationMS, long startTime, float velocity) {
		this.view = view;
		this.duration = durationMS;
		this.startTime = startTime;
		this.velocity = velocity;
	}

	@Override
	public void run() {

		long nowTime = System.currentTimeMillis();
		// Elapsed time is capped at the duration, so the last frame lands exactly on velocity
		// times duration.
		float currentMS = Math.min(duration, nowTime - startTime);
		float distance = velocity * currentMS;

		view.translateBy(0, distance - view.lastScrollX);
		view.lastScrollX = distance;
		if (currentMS < duration) {
			view.handler.post(this);
		}
	}
}
