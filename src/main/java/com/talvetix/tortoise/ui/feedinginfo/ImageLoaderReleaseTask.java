package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Context;

import com.b.a.e_2;

/**
 * Started from onDestroy so this e_2 call stays off the main thread.
 */
class ImageLoaderReleaseTask implements Runnable {
	final QuestionDetailActivity activity;

	ImageLoaderReleaseTask(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		e_2.a((Context) activity).f();

	}
}
