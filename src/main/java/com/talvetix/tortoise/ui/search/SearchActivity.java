/*
 * Shows the search layout on creation and passes every handler message and the destroy call on to
 * the base activity.
 */
package com.talvetix.tortoise.ui.search;

import android.os.Bundle;
import android.os.Message;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class SearchActivity extends BasicActivity {

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {

		 
		default:
			break;
		}

		super.handleMessage(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before initViews so that any view lookups made there can find their
		// views.
		setContentView(R.layout.activity_search);
		initViews();
		initListeners();
	}

	protected void initViews() {
		 
		 
	}

	private void initListeners() {
		 
	}

	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	 
}
