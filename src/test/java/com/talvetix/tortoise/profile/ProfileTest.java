/*
 * Exercises the profile hub and screens reached from it. Sign-in goes through the login screen
 * with a scripted WeChat answer, after which the main screen's header opens the hub, and
 * AppHost.follow starts whatever screen the previous one asked for. The tests check that each hub
 * row starts its screen. They also check that the phone dialog refuses a short number without a
 * server call and stores a valid one in the local profile database. Finally, a posted feeding
 * question must appear in the user's feed list and open its detail.
 */
package com.talvetix.tortoise.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.listener.LogicRegistry;
import com.talvetix.tortoise.main.MainScreenTest;
import com.talvetix.tortoise.shop.ui.AddressListActivity;
import com.talvetix.tortoise.shop.ui.MyOrderActivity;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.profile.MyFeedListActivity;
import com.talvetix.tortoise.ui.profile.MyProfileActivity;
import com.talvetix.tortoise.ui.profile.SettingsActivity;
import com.talvetix.tortoise.ui.profile.SuggestListActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
	}

	/** Signs in with WeChat and opens the profile from the main screen's header. */
	private static Activity signedInHub(String code) {
		// The WeChat answer is set after the login screen is up but before follow, so the login
		// completes with ERR_OK and moves on to the main screen.
		Activity login = AppHost.start();
		AppHost.wechatAnswers(code, BaseResp.ErrCode.ERR_OK);
		Activity main = AppHost.follow(login);
		main.findViewById(R.id.my_header_lay).performClick();
		return AppHost.follow(main);
	}

	@Test
	public void theHubShowsTheProfileAndOpensItsScreens() throws Exception {
		// A saved login with a stored profile starts the main screen already signed in, skipping
		// the WeChat step; the nickname and avatar come from that profile.
		MainScreenTest.savedProfile(AppHost.saveLogin("profile-hub"), "龟迷老李");
		Activity main = AppHost.start();
		main.findViewById(R.id.my_header_lay).performClick();
		Activity hub = AppHost.follow(main);

		assertTrue(hub instanceof MyProfileActivity);
		assertTrue(AppHost.visibleTexts(hub).contains("龟迷老李"));
		assertTrue(MainScreenTest.avatarShown(hub));
		Application app = (Application) AppHost.context();
		int[] rows = {R.id.my_feed_lay, R.id.my_shoppingcart_lay, R.id.my_order_history_lay, R.id.my_address_lay,
				R.id.suggest_lay, R.id.right_setting_btn};
		Class<?>[] screens = {MyFeedListActivity.class, ShoppingCartActivity.class, MyOrderActivity.class,
				AddressListActivity.class, SuggestListActivity.class, SettingsActivity.class};
		// rows and screens are parallel arrays: a click on rows[i] must start screens[i], which is
		// read from the application's queue of started activities.
		for (int i = 0; i < rows.length; i++) {
			hub.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static void enterPhone(Activity hub, String phone) {
		hub.findViewById(R.id.my_phone_number_lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.note_edit)).setText(phone);
		dialog.findViewById(R.id.neutralButton).performClick();
		AppHost.settle();
	}

	@Test
	public void aValidPhoneIsSavedAndShownNextTime() {
		Activity hub = signedInHub("profile-phone");
		String userId = AppHost.context().getSharedPreferences("pets_pref", 0).getString("userId", null);
		// The counter is read before the bad number, so equal values afterwards show that no
		// request was answered for it.
		long answered = StandInServer.answered();
		enterPhone(hub, "12345");
		assertEquals(hub.getString(R.string.input_real_phone_number), ShadowToast.getTextOfLatestToast());
		assertEquals(answered, StandInServer.answered());

		enterPhone(hub, "13712345678");
		// The valid number is stored in ProfileDbHelper under the signed-in user's id, and
		// reopening the dialog prefills it.
		assertEquals("13712345678", ProfileDbHelper.getInstance().getProfile(userId).getPhone());
		hub.findViewById(R.id.my_phone_number_lay).performClick();
		assertEquals("13712345678",
				((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.note_edit)).getText().toString());
	}

	@Test
	public void withoutAStoredProfileThePhoneDialogAsksForANumber() throws Exception {
		// The login is saved without a stored profile, so the dialog field starts empty and its
		// hint asks for a number.
		AppHost.saveLogin("profile-none");
		Activity hub = AppHost.launch(new Intent(AppHost.context(), MyProfileActivity.class));
		hub.findViewById(R.id.my_phone_number_lay).performClick();
		assertEquals(hub.getString(R.string.input_phone_number),
				((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.note_edit)).getHint().toString());
	}

	@Test
	public void myFeedsListsTheUsersQuestionsAndOpensOne() throws Exception {
		String userId = AppHost.saveLogin("profile-feeds");
		Activity feeds = AppHost.launch(new Intent(AppHost.context(), MyFeedListActivity.class));
		// Before any feed exists, the empty-history pager is visible.
		assertEquals(View.VISIBLE, feeds.findViewById(R.id.hisotry_null_pager).getVisibility());

		// A feeding question, posted as the question screen posts it.
		BlogBean question = new BlogBean();
		question.setType(5);
		question.setUserId(userId);
		question.setContent("龟壳发白是怎么回事");
		((DiscoverStore) LogicRegistry.initModules(AppHost.context()).getModule(DiscoverStore.class)).addFeed(userId, question);
		AppHost.settle();
		// The list is launched again after settling so that it loads the feed now stored.
		feeds = AppHost.launch(new Intent(AppHost.context(), MyFeedListActivity.class));

		ListView list = (ListView) feeds.findViewById(R.id.sns_facebook_list);
		assertEquals(View.GONE, feeds.findViewById(R.id.hisotry_null_pager).getVisibility());
		assertTrue(AppHost.visibleTexts(feeds).contains("龟壳发白是怎么回事"));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent opened = shadowOf((Application) AppHost.context()).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
		// The detail screen gets the clicked row's feed id under feedid.
		assertEquals(((BlogBean) list.getAdapter().getItem(0)).getFeedId(), opened.getStringExtra("feedid"));
	}
}
