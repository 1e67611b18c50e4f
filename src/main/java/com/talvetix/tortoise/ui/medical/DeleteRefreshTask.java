/*
 * A Runnable bound to a ChooseMedicalTempletActivity; its run method does nothing.
 */
package com.talvetix.tortoise.ui.medical;

class DeleteRefreshTask implements Runnable {
	final ChooseMedicalTempletActivity activity;
	
	@Override
	public void run() {
	}
	
	DeleteRefreshTask(ChooseMedicalTempletActivity indent) {
		activity=indent;
	}
}
