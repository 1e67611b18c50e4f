/*
 * Handles a click that starts a photo capture: when selectionMode is 1 it captures only while the
 * selection is below maxSelectable and otherwise shows a limit toast, while in any other mode it
 * empties the selection first.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;
import android.widget.Toast;

class ConfirmClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;

	ConfirmClickListener(ImageGridAdapter adapter) {
        super();
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectionMode == 1) {
			if (adapter.getSelectedImages().size() < adapter.maxSelectable) {
				((MediaChoseActivity) adapter.context).takePhoto();
			} else {
				Toast.makeText(adapter.context, "你最多只能选择" + adapter.maxSelectable + "张照片", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (adapter.getSelectedImages().size() > 0) {
				adapter.getSelectedImages().clear();
			}
			((MediaChoseActivity) adapter.context).takePhoto();
		}
	}
}
