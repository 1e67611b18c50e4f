package com.talvetix.tortoise.ui.imagechose;

import java.io.File;
import java.io.FilenameFilter;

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
		return filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg");
	}
}
