/*
 * Main screen after login: shows the user's avatar and nickname and links to the profile, medical
 * templates, pet archives, feeding records and shop. onCreate builds the circular avatar
 * transform, requests an update check, binds views, fires feed, interrogation and journal queries,
 * registers a receiver for the statechange action, starts home, category, cart and pet loads, and
 * reads the profile on a background thread. The profile thread and the receiver both post to the
 * shared handler, which updates the header on the main thread.
 */
package com.talvetix.tortoise.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fentenix.sdk.main.FenteNix;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.items.ItemService;
import com.talvetix.tortoise.login.ServerApi;
import com.talvetix.tortoise.shop.ui.ProductListActivity;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.feedinginfo.FeedingInfoActivity;
import com.talvetix.tortoise.ui.medical.ChooseMedicalTempletActivity;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;
import com.talvetix.tortoise.ui.profile.MyProfileActivity;
import com.talvetix.tortoise.util.log.Logger;

/**
 * The Class MainActivity.
 * <p>
 * 主界面
 */
public class MainActivity extends BasicActivity implements View.OnClickListener {
	private ServerApi profileManager;

	private ItemService petManager;
	private PetService feedingManager;
	/**
	 * Package-visible so InfoFetchThread can run its query through it from another thread.
	 */
	DiscoverStore medicalManager;

	// 定义的各种布局控件
	private RelativeLayout headerLayout;
	private LinearLayout feedingInfoLayout;
	private LinearLayout medicalLayout;
	private LinearLayout petsArchiveLayout;
	private LinearLayout shoppingLayout;
	private ImageView settingButton;

	/**
	 * These fields are package-visible for MainHandler, ProfileRefreshRunnable and
	 * MainServiceConnection; profile is written on a background thread and read on the main thread
	 * after message 101.
	 */
	ImageView avatarView;
	TextView nameView;
	UserInfo profile;
	CropCircleTransform imageLoader;
	int avatarSize;
	boolean serviceBound = false;

	private ServiceConnection connection = new MainServiceConnection(this);
	/**
	 * Built during construction on the main thread, so its messages are handled on the main
	 * thread.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Each call starts a new thread; the runnable posts message 101 to handler when a profile is
	 * found.
	 */
	private void loadProfileAsync() {
		Thread t = new Thread(new ProfileRefreshRunnable(this));
		t.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The circular avatar transform is built on the bitmap pool returned by Glide.get.
		com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool defaultImageCache = Glide.get((Context) this).getBitmapPool();
		imageLoader = new CropCircleTransform(defaultImageCache);

		// Pixel size used when loading the avatar in MainHandler.
		avatarSize = getResources().getDimensionPixelSize(R.dimen.list_head_size);

		// profileManager is set only in initPresenters, which must already have run for this call;
		// the check sends the version code, package name and the UMENG_CHANNEL meta-data value.
		profileManager.checkUpdate(

		BaseApplication.getVersionCode(MainActivity.this), getPackageName(),
				BaseApplication.getMetaDataValue(this, "UMENG_CHANNEL"));

		bindViews();
		loadData();

		IntentFilter filter = new IntentFilter();
		filter.addAction("statechange");
		// 注册广播
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a receiver flag can be passed; RECEIVER_NOT_EXPORTED keeps other apps
			// from delivering this action.
			registerReceiver(newMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(newMessageReceiver, filter);
		}

		initData();

		// Runs after bindViews, so nameView and avatarView exist when message 101 arrives.
		loadProfileAsync();

		FenteNix.init(this, 1, "YOUR_FENTENIX_APP_ID");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 注销广播
		unregisterReceiver(newMessageReceiver);
		super.onDestroy();
	}

	/**
	 * Field initializers run at construction, so this receiver already exists when onCreate
	 * registers it despite being declared below.
	 */
	private BroadcastReceiver newMessageReceiver = new NewMessageReceiver(this);

	/**
	 * Each call starts its own thread, so two calls run their queries concurrently.
	 */
	private void loadPetsAsync(final int sex) {
		InfoFetchThread t = new InfoFetchThread(this, sex);
		t.start();
	}

