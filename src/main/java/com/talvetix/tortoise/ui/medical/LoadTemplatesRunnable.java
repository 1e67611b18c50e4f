/*
 * Loads the entries of one type into the fragment's templates field and then posts message 101 so
 * FragmentHandler pushes them into the grid.
 */
package com.talvetix.tortoise.ui.medical;

import com.talvetix.tortoise.common.database.InterrogationEntryDbHelper;

class LoadTemplatesRunnable implements Runnable{
	final ChooseTemplateFragment fragment;

	@Override
	public void run(){
		fragment.templates=InterrogationEntryDbHelper.getInstance().getEntriesByType(type);
		fragment.handler.sendEmptyMessage(101);
	}

	
	LoadTemplatesRunnable(ChooseTemplateFragment choosetemplatefragment, int type) {
		fragment = choosetemplatefragment;
		this.type = type;
	}
	
	private final int type;
}
