package com.talvetix.tortoise;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the stand-in server comes up, Main is launched as the launcher does,
 * the screens it opens are followed and the one reached is printed. -Dsaved.login=true saves a
 * login first (signed in at the stand-in as the WeChat app would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHost.newProcess();
		if (Boolean.getBoolean("saved.login")) {
			AppHost.saveLogin("start-code");
		}
		Activity screen = AppHost.start();
		System.out.println("Screen reached: " + screen.getClass().getName());
		for (String text : AppHost.visibleTexts(screen)) {
			System.out.println("  " + text);
		}
	}
}
