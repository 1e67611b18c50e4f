/*
 * Shows the adapter's delete menu for the long-pressed feed entry. It returns true so the press
 * counts as consumed and no tap follows it.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.view.View;

import com.talvetix.tortoise.common.model.BlogBean;

class FeedLongClickListener implements View.OnLongClickListener {
	final ArchiveDetailAdapter adapter;
	private final BlogBean item;

	FeedLongClickListener(ArchiveDetailAdapter adapter, BlogBean entity) {
		this.adapter = adapter;
		this.item = entity;
	}

	@Override
	public boolean onLongClick(View v) {
		adapter.showDeleteMenu(adapter.activity, item);
		return true;
	}
}
