/*
 * Opens the question detail screen for the tapped feed entry. It passes the entry's feed id under
 * "feedid" and a needQueryServer flag set to true.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;

class FeedClickListener implements View.OnClickListener {
	final ArchiveDetailAdapter adapter;

	private final BlogBean item;

	FeedClickListener(ArchiveDetailAdapter adapter, BlogBean entity) {
		this.adapter = adapter;
		this.item = entity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, QuestionDetailActivity.class);
		intent.putExtra("feedid", item.getFeedId());
		intent.putExtra("needQueryServer", true);
		adapter.activity.startActivity(intent);
	}
}
