package com.talvetix.tortoise.util.log;

import android.os.Environment;
import android.util.Log;

/**
 * Alternative to Android's logger functionality in android.util.Log. 
 * Besides printing to logcat, entries are passed to the LogWriter
 * when the SD card is mounted.
 * 
 * Only logs of level minLevel and more severe ones are written.
 */
public final class Logger {

	/**
	 * Evaluated once at class load; later changes to the storage path are not picked up.
	 */
	public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/tortoise/log/";
	public static final String LOG_PATH = LOG_DIR;
	/**
	 * Only ERROR and ASSERT pass by default, and nothing here lowers this.
	 */
	private static int minLevel = Log.ERROR;

	public static int log(int logLevel, String tag, String e) {
		int result = 0;
		if (Logger.isLoggable(logLevel)) {
			// Returned unchanged whether or not the file write happens; 0 when the level is
			// filtered out.
			result = Log.println(logLevel, tag, e);
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Log.w("Logger", "SD Card is unavailable.");
			} else {
				ResultDispatcher lw = ResultDispatcher.getInstance();
				// Try to initialize log writer to recover lost one due to SD card being unmounted 
				if (!lw.isReady()) {
					// Re-initializes the writer, for example after the card was unmounted and
					// remounted.
					Logger.flush();
				}
				if (Logger.isLoggable(logLevel)) {
					// The stack index below assumes a fixed call depth through one level wrapper
					// such as error(); calling log() directly names a different frame.
					long threadId = Thread.currentThread().getId();
					// Name of the method that called into Logger
					String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
					ResultDispatcher.getInstance().write(Logger.levelName(logLevel), tag, e, threadId, methodName);
				}
			}
		}
		return result;
	}
	
	private static String levelName(int logLevel) {
		String result;
		switch (logLevel) {
		case Log.VERBOSE:
			result = "Ver";
			break;
		case Log.DEBUG:
			result = "Deb";
			break;
		case Log.INFO:
			result = "Inf";
			break;
		case Log.WARN:
			result = "War";
			break;
		case Log.ERROR:
			result = "Err";
			break;
		// ASSERT passes the default filter and is labelled "Deb" here.
		default:
			result = "Deb";
		}
		return result;
	}

	public static int verbose(String tag, String s) {
		return log(Log.VERBOSE, tag, s);
	}

	public static int debug(String tag, String s) {
		return log(Log.DEBUG, tag, s);
	}
	
	public static int debugWithTrace(String tag, String s, Throwable tr) {
		return log(Log.DEBUG, tag, s + '\n' + stackTraceOf(tr));
	}
	
	public static int info(String tag, String s) {
		return log(Log.INFO, tag, s);
	}

	public static int warning(String tag, String s) {
		return log(Log.WARN, tag, s);
	}

	public static int warningWithTrace(String tag, String s, Throwable tr) {
		return log(Log.WARN, tag, s + '\n' + stackTraceOf(tr));
	}

	public static int error(String tag, String s) {
		return log(Log.ERROR, tag, s);
	}

	public static int errorWithTrace(String tag, String s, Throwable tr) {
		return log(Log.ERROR, tag, s + '\n' + stackTraceOf(tr));
	}

	public static String stackTraceOf(Throwable tr) {
		return Log.getStackTraceString(tr);
	}

	public static boolean isLoggable(int level) {
		return level >= Logger.minLevel;
	}
	
	public static synchronized void flush() {
		ResultDispatcher.getInstance().initialize();
	}
}
