package com.talvetix.tortoise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvetix.tortoise.ui.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	@Test
	public void withoutSavedLoginOpensLogin() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals("com.talvetix.tortoise.LOGIN", next.getAction());
		assertEquals(true, main.isFinishing());
	}

	@Test
	public void withSavedLoginOpensMainScreen() throws Exception {
		AppHost.saveLogin("main-start");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("com.talvetix.tortoise.MAIN_ACTIVITY", shadowOf(main).getNextStartedActivity().getAction());
	}
}
