/*
 * Accepts a file by its name alone and ignores dir. The name is lower-cased in Locale.ROOT, so
 * PHOTO.JPG passes, then matched against .jpg, .png and .jpeg.
 */
package com.talvetix.tortoise.ui.imagechose;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Lists a picked folder's jpeg and png files.
 */
class FolderItemFilter implements FilenameFilter {
	final FolderItemClickListener listener;

	FolderItemFilter(FolderItemClickListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
	}
}
