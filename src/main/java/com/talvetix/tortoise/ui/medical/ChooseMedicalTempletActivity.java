/*
 * Hosts two template fragments in a ViewPager, with two header tabs that switch pages on click and
 * a tab underline sized to half the screen width. On creation it loads the current user's profile
 * and, while the stored prompt count stays under three, shows a dialog asking for a phone number
 * when the profile has none. State messages drive the rest: one code reloads templates in both
 * fragments, other codes start a background DeleteRefreshTask, and two codes also show a short
 * toast.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.ProfileDbHelper;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class ChooseMedicalTempletActivity extends BasicActivity implements
		View.OnClickListener {
	private TextView titleText;
	private LinearLayout backButton;

	private ViewPager viewPager;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private MedicalFragmentPagerAdapter pagerAdapter;

	private LinearLayout testudoTab;
	private LinearLayout terrapinTab;
	private TestudoFragment testudoFragment;
	private TerrapinFragment terrapinFragment;

	TextView testudoTabText;
	TextView terrapinTabText;
	ImageView tabLineImage;
	int screenWidth;
	int selectedColor = -1;
	private int unselectedColor = -1;

	/**
	 * Index of the page treated as selected, 0 for the first fragment; onClick skips
	 * setCurrentItem when the clicked tab already matches it.
	 */
	int currentTab;

	private PetService medicalService;
	private DiscoverStore userService;
	private UserInfo userInfo; // 当前用户信息
	private int promptCount = 0; // 提示用户输入电话号码次数

	@Override
	protected void initServices() {
		medicalService = super.getService(PetService.class);
		userService = getService(DiscoverStore.class);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_medical_templet_activity);
		selectedColor = getResources().getColor(
				R.color.medical_tab_selected_textcolor);
		unselectedColor = getResources().getColor(
				R.color.medical_tab_unselected_textcolor);
		initViews();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText(R.string.choose_templet_title);

		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);

		testudoTabText = (TextView) findViewById(R.id.id_testudo_tv);
		terrapinTabText = (TextView) findViewById(R.id.id_terrapin_tv);
		tabLineImage = (ImageView) findViewById(R.id.id_tab_line_iv);
		testudoTab = (LinearLayout) findViewById(R.id.id_tab_testudo_ll);
		terrapinTab = (LinearLayout) findViewById(R.id.id_tab_terrapin_ll);
		testudoTab.setOnClickListener(this);
		terrapinTab.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.id_page_vp);

		testudoFragment = new TestudoFragment();
		terrapinFragment = new TerrapinFragment();

		// Add order fixes the page indices: 0 is the testudo fragment and 1 the terrapin fragment,
		// matching the tab ids handled in onClick.
		fragments.add(testudoFragment);
		fragments.add(terrapinFragment);

		pagerAdapter = new MedicalFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		currentTab = 0;
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));

		// Must run after tabLineImage is looked up above, since it rewrites that view's layout
		// params.
		initScreenMetrics();
		
		userInfo = ProfileDbHelper.getInstance().getProfile(BaseApplication.getCurrentUserId());
		// A mobile stored as null, the literal text "null" or an empty string all count as
		// missing. The count is then read again, incremented and saved: with 2 stored the dialog
		// shows and 3 is saved, after which the < 3 test stops further prompts.
		if((userInfo.getMobile()==null || userInfo.getMobile().equals("null") || userInfo.getMobile().equals(""))
				&& getPromptCount() < 3) {
			showPhonePrompt();
			promptCount = getPromptCount();
			promptCount++;
			savePromptCount();
		}
	}

	/**
	 * 获取提示次数
	 */
	private int getPromptCount() {
		// Reader and writer use the same private preference file and key, so the count persists
		// across launches.
		SharedPreferences pref = getSharedPreferences("pets_pref",
				MODE_PRIVATE);
		String key = "mobiledialog_occur_count";
		return pref.getInt(key, 0);
	}

	/**
	 * 保存提示电话号码的提示次数
	 */
	private void savePromptCount() {
		SharedPreferences pref = getSharedPreferences("pets_pref",
				MODE_PRIVATE);
		String key = "mobiledialog_occur_count";
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, promptCount);
		editor.commit();
	}

	private void showPhonePrompt() {
		View content = getLayoutInflater().inflate(R.layout.note_edittext,
				null);
		EditText note_edit = (EditText) content.findViewById(R.id.note_edit);
		// Made non-focusable so the box only displays the hint message and cannot be edited.
		note_edit.setFocusable(false);
		note_edit.setFocusableInTouchMode(false);
		note_edit.setText(
				R.string.commit_phone_number_hint);
		BasicDialog.BasicDialogBuilder builder = new BasicDialog.BasicDialogBuilder(this);
		builder.setTitle(getString(R.string.prompt)).setCustomView(content)
				.setPositiveButton(R.string.cancel_commit_phone_number, null);
		builder.setNeutralButton(R.string.goto_commit_phone_number,
				new GoToProfileListener(this));
		builder.create().show();
	}

	private void initScreenMetrics() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabLineImage
				.getLayoutParams();
		// Two tabs share the width, so the underline is half the screen; a 1080 px wide screen
		// gives 540.
		lp.width = screenWidth / 2;
		tabLineImage.setLayoutParams(lp);
	}

	/**
	 * Resets both tab texts to the unselected color; selectedColor is not applied here.
	 */
	final void updateTabColors() {
		testudoTabText.setTextColor(unselectedColor);
		terrapinTabText.setTextColor(unselectedColor);
	}

	private void runDeleteRefresh() {
		// Each call starts a new plain thread, so the task runs off the UI thread and several
		// messages can start several tasks.
		new Thread(new DeleteRefreshTask(this)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.id_tab_testudo_ll:
			if (currentTab != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		case R.id.id_tab_terrapin_ll:
			if (currentTab != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The base class handles each message first; codes not listed in this switch get no
		// further handling.
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 805306394:
			if (testudoFragment != null)
				testudoFragment.loadTemplates(1);
			if (terrapinFragment != null)
				terrapinFragment.loadTemplates(2);
			break;
		case 1342177284:
		case 1342177286:
		case 1342177288:
			runDeleteRefresh();
			break;
		// This code both refreshes and shows a toast, while the next one only shows a toast
		// without refreshing.
		case 1342177290:
			runDeleteRefresh();
			Toast.makeText(getApplicationContext(),
					"\u5220\u9664\u6210\u529f", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1342177291:
			Toast.makeText(getApplicationContext(),
					"\u5220\u9664\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
