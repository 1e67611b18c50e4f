/*
 * Click handler bound to one MedicalItem that reports that item to the content view's listener
 * when the view is tapped.
 */
package com.talvetix.tortoise.ui.medical;

import android.view.View;

class MedicalItemClickListener implements View.OnClickListener {
	final MedicalContentView view;
	private final MedicalItem item;
	
	@Override
	public void onClick(View v) {
		view.listener.onItemSelected(item);
	}
	
	MedicalItemClickListener(MedicalContentView indent,MedicalItem item) {
		view=indent;
		this.item=item;
	}
}
