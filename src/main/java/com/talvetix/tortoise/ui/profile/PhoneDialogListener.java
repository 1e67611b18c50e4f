/*
 * Handles the phone dialog's button by validating the trimmed input. Input that passes
 * StringUtils.isPhoneNumber is uploaded as a new UserInfo, holding only the current user id and
 * the phone, together with the session token. Empty or invalid input only shows a toast.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.util.StringUtils;

class PhoneDialogListener implements DialogInterface.OnClickListener {
	
	final MyProfileActivity activity;
	private final EditText phoneInput; 

	PhoneDialogListener(MyProfileActivity activity, EditText phoneInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Trimming comes first, so input of only spaces counts as empty.
		String phone = phoneInput.getText().toString().trim();
		if (StringUtils.isEmpty(phone)) {
			Toast.makeText(activity,
					activity.getString(R.string.please_input_content),
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isPhoneNumber(phone)) {
			// The fresh UserInfo replaces activity.currentUser, so only the id and phone are set
			// on the object sent.
			activity.currentUser = new UserInfo();
			activity.currentUser.setUserId(BaseApplication.getCurrentUserId());
			activity.currentUser.setPhone(phone);
			activity.feedService.uploadProfileInfo(activity.currentUser, BaseApplication.getToken());
		} else {
			Toast.makeText(activity,
					activity.getString(R.string.input_real_phone_number),
					Toast.LENGTH_SHORT).show();
		}

	}
}
