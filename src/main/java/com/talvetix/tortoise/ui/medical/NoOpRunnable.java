package com.talvetix.tortoise.ui.medical;

/**
 * Its run has no effect. It only holds the activity.
 */
class NoOpRunnable implements Runnable {
	final ChooseMedicalTempletActivity activity;
	
	@Override
	public void run() {
	}
	
	NoOpRunnable(ChooseMedicalTempletActivity indent) {
		activity=indent;
	}
}
