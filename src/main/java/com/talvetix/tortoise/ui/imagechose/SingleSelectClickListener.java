/*
 * Makes the tapped path the only selected image by emptying the selection map and putting the path
 * as its own key and value, then opens the preview.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;

class SingleSelectClickListener implements View.OnClickListener {
	final ImageGridAdapter adapter;

	private final String path;

	SingleSelectClickListener(ImageGridAdapter adapter, String path) {
        super();
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		adapter.getSelectedImages().clear();
		adapter.getSelectedImages().put(path, path);
		((MediaChoseActivity) adapter.context).openPreview(adapter.getSelectedImages(), path);
	}
}
