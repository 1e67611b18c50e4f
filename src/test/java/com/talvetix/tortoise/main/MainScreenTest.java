/*
 * Runs the main screen under Robolectric with a new AppHost process for each test. The sync test
 * first fills the server over HTTP with a pet and two feeds, using the token from
 * SnsAccounts.wxLogin. It then saves the login and the profile, uploads an avatar and sets up a
 * shop session and a cart line, starts the app, and reads the local SQLite tables through rows().
 * The other tests click through the main screen's entries, the Back key and the intro screen, and
 * check which activity Robolectric records as started next.
 */
package com.talvetix.tortoise.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.ui.ProductListActivity;
import com.talvetix.tortoise.ui.HomeActivity;
import com.talvetix.tortoise.ui.MainActivity;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;
import com.talvetix.tortoise.ui.profile.MyProfileActivity;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SnsAccounts;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** What the user's other phone put on the server: a pet, a medical question and a journal. */
	private static void postedElsewhere(String code) throws Exception {
		// The JSON reply supplies both the token that authorises the posts below and the userId
		// the pet is filed under.
		JSONObject login = SnsAccounts.wxLogin(code);
		String token = login.getString("token");
		post("v1/pet/add", token, new JSONObject().put("petName", "小绿").put("cid", 1).put("sex", "1")
				.put("typeName", "巴西龟").put("feedingTime", "2015-05-01").put("userId", login.get("userId")));
		// The two feeds use different cid values, 6 and 1, so the startup test can count each one
		// on its own.
		post("v1/feed/add", token, new JSONObject().put("cid", 6).put("text", "龟眼睛肿了怎么办"));
		post("v1/feed/add", token, new JSONObject().put("cid", 1).put("text", "今天晒了一小时太阳"));
	}

	private static void post(String path, String token, JSONObject body) throws Exception {
		// The path is appended to the service's base, and the login token travels in the
		// X-PETSNS-Token header rather than in the body.
		HttpURLConnection c = (HttpURLConnection) new URL("http://help.service.example:8080/sns/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("X-PETSNS-Token", token);
		// Closing the stream ends the request body before getResponseCode sends it and reads the
		// reply.
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 stops the test here, so a failed seed cannot show up later as
		// a wrong row count.
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	/** The profile as the login keeps it, its avatar at the image host. */
	public static void savedProfile(String userId, String nickname) throws Exception {
		// The image is stored at the same address the profile uses as its avatar, so the screen's
		// image load can succeed and avatarShown can tell.
		storeImage("http://media.example/head-" + userId);
		UserInfo me = new UserInfo();
		me.setUserId(userId);
		me.setNickname(nickname);
		me.setHeadImgUrl("http://media.example/head-" + userId);
		MutiEntryDbHelper.getInstance().getSQLiteDatabase();
		ProfileDbHelper.getInstance().saveProfileModel(me);
	}

	/** An image put at an image host (as an upload leaves it there). */
	public static void storeImage(String url) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The 40 by 40 ARGB bitmap is compressed as PNG; PNG is lossless, so the quality value of
		// 100 has no effect on the bytes.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("PUT");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(png.toByteArray());
		}
		assertEquals(200, c.getResponseCode());
	}

	/** Whether the avatar loaded: the placeholder (also shown when the load fails) was replaced. */
	public static boolean avatarShown(Activity screen) {
		Drawable shown = ((ImageView) screen.findViewById(R.id.my_header)).getDrawable();
		// A missing drawable, or one built from the default head resource, both count as not
		// shown. The result is true only when some other drawable has replaced the placeholder.
		return shown != null && shadowOf(shown).getCreatedFromResId() != R.drawable.icon_default_head_new;
	}

	private static int rows(String sql, String... args) {
		// Each argument binds to the next ? in the query. Closing the cursor is left to
		// try-with-resources.
		try (Cursor c = MutiEntryDbHelper.getInstance().getSQLiteDatabase().rawQuery(sql, args)) {
			c.moveToFirst();
			// Column 0 of the first row is read with no check on moveToFirst. This suits count(*)
			// queries, which always return one row, even on an empty table.
			return c.getInt(0);
		}
	}

	@Test
	public void theStartupSyncsStoreWhatTheServersHold() throws Exception {
		postedElsewhere("main-sync");
		// The server data is posted before the login is saved, so it is already there when the app
		// syncs at start.
		String userId = AppHost.saveLogin("main-sync");
		savedProfile(userId, "龟迷小王");
		// the shop session as the login screen gets it, and a cart line
		((ServerApi) LogicRegistry.initModules(AppHost.context()).getModule(ServerApi.class))
				.shopLogin(BaseApplication.getToken(), userId);
		// Settling here lets the shop login finish before the cart line is added below.
		AppHost.settle();
		((PetService) LogicRegistry.initModules(AppHost.context()).getModule(PetService.class)).addGoodsToCart(2);
		AppHost.settle();

		// Started only after all seeding, so the checks below see what the startup sync stored.
		Activity main = AppHost.start();

		assertTrue(main instanceof MainActivity);
		assertTrue(AppHost.visibleTexts(main).contains("龟迷小王"));
		assertTrue(avatarShown(main));
		// The pet is matched on both the user and its name, so a pet stored under another user
		// does not count.
		assertEquals(1, rows("select count(*) from pets where userid = ? and petname = ?", userId, "小绿"));
		assertEquals(1, rows("select count(*) from feed where cid = 6"));
		assertEquals(1, rows("select count(*) from feed where cid = 1"));
		assertTrue(rows("select count(*) from InterrogationNode") > 0);
		assertTrue(rows("select count(*) from JournalNode") > 0);
		assertTrue(rows("select count(*) from product") > 0);
		// The feedingcase table must end up with exactly three rows of each type; any duplicate
		// stored by the sync would break these counts.
		assertEquals(3, rows("select count(*) from feedingcase where type = 1"));
		assertEquals(3, rows("select count(*) from feedingcase where type = 2"));
		assertEquals(1, BaseApplication.versionFlag); // the cart count
	}

	@Test
	public void theEntriesOpenTheirScreensAndBackGoesHome() throws Exception {
		AppHost.saveLogin("main-entries");
		Activity main = AppHost.start();
		Application app = (Application) AppHost.context();
		// The two arrays run in parallel: a click on entries[i] must start screens[i].
		int[] entries = {R.id.my_header_lay, R.id.medicalLayout, R.id.shoppingLayout, R.id.petsArchiveLayout};
		Class<?>[] screens = {MyProfileActivity.class, ChooseMedicalTempletActivity.class, ProductListActivity.class,
				PetArchivesActivity.class};
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			// getNextStartedActivity removes the intent it returns. Each round therefore sees only
			// the activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}

		// A launcher activity with a MAIN/HOME/DEFAULT filter is registered so the home intent
		// sent on Back resolves to a known component.
		ComponentName launcher = new ComponentName("com.example.launcher", "com.example.launcher.Home");
		IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, home);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
		// Back sends the user to the launcher but leaves the main screen alive, not finishing.
		assertFalse(main.isFinishing());
	}

	@Test
	public void theIntroOpensTheMainScreen() throws Exception {
		AppHost.saveLogin("intro");
		// The intro screen is launched directly, and follow() returns the activity that its tap
		// started.
		Activity intro = AppHost.launch(new Intent(AppHost.context(), HomeActivity.class));
		intro.findViewById(R.id.introduceLayout).performClick();
		assertTrue(AppHost.follow(intro) instanceof MainActivity);
		assertTrue(intro.isFinishing());
	}
}
