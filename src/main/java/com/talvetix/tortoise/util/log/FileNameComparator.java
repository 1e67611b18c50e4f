/*
 * Orders File objects case-insensitively by their name, for sorting file lists.
 */
package com.talvetix.tortoise.util.log;

import java.io.File;
import java.util.Comparator;

/** 
 * Comparator for filenames, to use in case-insensitive sorting. 
 */  
class FileNameComparator implements Comparator {
	
	final ResultDispatcher owner;
	
	FileNameComparator(ResultDispatcher owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object o1, Object o2) {  
		// Both arguments are cast to File, so this suits only collections of File.
		return this.compareByName((File)o1, (File)o2);
	}     
	  
	public int compareByName(File f1, File f2) {  
	    // Only the final name counts, so "a.log" sorts before "B.log" whatever their directories.
	    return String.CASE_INSENSITIVE_ORDER.compare(f1.getName(), f2.getName());
	}  
}
