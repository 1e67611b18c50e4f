/*
 * Inserts a new image path at index 1 of both the shown and full lists, keeping index 0 for the
 * camera cell, then refreshes the grid.
 */
package com.talvetix.tortoise.ui.imagechose;

/**
 * 将新图片插入到列表第二位（第一位为相机）
 */
class AddImageRunnable implements Runnable {

	final PhotoGalleryFragment fragment;

	private final String path;

	AddImageRunnable(PhotoGalleryFragment fragment, String path) {
        super();
		this.fragment = fragment;
		this.path = path;
	}

	@Override
	public void run() {
		fragment.imageList.add(1, path);
		fragment.allImages.add(1, path);
		fragment.adapter.notifyDataSetChanged();
	}
}
