/*
 * Click listener bound to one JournalItem; a tap forwards that item to the content view's
 * listener, which NewPetJournalActivity sets to itself and handles in onNodeSelected.
 */
package com.talvetix.tortoise.ui.journal;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	private final JournalItem item;
	final JournalContentView contentView;

	ItemClickListener(JournalContentView journalContentView, JournalItem item) {
		this.contentView = journalContentView;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		contentView.listener.onNodeSelected(item);
	}
}
