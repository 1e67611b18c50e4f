package com.talvetix.tortoise.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.MainStartTest;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.shop.ui.AddressListActivity;
import com.talvetix.tortoise.shop.ui.MyOrderActivity;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.profile.MyFeedListActivity;
import com.talvetix.tortoise.ui.profile.MyProfileActivity;
import com.talvetix.tortoise.ui.profile.SettingsActivity;
import com.talvetix.tortoise.ui.profile.SuggestListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The profile hub (MyProfileActivity), its phone dialog and my feeds. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private String userId;

	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		userId = AppHost.saveLogin("profile-user");
		MainStartTest.saveProfile(userId, "龟迷老李", null);
	}

	/** The hub, opened as the main screen opens it. */
	private static Activity hub() {
		return AppHost.launch(new Intent(AppHost.context(), MyProfileActivity.class));
	}

	private static Dialog phoneDialog(Activity hub, String typed) {
		hub.findViewById(R.id.my_phone_number_lay).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (typed != null) {
			((EditText) dialog.findViewById(R.id.note_edit)).setText(typed);
			dialog.findViewById(R.id.neutralButton).performClick();
			AppHost.settle();
		}
		return dialog;
	}

	@Test
	public void theHubShowsTheProfileAndOpensItsScreens() {
		Activity hub = hub();
		assertTrue(AppHost.visibleTexts(hub).contains("龟迷老李"));
		assertTrue(MainStartTest.avatarShown(hub));
		Object[][] entries = { { R.id.my_feed_lay, MyFeedListActivity.class },
				{ R.id.my_shoppingcart_lay, ShoppingCartActivity.class }, { R.id.my_order_history_lay, MyOrderActivity.class },
				{ R.id.my_address_lay, AddressListActivity.class }, { R.id.suggest_lay, SuggestListActivity.class },
				{ R.id.right_setting_btn, SettingsActivity.class } };
		for (Object[] entry : entries) {
			hub.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aValidPhoneIsSavedAndShownNextTime() {
		Activity hub = hub();
		phoneDialog(hub, "13812345678");

		Dialog again = phoneDialog(hub, null);
		assertEquals("修改手机号", ((TextView) again.findViewById(R.id.title)).getText().toString());
		assertEquals("13812345678", ((EditText) again.findViewById(R.id.note_edit)).getText().toString());
	}

	@Test
	public void anEmptyOrInvalidPhoneIsRefused() {
		Activity hub = hub();
		long answered = StandInServer.answered();
		phoneDialog(hub, "");
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		phoneDialog(hub, "12345678901");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertEquals(answered, StandInServer.answered());
		assertEquals("绑定手机号", ((TextView) phoneDialog(hub, null).findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void myFeedsListTheQuestionsAskedAndOpenThem() {
		Activity none = AppHost.launch(new Intent(AppHost.context(), MyFeedListActivity.class));
		assertEquals(View.VISIBLE, none.findViewById(R.id.hisotry_null_pager).getVisibility());

		Activity feeding = AppHost.launch(new Intent(AppHost.context(), FeedingInfoActivity.class));
		feeding.findViewById(R.id.add_feed_question).performClick();
		Activity ask = AppHost.follow(feeding);
		((EditText) ask.findViewById(R.id.autotext)).setText("龟壳发白是缺钙吗");
		ask.findViewById(R.id.btn_commit_feeding_question).performClick();
		AppHost.settle();
		shadowOf(ask).getNextStartedActivity(); // the question detail it opens is not followed here

		Activity hub = hub();
		hub.findViewById(R.id.my_feed_lay).performClick();
		Activity mine = AppHost.follow(hub);
		assertTrue(AppHost.visibleTexts(mine).contains("龟壳发白是缺钙吗"));
		assertEquals(View.GONE, mine.findViewById(R.id.hisotry_null_pager).getVisibility());
		ListView list = (ListView) mine.findViewById(R.id.sns_facebook_list);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getBooleanExtra("needQueryServer", false));
		assertTrue(AppHost.visibleTexts(AppHost.launch(detail)).contains("龟壳发白是缺钙吗"));
	}
}
