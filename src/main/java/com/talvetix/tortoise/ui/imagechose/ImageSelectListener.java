/*
 * Toggles one grid image's selection: a selected path is removed from selectedImages, otherwise it
 * is added if the count is below maxSelectable, and the holder's overlay and checkbox follow the
 * new state.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;
import android.widget.Toast;

class ImageSelectListener implements View.OnClickListener {

	final ImageGridAdapter adapter;

	private final String path;
	private final ImageGridAdapter.ImageViewHolder holder;

	ImageSelectListener(ImageGridAdapter adapter, String path, ImageGridAdapter.ImageViewHolder holder) {
        super();
		this.adapter = adapter;
		this.path = path;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// 切换选中状态
		if (adapter.selectedImages.containsKey(path)) {
			adapter.selectedImages.remove(path);
			holder.alphaView.setVisibility(View.GONE);
			holder.checkBox.setSelected(false);
		} else {
			if (adapter.selectedImages.size() < adapter.maxSelectable) {
				adapter.selectedImages.put(path, path);
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.checkBox.setSelected(true);
			} else {
				Toast.makeText(adapter.context, "你最多只能选择" + adapter.maxSelectable + "张照片", Toast.LENGTH_SHORT).show();
				// Returning here skips onSelectionChanged, since the selection did not change when
				// the limit was reached.
				return;
			}
		}
		((MediaChoseActivity) adapter.context).onSelectionChanged();
	}
}
