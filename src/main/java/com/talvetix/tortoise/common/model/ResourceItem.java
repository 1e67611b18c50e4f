package com.talvetix.tortoise.common.model;

/**
 * One image folder of the chooser: its directory, its first image and its image count.
 */
public class ResourceItem {

	private String dir;
	private String firstImagePath;
	private int count;

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	/**
	 * The last part of the directory with its slash: "/sdcard/DCIM" gives "/DCIM".
	 */
	public String getName() {
		return dir.substring(dir.lastIndexOf("/"));
	}

	public String getFileName() {
		return getName();
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getTitle() {
		return firstImagePath;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getIndex() {
		return count;
	}
}
