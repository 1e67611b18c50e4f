/*
 * Builds the full image list from the media store: it queries JPEG and PNG rows newest-modified
 * first, keeps paths whose files exist, puts an empty camera placeholder at index 0, copies the
 * result into imageList, then sends handler message 0 and refreshes the adapter. Any exception is
 * logged, and the cursor is closed in every case.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.database.Cursor;
import android.provider.MediaStore;

import com.talvetix.tortoise.util.log.Logger;

import java.io.File;

/**
 * 加载所有图片
 */
class LoadAllImagesTask implements Runnable {
	final PhotoGalleryFragment fragment;

	LoadAllImagesTask(PhotoGalleryFragment fragment) {
        super();
		this.fragment = fragment;
	}

	@Override
	public void run() {
		Cursor cursor = null;
		try {
			// 只查询jpeg和png的图片
			String IMAGE_PROJECTION[] = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATE_MODIFIED };
			cursor = fragment.getActivity().getContentResolver()
					.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, "mime_type=? or mime_type=?",
							new String[] { "image/jpeg", "image/png" }, IMAGE_PROJECTION[3] + " DESC");
			if (cursor == null)
				return;
			int columnPath = cursor.getColumnIndex(IMAGE_PROJECTION[0]);
			cursor.getColumnIndex(IMAGE_PROJECTION[3]);
			while (cursor.moveToNext()) {
				String path = cursor.getString(columnPath);
				if (path != null) {
					File file = new File(path);
					if (!file.exists()) {
						continue;
					}
					fragment.allImages.add(path);
				}
			}
			// 第一个位置添加相机
			fragment.allImages.add(0, "");
			fragment.imageList.clear();

			fragment.imageList.addAll(fragment.allImages);
			fragment.handler.sendEmptyMessage(0);
			// 更新适配器
			fragment.updateAdapter();
		} catch (Exception e) {
			Logger.error("PhotoGalleryFragment", e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
