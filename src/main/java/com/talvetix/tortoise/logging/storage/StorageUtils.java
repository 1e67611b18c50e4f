/*
 * Reports whether external storage is mounted and how many bytes it has free; hasSpaceFor relies
 * on availableBytes, which checks the mount state first.
 */
package com.talvetix.tortoise.logging.storage;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtils {
	public static boolean isMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/** 
	 * Available bytes on the external storage, or -1 when it is not mounted. */
	public static long availableBytes() {
		long availableBytes = -1;
        if (StorageUtils.isMounted()) {
            File root = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(root.getPath());
            // Both factors are widened to long before multiplying so large volumes do not overflow
            // int.
            availableBytes = 
            	(long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        }
        return availableBytes;
	}

	public static boolean hasSpaceFor(long size) {
		// When storage is unmounted the limit is -1, so any non-negative size fails.
		return size <= StorageUtils.availableBytes();
	}
}
