package com.talvetix.tortoise;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import standin.StandInServer;

/**
 * The app's host for tests and for the start: brings up the stand-in server, clears the
 * process-wide state a real process would start without, launches screens as Android does and
 * follows the screens they start.
 */
public final class AppHost {
	private static final String[] SINGLETONS = {
			"listener.LogicRegistry", "frameworkbase.ui.LaunchActivity", "frameworkbase.db.GlobalEntryDbHelper",
			"frameworkbase.db.MutiEntryDbHelper", "ui.basic.BasicActivity" };
	/** The screens launched in this process. */
	private static final List<ActivityController<?>> SCREENS = new ArrayList<ActivityController<?>>();

	private AppHost() {
	}

	/** A fresh process: the stand-in server up and emptied, the app's static state cleared. */
	public static void newProcess() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		SCREENS.clear();
		clearProcessState();
	}

	private static void clearProcessState() throws Exception {
		for (String name : SINGLETONS) {
			clearStatics(Class.forName("com.talvetix.tortoise." + name));
		}
		BaseApplication.setUserId(null);
		BaseApplication.setToken(null);
		BaseApplication.setShopCookie(null);
		BaseApplication.setDownloadFolder(null);
		BaseApplication.setAutoUpdate(true);
		for (String name : new java.io.File("src/main/java/com/talvetix/tortoise/common/database").list()) {
			clearStatics(Class.forName("com.talvetix.tortoise.common.database." + name.replace(".java", "")));
		}
	}

	private static void clearStatics(Class<?> c) throws Exception {
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getName().equals("LOCK")) {
				f.setAccessible(true);
				Class<?> t = f.getType();
				if (t == boolean.class) {
					f.setBoolean(null, false);
				} else if (!t.isPrimitive()) {
					f.set(null, t == java.util.Stack.class ? new java.util.Stack<Object>() : null);
				}
			}
		}
	}

	/**
	 * Signs a user in as the app does (from the login screen, the WeChat app's answer played to
	 * it), then ends the process: the login, profile and shop cookie that the app saved stay.
	 */
	public static String saveLogin(String wechatCode) throws Exception {
		Activity login = start();
		wechatAnswers(wechatCode, BaseResp.ErrCode.ERR_OK);
		follow(login);
		for (ActivityController<?> screen : SCREENS) {
			screen.close();
		}
		SCREENS.clear();
		clearProcessState();
		return context().getSharedPreferences("pets_pref", 0).getString("userId", null);
	}

	/**
	 * Plays the absent WeChat app: its answer to the auth request starts wxapi.WXEntryActivity
	 * with the extras the OpenSDK's handleIntent checks.
	 */
	public static void wechatAnswers(String code, int errCode) {
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.code = code;
		resp.errCode = errCode;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		String pkg = context().getPackageName();
		launch(new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").putExtras(bundle)
				.putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", Build.SDK_INT)
				.putExtra("_mmessage_appPackage", "com.tencent.mm")
				.putExtra("_mmessage_checksum", a.a(null, Build.SDK_INT, "com.tencent.mm")));
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the app from the launcher and follows the screens it opens; returns the one reached. */
	public static Activity start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context().getPackageName());
		return follow(launch(launcher));
	}

	/** Starts the activity an intent resolves to, as Android would, and lets it settle. */
	public static Activity launch(Intent intent) {
		ResolveInfo info = context().getPackageManager().resolveActivity(intent, 0);
		if (info == null) {
			throw new IllegalStateException("no activity for " + intent);
		}
		try {
			Class<? extends Activity> c = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
			SCREENS.add(screen);
			settle();
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts every screen that has been asked for since, in turn; returns the last one (or from). */
	public static Activity follow(Activity from) {
		Activity current = from;
		Intent next;
		while ((next = shadowOf((Application) context()).getNextStartedActivity()) != null) {
			current = launch(next);
		}
		return current;
	}

	/**
	 * Runs the main looper until the app is quiet: no request at the server, none of the app's
	 * worker threads running, no message due soon.
	 */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long last = -2;
		int quiet = 0;
		for (int i = 0; i < 300 && quiet < 8; i++) {
			runFor(main, 50);
			long answered = StandInServer.answered();
			long due = main.getNextScheduledTaskTime().toMillis();
			boolean soon = due != 0 && due - SystemClock.uptimeMillis() < 2000;
			quiet = answered >= 0 && answered == last && !soon && !workersRunning() ? quiet + 1 : 0;
			last = answered;
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Runs the main looper's tasks due in the next ms milliseconds a task at a time, the clock a
	 * frame on after each, as on a device: an animation that re-posts itself at once still ends.
	 */
	private static void runFor(ShadowLooper main, long ms) {
		long end = SystemClock.uptimeMillis() + ms;
		long due;
		while ((due = main.getNextScheduledTaskTime().toMillis()) != 0 && due <= end) {
			main.runOneTask();
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
		if (SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
		}
	}

	/** The app's own threads (its pools and plain threads) that are running rather than waiting for work. */
	private static boolean workersRunning() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			String name = t.getName();
			Thread.State state = t.getState();
			if ((name.startsWith("pool-") || name.startsWith("Thread-"))
					&& (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
				return true;
			}
		}
		return false;
	}

	/** The texts a user sees on the screen. */
	public static List<String> visibleTexts(Activity a) {
		List<String> texts = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
