/*
 * Keeps one shared log writer. initialize prunes old files and opens the day's file in append
 * mode. write adds one flushed line per entry, and drops entries while no file is open. Both
 * methods are synchronized on the single instance, so lines from different threads do not
 * interleave.
 */
package com.talvetix.tortoise.util.log;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The log writer behind Logger: appends entries to one file a day under Logger.LOG_DIR and keeps
 * only the newest MAX_FILES log files.
 */
class ResultDispatcher {
	private static final int MAX_FILES = 7;
	private static ResultDispatcher instance;

	private BufferedWriter writer;

	static synchronized ResultDispatcher getInstance() {
		if (instance == null) {
			instance = new ResultDispatcher();
		}
		return instance;
	}

	boolean isReady() {
		return writer != null;
	}

	synchronized void initialize() {
		// Closing any open writer first means repeated calls hold at most one open file.
		if (writer != null) {
			try {
				writer.close();
			} catch (IOException e) {
				Log.w("ResultDispatcher", e);
			}
			writer = null;
		}
		File dir = new File(Logger.LOG_DIR);
		// If the directory cannot be made, writer stays null and every write returns at once.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		prune(dir);
		String name = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log";
		try {
			writer = new BufferedWriter(new FileWriter(new File(dir, name), true));
		} catch (IOException e) {
			Log.w("ResultDispatcher", e);
		}
	}

	synchronized void write(String level, String tag, String msg, long threadId, String method) {
		if (writer == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		try {
			// Line layout: time, level, thread id in brackets, tag.method, then the message.
			writer.write(time + " " + level + " [" + threadId + "] " + tag + "." + method + ": " + msg);
			writer.newLine();
			// Flushing each line keeps entries on disk even if the process dies before close.
			writer.flush();
		} catch (IOException e) {
			Log.w("ResultDispatcher", e);
			try {
				writer.close();
			} catch (IOException closeError) {
				Log.w("ResultDispatcher", closeError);
			}
			// After a failed write the file is dropped; later writes are skipped until initialize
			// runs again.
			writer = null;
		}
	}

	/**
	 * Deletes the oldest log files (by name, which starts with the date) beyond MAX_FILES - 1.
	 */
	@SuppressWarnings("unchecked")
	private void prune(File dir) {
		File[] files = dir.listFiles(new LogFileFilter(this));
		if (files == null || files.length < MAX_FILES) {
			return;
		}
		Arrays.sort(files, new FileNameComparator(this));
		// With 9 files, i runs from 0 to 2 and three files are deleted, leaving 6 before today's
		// file is opened.
		for (int i = 0; i <= files.length - MAX_FILES; i++) {
			files[i].delete();
		}
	}
}
