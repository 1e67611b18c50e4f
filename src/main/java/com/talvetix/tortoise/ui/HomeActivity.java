/*
 * Intro screen whose one clickable area opens the main screen through an implicit action and then
 * closes the intro.
 */
package com.talvetix.tortoise.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class HomeActivity extends BasicActivity implements View.OnClickListener {
	private LinearLayout introLayout;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		bindViews();
	}

	/**
	 * This screen uses no presenters, so nothing is set up here.
	 */
	@Override
	protected void initPresenters() {
	}

	private void bindViews() {
		introLayout = (LinearLayout) findViewById(R.id.introduceLayout);
		introLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.introduceLayout:
			startActivity(new Intent("com.talvetix.tortoise.MAIN_ACTIVITY"));
			// Finishing removes the intro from the back stack, so back from the main screen does
			// not return here.
			finish();
			break;

		default:
			break;
		}
	}
}
