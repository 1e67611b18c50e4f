/*
 * Serializable holder for one image path, set once at construction and read back.
 */
package com.talvetix.tortoise.ui.basic.zoom;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	private String path;

	public ImageInfo(String path) {
		super();
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
