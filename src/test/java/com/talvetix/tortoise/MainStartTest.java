/*
 * Robolectric tests of the first screen the app shows. With no login stored it opens the login
 * screen. After AppHost.saveLogin it opens the main screen, which shows a display name built from
 * a fixed prefix and the saved user id. Tapping its medical entry then leads to the template
 * chooser.
 */
package com.talvetix.tortoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talvetix.tortoise.ui.MainActivity;
import com.talvetix.tortoise.ui.login.LoginActivity;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh app process, so a login saved by another test cannot
		// decide which screen opens first.
		AppHost.newProcess();
	}

	@Test
	public void withoutSavedLoginOpensLogin() {
		Activity screen = AppHost.start();
		assertEquals(LoginActivity.class, screen.getClass());
		assertTrue(AppHost.visibleTexts(screen).contains("微信登录"));
	}

	@Test
	public void withSavedLoginOpensMainScreen() throws Exception {
		String userId = AppHost.saveLogin("main-start");
		Activity screen = AppHost.start();
		assertEquals(MainActivity.class, screen.getClass());
		assertTrue(AppHost.visibleTexts(screen).contains("微信用户" + userId));
		screen.findViewById(R.id.medicalLayout).performClick();
		assertEquals(ChooseMedicalTempletActivity.class, AppHost.follow(screen).getClass());
	}
}
