/*
 * Opens the full-screen image pager when a photo in a post's grid is tapped, passing the whole id
 * array and the tapped index so paging can start at that photo.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.ui.basic.ImagePagerActivity;

class PhotoClickListener implements View.OnClickListener {
	final BlogFeedListAdapter.PhotoGridAdapter adapter;
	private final int position;
	PhotoClickListener(BlogFeedListAdapter.PhotoGridAdapter photoGridAdapter, int position) {
		adapter = photoGridAdapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// Both creating and starting the intent go through the enclosing feed adapter's activity,
		// reached via the grid adapter.
		Intent intent = new Intent(adapter.outer.activity, ImagePagerActivity.class);
		intent.putExtra("images", adapter.imageUrls);
		intent.putExtra("position", position);
		adapter.outer.activity.startActivity(intent);
	}
}
