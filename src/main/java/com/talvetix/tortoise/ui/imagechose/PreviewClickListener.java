/*
 * Opens the preview for one grid image, passing the adapter's current selection and the tapped
 * path to the hosting MediaChoseActivity.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;

class PreviewClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;

	private final String path;

	PreviewClickListener(ImageGridAdapter adapter, String path) {
        super();
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		((MediaChoseActivity) adapter.context).openPreview(adapter.getSelectedImages(), path);
	}
}
