/*
 * One question row: a title taken from a ContentInfo and a value text taken from the chosen
 * ChoiceOption, plus a divider. The child views are looked up in onFinishInflate, so bind,
 * setValue and setDividerVisible work only on an instance inflated from a layout that contains
 * those ids, as JournalContentView does. setValue also copies the option's id into the answer's
 * tag, which JournalContentView.getItemPath reads.
 */
package com.talvetix.tortoise.ui.journal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.common.model.ContentInfo;

public class JournalItem extends LinearLayout {

	private TextView titleView;
	private TextView valueView;
	private ImageView dividerView;
	/**
	 * Both stay null until bind is called; index -1 means the row has not been bound yet.
	 */
	private ContentInfo answer = null;
	private ChoiceOption value = null;
	private int index = -1;
	private Context context;

	public JournalItem(Context context) {
		super(context);
		this.context = context;
	}

	public JournalItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public JournalItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		valueView = (TextView) findViewById(R.id.item_value);
		titleView = (TextView) findViewById(R.id.item_tip);
		dividerView = (ImageView) findViewById(R.id.item_divider);

	}

	/**
	 * A null title or a null value name falls back to fixed placeholder text. Index 0 hides the
	 * divider; other indexes leave it as the layout set it.
	 */
	public void bind(ContentInfo answer, ChoiceOption value, int index) {
		this.answer = answer;
		this.value = value;
		this.index = index;

		if (this.answer != null && this.answer.getTitle() != null) {
			titleView.setText(this.answer.getTitle());
		} else {
			titleView.setText("病症");
		}

		if (this.value != null && this.value.getName() != null) {
			valueView.setText(this.value.getName());
		} else {
			valueView.setText("请选择");
		}

		if (this.index == 0) {
			setDividerVisible(false);
		}

	}

	public void setValue(ChoiceOption value) {
		// A null value is ignored, keeping the previous choice and its text.
		if (value != null) {
			this.value = value;
			// The id is written into the answer's tag, the field that getItemPath returns for
			// enabled answers.
			if (this.answer != null)
				answer.setTag(this.value.getId());
			valueView.setText(value.getName());

		}
	}

	public ContentInfo getAnswer() {
		return answer;
	}

	public ChoiceOption getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	public void setDividerVisible(boolean flag) {
		if (flag)
			dividerView.setVisibility(View.VISIBLE);
		else
			dividerView.setVisibility(View.GONE);
	}

	/**
	 * View height in pixels, which is 0 until the row has been laid out.
	 */
	public int getItemHeight() {
		return getHeight();
	}

}
