/*
 * Switches the image grid to the folder tapped in the folder popup. The tapped ResourceItem's
 * index is marked selected in the folder adapter, the fragment's shown list is refilled, and a new
 * ImageGridAdapter replaces the old one on the grid, carrying over the selection mode and limit.
 * The camera-roll entry restores the full list with the camera cell, while any other folder lists
 * its files through FolderItemFilter. Both branches dismiss the popup and update the title.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talvetix.tortoise.common.model.ResourceItem;

import java.io.File;
import java.util.Arrays;
import java.util.List;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoGalleryFragment fragment;

	private final TextView folderNameView;

	FolderItemClickListener(PhotoGalleryFragment fragment, TextView folderNameView) {
	    super();
		this.fragment = fragment;
		this.folderNameView = folderNameView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ResourceItem folder = (ResourceItem) parent.getAdapter().getItem(position);

		fragment.folderAdapter.setSelectedIndex(position);
		// 更新照片列表
		if (folder.getName().equals("/相机胶卷")) {
			fragment.imageList.clear();
			fragment.imageList.addAll(fragment.allImages);
			fragment.adapter = new ImageGridAdapter(fragment.getActivity(), fragment.imageList, fragment.selectionMode);
			fragment.adapter.setMaxSelectable(fragment.maxSelectable);
			// The full list holds complete paths from the media query, so no directory is set
			// here.
			fragment.adapter.setCurrentDir("");
			fragment.adapter.setShowCamera(true);
			fragment.gridView.setAdapter(fragment.adapter);
			fragment.popupWindow.dismiss();
			folderNameView.setText("相机胶卷");
		} else {
			// File.list gives bare names, not paths, so the directory is passed to the adapter
			// separately. A null from list() is treated as an empty folder.
			String[] names = new File(folder.getDir()).list(new FolderItemFilter(this));
			List<String> tempImageList = Arrays.asList(names == null ? new String[0] : names);
			fragment.imageList.clear();
			fragment.imageList.addAll(tempImageList);
			fragment.adapter = new ImageGridAdapter(fragment.getActivity(), fragment.imageList, fragment.selectionMode);
			fragment.adapter.setMaxSelectable(fragment.maxSelectable);
			fragment.adapter.setCurrentDir(folder.getDir());
			fragment.adapter.setShowCamera(false);
			fragment.gridView.setAdapter(fragment.adapter);
			String folderName = folder.getName();
			// Slashes are stripped only for display, e.g. a folder named "/Pictures" is titled
			// "Pictures".
			if (folderName.contains("/")) {
				folderName = folderName.replace("/", "");
			}
			folderNameView.setText(folderName);
			fragment.popupWindow.dismiss();
		}

	}
}
