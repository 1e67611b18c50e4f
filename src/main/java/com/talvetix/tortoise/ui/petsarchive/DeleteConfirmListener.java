/*
 * Runs when the delete button of the confirmation dialog is pressed. It deletes the captured feed
 * entry through the adapter's petService, using the entry's user id and feed id.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

import com.talvetix.tortoise.common.model.BlogBean;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteOptionListener parent;

	private final BlogBean item;

	DeleteConfirmListener(DeleteOptionListener parent, BlogBean entity) {
		this.parent = parent;
		this.item = entity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.adapter.petService.deleteFeed(item.getUserId(), item.getFeedId());
	}
}
