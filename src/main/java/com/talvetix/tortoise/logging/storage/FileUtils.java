/*
 * Static helpers for files: turn a path into a File, write a byte array to a path, find the
 * temporary folder and delete a file. Null paths give null or false instead of throwing.
 */
package com.talvetix.tortoise.logging.storage;

import com.talvetix.tortoise.util.FilePathUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	public static File getFile(String path) {
		return path == null ? null : new File(path);
	}

	/**
	 * Writes data to path, creating missing parent folders. Null when the write fails.
	 */
	public static File writeBytes(byte[] data, String path) {
		File file = getFile(path);
		if (file == null || data == null) {
			return null;
		}
		if (file.getParentFile() != null) {
			// The result of mkdirs is not checked; if the folder cannot be made, the
			// FileOutputStream constructor throws and the method returns null.
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				// close runs even when write throws, and an IOException from close also lands in
				// the catch below.
				out.close();
			}
			return file;
		} catch (IOException e) {
			Logger.errorWithTrace("FileUtils", "write failed: " + path, e);
			return null;
		}
	}

	public static String getTempDirPath() {
		return FilePathUtils.getInstance().getOrCreateDir(null, null, FilePathUtils.ContentType.TEMP);
	}

	public static boolean deleteFile(String path) {
		File file = getFile(path);
		return file != null && file.delete();
	}
}
