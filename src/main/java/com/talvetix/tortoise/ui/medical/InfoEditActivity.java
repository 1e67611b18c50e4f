/*
 * Lets the user edit one text value passed in by intent and hands it back to the caller. The
 * extras supply the starting text, placed with the cursor at its end, and an edit type; the type
 * "feednote" swaps the title and caps input at 32 characters. The publish or done button returns
 * the text under "resultinfo" with RESULT_OK, while back closes with no result set.
 */
package com.talvetix.tortoise.ui.medical;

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

public class InfoEditActivity extends BasicActivity implements View.OnClickListener {
	private LinearLayout backButton;
	private TextView titleText;
	private EditText inputEdit;
	private ImageView rightButton;
	private String editType;// 判断edittext 打开编辑类型

	@Override
	protected void initServices() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_edit);
		initViews();
		afterInitViews();
	}

	private void initViews() {
		String inputString = "";
		Intent intent = getIntent();
		if (intent != null) {
			// The caller must start this screen with extras, since getExtras is read without a
			// null check.
			editType = intent.getExtras().getString(
					"profile_info_edit_type");
			inputString = intent.getExtras().getString(
					"profile_text");
		}

		titleText = (TextView) findViewById(R.id.title_textView);
		inputEdit = (EditText) findViewById(R.id.info_et);

		if (inputString != null) {
			inputEdit.setText(inputString);
			inputEdit.setSelection(inputString.length());
		}

		// 如果是意见反馈 修改标题 文本框长度为32个最大文本
		if (editType != null
				&& "feednote".equals(editType)) {
			titleText.setText(R.string.infoedit_title_note);
			inputEdit
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
		}

		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setImageResource(R.drawable.icon_publish_selector);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);

	}

	private void afterInitViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_btn:
		case R.id.right_done_btn:
			// A fresh Intent carries only the edited text back, for the caller to read in its
			// onActivityResult under this key.
			Intent intent = new Intent();
			intent.putExtra("resultinfo", inputEdit.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
