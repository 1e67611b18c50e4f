/*
 * Handles the choice made in the adapter's delete menu. A matching option opens the confirmation
 * dialog with a DeleteConfirmListener for the same entry.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.DialogInterface;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.BlogBean;

class DeleteOptionListener implements DialogInterface.OnClickListener {
	final ArchiveDetailAdapter adapter;

	private final String[] options;
	private final BlogBean item;

	DeleteOptionListener(ArchiveDetailAdapter adapter, String[] options, BlogBean entity) {
		this.adapter = adapter;
		this.options = options;
		this.item = entity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Matches by text, so this string must stay identical to the option built in
		// showDeleteMenu.
		if (options[which].equals("删除")) {
			adapter.showConfirmDialog(R.string.prompt_delete, R.string.dialog_msg_delete_question, new DeleteConfirmListener(
					this, item));
		}
	}
}
