/*
 * Extends the library's g class and overrides a only to write a debug log line; it changes no
 * state on the activity it holds.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.g;

class QuestionPtrUIHandler extends g {

	final QuestionDetailActivity activity;

    QuestionPtrUIHandler(QuestionDetailActivity questionDetailActivity) {
	    this.activity = questionDetailActivity;
    }

	@Override
	public void a(PtrFrameLayout frame) {
		Logger.debug("QuestionDetailActivity", "addPtrUIHandler");
	}
}
