package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Started from onDestroy so this clearDiskCache call stays off the main thread.
 */
class ImageLoaderReleaseTask implements Runnable {
	final QuestionDetailActivity activity;

	ImageLoaderReleaseTask(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Glide.get((Context) activity).clearDiskCache();

	}
}
