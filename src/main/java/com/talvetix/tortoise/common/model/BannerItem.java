/*
 * Image string and integer type, exposed read-only through two getters.
 */
package com.talvetix.tortoise.common.model;

public class BannerItem {

	private String images;
	private int type;

	public String getImages() {
		return images;
	}

	public int getType() {
		return type;
	}
}
