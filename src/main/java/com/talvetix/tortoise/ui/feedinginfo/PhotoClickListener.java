/*
 * Tap handler for one cell of a question photo grid. It opens the image pager with the grid's
 * photo ids and the tapped index.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.ui.basic.ImagePagerActivity;

class PhotoClickListener implements View.OnClickListener {
	final QuestionDetailAdapter.PhotoGridAdapter gridAdapter;

	PhotoClickListener(QuestionDetailAdapter.PhotoGridAdapter gridAdapter, int position) {
		this.gridAdapter = gridAdapter;
		this.position = position;
	}

	private final int position;

	@Override
	public void onClick(View v) {
		// The extras carry the grid's ids as split from sourceId, without the photo host prefix
		// that the grid adds when it loads each image.
		Intent intent = new Intent(gridAdapter.adapter.activity, ImagePagerActivity.class);
		intent.putExtra("images", gridAdapter.urls);
		intent.putExtra("position", position);
		gridAdapter.adapter.activity.startActivity(intent);
	}
}
