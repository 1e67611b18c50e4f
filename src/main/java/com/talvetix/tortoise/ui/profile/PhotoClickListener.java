/*
 * Opens ImagePagerActivity for a tapped photo cell, passing the feed's whole array of ids and the
 * tapped index. It reaches the activity through the grid adapter's owner.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.ui.basic.ImagePagerActivity;

class PhotoClickListener implements View.OnClickListener {
	
	final MyFeedListAdapter.PhotoGridAdapter adapter;
	private final int position;
	
	PhotoClickListener(final MyFeedListAdapter.PhotoGridAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.owner.activity, ImagePagerActivity.class);
		// The extra holds the raw entries, without the URL prefix the grid adds when loading.
		intent.putExtra("images", adapter.photoUrls);
		intent.putExtra("position", position);
		adapter.owner.activity.startActivity(intent);
	}
		
	}