	@Override
	protected void initPresenters() {
		profileManager = super.getPresenter(ServerApi.class);

		petManager = super.getPresenter(ItemService.class);
		medicalManager = super.getPresenter(DiscoverStore.class);
		feedingManager = super.getPresenter(PetService.class);
	}

	/**
	 * The two feed queries run on separate threads, and each stamps the last check time, so the
	 * later one to finish sets the final value; the other two queries are called on the calling
	 * thread.
	 */
	public void loadData() {
		loadPetsAsync(6);
		loadPetsAsync(1);

		medicalManager.queryInterrogationList(BaseApplication.getCurrentUserId(), BaseApplication.getToken());

		medicalManager.queryJournalList(BaseApplication.getToken());
	}

	public void initData() {

		petManager.loadHomePage();
		petManager.loadCategoryList();

		feedingManager.loadCart(0);

		feedingManager.fetchPets(BaseApplication.getCurrentUserId(), true);

	}

	private void bindViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.my_header_lay);
		headerLayout.setOnClickListener(this);

		feedingInfoLayout = (LinearLayout) findViewById(R.id.feedinfoLayout);
		feedingInfoLayout.setOnClickListener(this);
		// Hidden views keep their click listeners, so making them visible again re-enables their
		// clicks without further code.
		feedingInfoLayout.setVisibility(View.GONE);

		medicalLayout = (LinearLayout) findViewById(R.id.medicalLayout);
		medicalLayout.setOnClickListener(this);

		petsArchiveLayout = (LinearLayout) findViewById(R.id.petsArchiveLayout);
		petsArchiveLayout.setOnClickListener(this);

		shoppingLayout = (LinearLayout) findViewById(R.id.shoppingLayout);
		shoppingLayout.setOnClickListener(this);

		settingButton = (ImageView) findViewById(R.id.right_setting_btn);
		settingButton.setOnClickListener(this);
		settingButton.setVisibility(View.GONE);

		avatarView = (ImageView) findViewById(R.id.my_header);
		nameView = (TextView) findViewById(R.id.name_tv);

		// Placeholder name chosen by whether a user id is known; message 101 replaces it with the
		// nickname.
		if (BaseApplication.getCurrentUserId() == null) {
			nameView.setText(getResources().getText(R.string.nologin_txt));
		} else {
			nameView.setText(getResources().getText(R.string.nonick_txt));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_setting_btn: // 点击设置按钮,去商城首页
			startActivity(new Intent(this, ProductListActivity.class));
			break;
		case R.id.my_header_lay:
			startActivity(new Intent(this, MyProfileActivity.class));
			break;
		case R.id.my_header: // 去个人资料界面
			startActivity(new Intent(this, MyProfileActivity.class));
			break;
		case R.id.medicalLayout: // 去医疗模板选择界面
			startActivity(new Intent(this, ChooseMedicalTempletActivity.class));
			break;
		case R.id.shoppingLayout: // 去商城首页
			startActivity(new Intent(this, ProductListActivity.class));
			break;
		case R.id.feedinfoLayout: // 去喂养记录界面
			startActivity(new Intent(this, FeedingInfoActivity.class));
			break;
		case R.id.petsArchiveLayout: // 去宠物档案界面
			startActivity(new Intent(this, PetArchivesActivity.class));
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of back is intercepted; other keys and actions use the default
		// dispatch.
		if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				PackageManager pm = getPackageManager();
				// Resolves the activity that answers the home intent, with flags 0.
				final ResolveInfo mInfo = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);

				// 返回键切到桌面，而不是退出
				if (mInfo != null) {
					ActivityInfo aInfo = mInfo.activityInfo;
					// Launches that home activity in a new task, and any exception from starting
					// it is ignored.
					try {
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						intent.setComponent(new ComponentName(aInfo.packageName, aInfo.name));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					} catch (Exception e) {
					}
					// Returning false skips the default dispatch for this key-down, so the
					// activity is not closed by it.
					return false;
				}
				// With no home activity resolved, back falls through to the default handling.
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Both codes only log a debug line.
		case 805306390:
		case 805306391:
			Logger.debug("MainActivity", "after get caseinfo ,get product info from server");
			break;
		default:
			break;
		}
	}

}
