/*
 * Edits a single text value and returns it to the caller. The launching intent supplies an edit
 * type, which picks the title and, for nicknames, a length cap, together with the starting text.
 * The done button sends the field's text back under "resultinfo" with RESULT_OK, and the back
 * button closes the screen without setting a result.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class ProfileInfoEditActivity extends BasicActivity implements
		View.OnClickListener {

	private TextView titleView;
	private LinearLayout backButton;
	private ImageView doneButton;
	private EditText infoEdit;

	private String editType;

	@Override
	protected void initServices() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.profile_info_edit);

		initViews();
		loadData();

	}

	private void initViews() {
		// Starts as an empty string so that a null intent leaves nothing to prefill; an intent
		// with no profile_text makes text null, and the check below then skips the prefill.
		String text = "";
		Intent intent = getIntent();
		if (intent != null) {
			editType = intent.getExtras().getString(
					"profile_info_edit_type");
			text = intent.getExtras().getString("profile_text");
		}

		titleView = (TextView) findViewById(R.id.title_textView);
		infoEdit = (EditText) findViewById(R.id.profile_info_et);
		if (text != null) {
			this.infoEdit.setText(text);
			// Puts the cursor after the prefilled text; for example, "Tom" places it at index 3.
			this.infoEdit.setSelection(text.length());
		}
		if (editType != null) {
			// Only the nickname type limits input, to 32 characters; the other known types change
			// only the title, and a null or unknown type keeps the layout's default title.
			if ("profile_nickname".equals(editType)) {
				titleView.setText(R.string.profile_infoedit_title_nick);
				this.infoEdit
						.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								32) });
			} else if ("profile_gender".equals(editType)) {
				titleView.setText(R.string.profile_infoedit_title_gender);
			} else if ("profile_addr".equals(editType)) {
				titleView.setText(R.string.profile_infoedit_title_addr);
			} else if ("profile_signature".equals(editType)) {
				titleView.setText(R.string.profile_infoedit_title_signature);
			}
		}

		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		doneButton = (ImageView) findViewById(R.id.right_btn);
		doneButton.setImageResource(R.drawable.icon_publish_selector);
		doneButton.setOnClickListener(this);
		doneButton.setVisibility(View.VISIBLE);
	}

	private void loadData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Finishing without setResult gives the caller RESULT_CANCELED and no data.
			finish();
			break;
		case R.id.right_btn:
		// Both done-button ids share this path, so either one returns the current text.
		case R.id.right_done_btn:
			Intent intent = new Intent();
			intent.putExtra("resultinfo", this.infoEdit.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
