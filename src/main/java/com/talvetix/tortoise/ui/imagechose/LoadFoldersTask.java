package com.talvetix.tortoise.ui.imagechose;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.talvetix.tortoise.common.model.ResourceItem;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;

/**
 * 查询所有的ResourceItem(文件夹信息)
 */
class LoadFoldersTask implements Runnable {

	final PhotoGalleryFragment fragment;

	LoadFoldersTask(PhotoGalleryFragment fragment) {
        super();
		this.fragment = fragment;
	}

	@Override
	public void run() {

		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = fragment.getActivity().getContentResolver();
		// 只查询jpeg和png的图片
		Cursor cursor = null;
		try {
			// Ascending DATE_MODIFIED, so each folder's firstImagePath is its oldest matching
			// image.
			cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
			if (cursor != null) {
				String latestImage = null;
				while (cursor.moveToNext()) {
					// 获取图片的路径
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if (latestImage == null)
						latestImage = path;
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					// A path with no parent cannot form a folder entry.
					if (parentFile == null)
						continue;
					String dirPath = parentFile.getAbsolutePath();
					// 防止多次扫描同一个文件夹
					if (fragment.folderPaths.contains(dirPath))
						continue;

					// Only the first row of each directory builds a ResourceItem. Later rows from
					// the same folder are skipped above.
					fragment.folderPaths.add(dirPath);
					// 初始化ResourceItem
					ResourceItem r = new ResourceItem();
					r.setDir(dirPath);
					r.setFirstImagePath(path);

					// 获取该路径下的所有图片
					String[] pics = parentFile.list(new LoadFoldersFilter(this));
					if (pics == null)
						continue;
					// Counts come from the folder's file list, not from the query rows. totalCount
					// sums them, e.g. folders of 3 and 5 give 8. A folder that cannot be listed is
					// skipped above, and the scan goes on.
					fragment.totalCount += pics.length;
					// 设置该文件夹下的图片量
					r.setCount(pics.length);

					// 保存文件夹到列表
					fragment.folderList.add(r);
				}
			}
		} catch (Exception e) {
			Logger.error("PhotoGalleryFragment", e.toString());
		} finally {
			// 关闭cursor
			if (cursor != null) {
				cursor.close();
			}
		}
		// This runs after a failure too, so message 1 is always sent with whatever folders were
		// found.
		fragment.folderPaths = null;
		// 发送消息更新界面
		fragment.handler.sendEmptyMessage(1);
	}
}
