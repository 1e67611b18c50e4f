/*
 * Checks that the profile text editor and the medical info editor both start with the text given
 * in profile_text. After the right button is tapped, each finishes with RESULT_OK and returns the
 * typed text under resultinfo.
 */
package com.talvetix.tortoise.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.medical.InfoEditActivity;
import com.talvetix.tortoise.ui.profile.ProfileInfoEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoEditTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/**
	 * Launches the editor with a type and a starting text, replaces the field's text and returns
	 * the result intent the screen set. The field differs between the two screens, so the caller
	 * passes its id.
	 */
	private static Intent edited(Class<? extends Activity> editor, int field, String type, String text, String typed) {
		Activity screen = AppHost.launch(new Intent(AppHost.context(), editor).putExtra("profile_info_edit_type", type)
				.putExtra("profile_text", text));
		EditText edit = (EditText) screen.findViewById(field);
		assertEquals(text, edit.getText().toString());
		edit.setText(typed);
		screen.findViewById(R.id.right_btn).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		return shadowOf(screen).getResultIntent();
	}

	@Test
	public void theEditedTextGoesBackToTheCaller() {
		assertEquals("小龟龟", edited(ProfileInfoEditActivity.class, R.id.profile_info_et, "profile_nickname", "小龟",
				"小龟龟").getStringExtra("resultinfo"));
		assertEquals("晚上喂食", edited(InfoEditActivity.class, R.id.info_et, "feednote", "", "晚上喂食")
				.getStringExtra("resultinfo"));
	}
}
