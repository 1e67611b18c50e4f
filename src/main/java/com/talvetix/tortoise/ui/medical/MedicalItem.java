/*
 * A list row that shows one medical question with its chosen answer. Child views are looked up in
 * onFinishInflate, so bind, setOption and setDividerVisible work only after inflation from a
 * layout that holds item_value, item_tip and item_divider. bind stores the question, option and
 * row position and fills both texts, falling back to fixed placeholder text. setOption later
 * replaces the option and writes its key into the question's nickname.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.Preference;

public class MedicalItem extends LinearLayout {
	
	private Context context;
	
	private TextView valueText;
	private TextView tipText;
	private ImageView dividerView;
	
	private Preference medicalInfo = null;
	private KeyValueEntry selectedOption = null;
	/**
	 * -1 means the row has not been bound yet.
	 */
	private int position = -1;

	public MedicalItem(Context context) {
		super(context);
		this.context = context;
	}

	public MedicalItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MedicalItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		valueText = (TextView) this.findViewById(R.id.item_value);
		tipText = (TextView) this.findViewById(R.id.item_tip);
		dividerView = (ImageView) this.findViewById(R.id.item_divider);
	}
	public void bind(Preference medicalInfo, KeyValueEntry selectedOption, int position) {
	
		this.medicalInfo = medicalInfo;
		this.selectedOption = selectedOption;
		this.position = position;
		
		
		// The tip shows the question's email field when one is present, otherwise a fixed
		// placeholder.
		if (this.medicalInfo != null && this.medicalInfo.getEmail() != null) {
			tipText.setText(this.medicalInfo.getEmail());
		} else {
			tipText.setText("病症");
		}
		
		// The value shows the option's value, or a placeholder prompt when no option or value is
		// set.
		if (this.selectedOption != null && this.selectedOption.getValue() != null) {
			valueText.setText(this.selectedOption.getValue());
		} else {
			valueText.setText("请选择");
		}
		
		// The first item hides its divider
		if (this.position == 0) {
			// Other positions leave the divider's visibility as it was.
			setDividerVisible(false);
		}
	}
	
	public void setOption(KeyValueEntry option) {
		// A null option is ignored, so the previous selection and its text stay.
		if (option != null) {
			this.selectedOption = option;
			if (medicalInfo != null) {
				// The key is stored on the question while the value is what the row displays.
				medicalInfo.setNickname(selectedOption.getKey());
			}
			valueText.setText(option.getValue());
		}
	}

	public Preference getMedicalInfo() {
		return medicalInfo;
	}
	
	public KeyValueEntry getOption() {
		return selectedOption;
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setDividerVisible(boolean visible) {
		if (visible) {
			dividerView.setVisibility(View.VISIBLE);
		} else {
			dividerView.setVisibility(View.GONE);
		}
	}

	public int getItemHeight() {
		// This is the laid-out height, which is zero before the first layout pass.
		return getHeight();
	}
}
