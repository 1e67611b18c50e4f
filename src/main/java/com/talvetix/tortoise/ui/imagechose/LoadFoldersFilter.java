package com.talvetix.tortoise.ui.imagechose;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * Counts a folder's jpeg and png files, the types the scan queries.
 */
class LoadFoldersFilter implements FilenameFilter {
	final LoadFoldersTask task;

	LoadFoldersFilter(LoadFoldersTask task) {
		super();
		this.task = task;
	}

	@Override
	public boolean accept(File dir, String filename) {
		String name = filename.toLowerCase(Locale.ROOT);
		return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
	}
}
