/*
 * Chooses which directory entries count as log files when a directory is listed.
 */
package com.talvetix.tortoise.util.log;

import java.io.File;
import java.io.FilenameFilter;

/** 
 * FilenameFilter accepting files whose name contains ".log".
 */  
class LogFileFilter implements FilenameFilter {
	final ResultDispatcher owner;
	
	LogFileFilter(ResultDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		// Matches ".log" anywhere in the name, so "app.log.1" is accepted as well as "app.log".
		return filename.contains(".log");
	}  
}
