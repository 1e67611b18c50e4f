package com.talvetix.tortoise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.ui.ProductListActivity;
import com.talvetix.tortoise.ui.HomeActivity;
import com.talvetix.tortoise.ui.login.LoginActivity;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;
import com.talvetix.tortoise.ui.profile.MyProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainStartTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** A call of the signed-in user's other device: to the sns server, or an upload to an image host. */
	public static String send(String method, String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("X-PETSNS-Token",
				AppHost.context().getSharedPreferences("pets_pref", 0).getString("token", null));
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body);
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void sns(String path, JSONObject body) throws Exception {
		send("POST", "http://help.service.example:8080/sns/v1/" + path, body.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** The profile as the login keeps it, with an avatar at the image host. */
	public static void saveProfile(String userId, String nickname, String mobile) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		send("PUT", "http://media.example/head-" + userId, png.toByteArray());
		MutiEntryDbHelper.getInstance().getSQLiteDatabase();
		UserInfo me = new UserInfo();
		me.setUserId(userId);
		me.setNickname(nickname);
		me.setMobile(mobile);
		me.setHeadImgUrl("http://media.example/head-" + userId);
		ProfileDbHelper.getInstance().saveProfileModel(me);
	}

	/** Whether the avatar loaded: the placeholder (also shown when the load fails) was replaced. */
	public static boolean avatarShown(Activity screen) {
		Drawable shown = ((ImageView) screen.findViewById(R.id.my_header)).getDrawable();
		return shown != null && shadowOf(shown).getCreatedFromResId() != R.drawable.icon_default_head_new;
	}

	private static long rows(String table, String where) {
		return DatabaseUtils.queryNumEntries(MutiEntryDbHelper.getInstance().getSQLiteDatabase(), table, where);
	}

	@Test
	public void withoutSavedLoginOpensLogin() {
		Activity screen = AppHost.start();
		assertEquals(LoginActivity.class, screen.getClass());
		assertTrue(AppHost.visibleTexts(screen).contains("微信登录"));
	}

	@Test
	public void withSavedLoginTheMainScreenShowsTheProfileAndSyncs() throws Exception {
		String userId = AppHost.saveLogin("main-start");
		saveProfile(userId, "龟迷小王", null);
		sns("pet/add", new JSONObject().put("petName", "小绿").put("cid", 1).put("typeName", "草龟"));
		sns("feed/add", new JSONObject().put("cid", 6).put("text", "龟不吃东西怎么办"));
		sns("feed/add", new JSONObject().put("cid", 1).put("text", "今天晒背了"));
		// The shop session and a cart line, as after the login screen and a purchase on the way
		((ServerApi) LogicRegistry.initModules(AppHost.context()).getModule(ServerApi.class))
				.bindAccount(BaseApplication.getToken(), userId);
		AppHost.settle();
		((PetService) LogicRegistry.initModules(AppHost.context()).getModule(PetService.class)).removePetById(2);
		AppHost.settle();

		Activity screen = AppHost.start();

		assertEquals("com.talvetix.tortoise.ui.MainActivity", screen.getClass().getName());
		assertTrue(AppHost.visibleTexts(screen).containsAll(java.util.Arrays.asList("龟迷小王", "医疗问诊")));
		assertTrue(avatarShown(screen));
		assertNull(ShadowDialog.getLatestDialog()); // the stand-in's version is not newer
		assertEquals(1, rows("feed", "cid = 6 and text = '龟不吃东西怎么办'"));
		assertEquals(1, rows("feed", "cid = 1 and text = '今天晒背了'"));
		assertEquals(1, rows("pets", "petname = '小绿'"));
		assertTrue(rows("InterrogationNode", null) > 0);
		assertTrue(rows("JournalNode", null) > 0);
		assertEquals(3, rows("feedingcase", "type = 1"));
		assertEquals(3, rows("feedingcase", "type = 2"));
		assertTrue(rows("product", null) > 0);
		assertEquals(1, BaseApplication.versionFlag);
	}

	@Test
	public void theMainScreenEntriesOpenTheirScreensAndBackGoesHome() throws Exception {
		AppHost.saveLogin("main-entries");
		Activity main = AppHost.start();
		Object[][] entries = { { R.id.my_header_lay, MyProfileActivity.class },
				{ R.id.medicalLayout, ChooseMedicalTempletActivity.class },
				{ R.id.shoppingLayout, ProductListActivity.class }, { R.id.petsArchiveLayout, PetArchivesActivity.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		ComponentName home = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
		homeFilter.addCategory(Intent.CATEGORY_HOME);
		homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(AppHost.context().getPackageManager()).addActivityIfNotPresent(home);
		shadowOf(AppHost.context().getPackageManager()).addIntentFilterForActivity(home, homeFilter);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(home, shadowOf((Application) AppHost.context()).getNextStartedActivity().getComponent());
		assertFalse(main.isFinishing());
	}

	@Test
	public void theIntroOpensTheMainScreen() throws Exception {
		AppHost.saveLogin("main-intro");
		Activity intro = AppHost.launch(new Intent(AppHost.context(), HomeActivity.class));
		intro.findViewById(R.id.introduceLayout).performClick();
		assertTrue(intro.isFinishing());
		assertEquals("com.talvetix.tortoise.ui.MainActivity", AppHost.follow(intro).getClass().getName());
	}
}
