/*
 * Frame logic is the same as ZoomAnimator, and it is posted by animateZoomToMax. Each run sets the
 * scale to startValue plus step times the elapsed milliseconds, capped at the duration, around a
 * fixed focal point. It reposts itself on the view's handler until the duration has passed.
 */
package com.talvetix.tortoise.ui.basic.zoom;

class ZoomAnimatorAlt implements Runnable {

	final ZoomImageView view;

	private final float duration;
	private final long startTime;
	private final float startValue;
	private final float step;
	private final float focalX;
	private final float focalY;

	ZoomAnimatorAlt(ZoomImageView view, float durationMS, long startTime, float startValue, float step, float focalX, float focalY) {
		this.view = view;
		this.duration = durationMS;
		this.startTime = startTime;
		this.startValue = startValue;
		this.step = step;
		this.focalX = focalX;
		this.focalY = focalY;
	}

	@Override
	public void run() {
		long nowTime = System.currentTimeMillis();
		float t = Math.min(duration, (nowTime - startTime));
		float targetScale = startValue + step * t;
		view.zoomTo(targetScale, focalX, focalY);
		if (t < duration) {
			view.handler.post(this);
		}
	}
}
