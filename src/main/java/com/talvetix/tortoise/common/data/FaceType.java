package com.talvetix.tortoise.common.data;

/**
 * Size of an image asked from the server.
 */
public enum FaceType {
	THUMBNAIL, BIG, ORIGINAL
}
