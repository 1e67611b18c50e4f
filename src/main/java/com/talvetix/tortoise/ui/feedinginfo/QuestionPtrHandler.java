/*
 * Pull-to-refresh handler for the question detail screen. A pull is allowed only while the
 * activity's message list cannot scroll further up, and a refresh asks the question service for
 * the feed's detail for the current user.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.view.View;

import com.talvetix.tortoise.BaseApplication;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class QuestionPtrHandler implements PtrHandler {

	final QuestionDetailActivity activity;

    QuestionPtrHandler(QuestionDetailActivity questionDetailActivity) {
	    this.activity = questionDetailActivity;
    }

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Until a feed id is set, no query is sent.
		if (activity.feedId != null) {
			activity.questionService.queryFeedDetail(BaseApplication.getCurrentUserId(),
					activity.feedId);
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
	        View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.messageList, header);
	}
}
