/*
 * Shows one pet's archive: a header with its name, type and round avatar, and a two-page ViewPager
 * holding a detail fragment and a terrapin fragment. The pet arrives in the launching intent under
 * "petinfo". onCreate reads the tab colours and that pet, builds the views, then refreshPetInfo
 * fills the header and starts a background load thread. Messages reaching handleMessage can redraw
 * the header, reload the visible tab, start background tasks or close the screen. onResume reloads
 * the entries of whichever page is showing, and the petInfo field is shared by the header and both
 * fragments.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.medical.MedicalFragmentPagerAdapter;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ArchiveDetailActivity extends BasicActivity implements OnClickListener {
    private TextView titleView;

    private LinearLayout backLayout;
    
    /**
     * Filled in initServices, not in onCreate.
     */
    PetService petController;
    
    DiscoverStore detailRequester;
    
    private LinearLayout petsLayout;
    
    private ImageView petHeader;

    private TextView petNameView;

    private TextView petTypeView;
    
    private TextView saleView;

    private CropCircleTransform imageLoadConfig;
    
    private ViewPager viewPager;
    
    ImageView tabLineView;

    private LinearLayout testudoTabLayout;
    
    private LinearLayout terrapinTabLayout;
    
    TextView testudoTabText;
    
    TextView terrapinTabText;
    
    /**
     * Page index, 0 or 1, compared in onClick so a tap on the tab already showing does nothing.
     */
    int currentTab;
    
    /**
     * Holds the full screen width in pixels after adjustHeaderWidth; the tab line is sized to half
     * of it.
     */
    int screenHalfWidth;

	private ArchiveDetailFragment detailFragment;
	
	private ArchiveTerrapinFragment terrapinFragment;

    /**
     * Replaced in onCreate when the intent has extras; if those extras lack "petinfo" it becomes
     * null, and the null checks in refreshPetInfo, onClick and refreshCurrentTab then skip their
     * work.
     */
    PetInfo petInfo = new PetInfo();

    /**
     * Stays -1 until onCreate reads the real colours from resources.
     */
    int selectedTextColor = -1;

    private int unselectedTextColor = -1;

	private List<Fragment> fragments = new ArrayList<Fragment>();

    private boolean isFriendPet = false; // 是否好友宠物
    
    private ImageView rightArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.archive_detail_activity);
        // Glide's shared bitmap pool lets the circle-crop transform reuse bitmaps instead of
        // allocating new ones for each avatar load.
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(this).getBitmapPool();
        imageLoadConfig = new CropCircleTransform(bitmapPool);
        selectedTextColor = getResources().getColor(R.color.medical_tab_selected_textcolor);
        unselectedTextColor = getResources().getColor(R.color.medical_tab_unselected_textcolor);
        if (getIntent() != null && getIntent().getExtras() != null) {
            petInfo = (PetInfo) getIntent().getExtras().get("petinfo");
        }
        // initViews must run before refreshPetInfo, which writes into the views it looks up.
        initViews();
        refreshPetInfo();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(R.string.pet_detail_title);
        backLayout = (LinearLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        petsLayout = (LinearLayout) findViewById(R.id.pets_lay);
        petsLayout.setOnClickListener(this);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        petHeader = (ImageView) findViewById(R.id.pets_header);
        petNameView = (TextView) findViewById(R.id.pets_name_txt);
        petTypeView = (TextView) findViewById(R.id.pets_type_txt);
        saleView = (TextView) findViewById(R.id.sale_txt);
        testudoTabText = (TextView) findViewById(R.id.id_testudo_tv);
        terrapinTabText = (TextView) findViewById(R.id.id_terrapin_tv);
        tabLineView = (ImageView) findViewById(R.id.id_tab_line_iv);
		testudoTabLayout = (LinearLayout) findViewById(R.id.id_tab_testudo_ll);
		terrapinTabLayout = (LinearLayout) findViewById(R.id.id_tab_terrapin_ll);
		testudoTabLayout.setOnClickListener(this);
		terrapinTabLayout.setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.id_page_vp);
		// The order in which fragments are added fixes the page indices: 0 is the detail fragment,
		// 1 the terrapin fragment; onClick and refreshCurrentTab rely on this.
		detailFragment = new ArchiveDetailFragment();
		detailFragment.setPet(petInfo);
		terrapinFragment = new ArchiveTerrapinFragment();
		terrapinFragment.setPet(petInfo);
		fragments.add(detailFragment);
		fragments.add(terrapinFragment);
		tabAdapter = new MedicalFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(tabAdapter);	
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		adjustHeaderWidth();
		// For a friend's pet only the arrow is hidden; the header row keeps its click listener.
		this.isFriendPet = getIntent().getBooleanExtra("isFriendPet", false);
		if (this.isFriendPet) {
		    this.rightArrow.setVisibility(View.GONE);
		}
    }
    
    /**
     * Sets both tab labels to the unselected colour.
     */
    final void resetTabColors() {
        testudoTabText.setTextColor(unselectedTextColor);
        terrapinTabText.setTextColor(unselectedTextColor);
    }
    
	/** 计算屏幕宽度，调整游标宽度*/
	private void adjustHeaderWidth() {
		DisplayMetrics dm = new DisplayMetrics();  
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm); 
		screenHalfWidth = dm.widthPixels;
		LayoutParams lp = (LayoutParams) tabLineView.getLayoutParams();
		// A 1080-pixel-wide screen gives a 540-pixel tab line, one tab's width.
		lp.width = screenHalfWidth/2;
		tabLineView.setLayoutParams(lp);
	}

	private MedicalFragmentPagerAdapter tabAdapter;
	
    public void refreshPetInfo() {
        if (petInfo != null) {
            petNameView.setText(petInfo.getName());
            String type = petInfo.getType();
            // A type stored as the literal text "null" is treated like a missing one and shows the
            // unknown-breed label.
            if (type != null && !type.equals("null")) {
                saleView.setText(type);
            } else {
                saleView.setText("品种未知");
            }
            
            String picPath = petInfo.getPicture();
            if (!StringUtils.isEmpty(picPath)) {
                if (!StringUtils.isEmpty(picPath)) {
                	// The avatar URL is a fixed media host prefix followed by the stored picture
                	// path, cropped to a circle at the application's list head size.
                	ImageLoader.loadAvatar(this,  petHeader, imageLoadConfig, "http://media.example/" + picPath, BaseApplication.listHeadSize);
                }
            }
            // Every header refresh, including the one triggered by message 0, starts another load
            // thread.
            startRefreshTask();
        }
    }

    @Override
    protected void initServices() {
        petController = super.getService(PetService.class);
        detailRequester = super.getService(DiscoverStore.class);
    }

    private void startDetailTask() {
        // Each call starts a new thread; running threads are not tracked or reused.
        new Thread(new ArchiveRefreshTask(this)).start();
    }

    private void startRefreshTask() {
        new Thread(new ArchiveLoadTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.pets_lay: {
            if (petInfo != null) {
                // Opens the edit screen through its action, passing the same "petinfo" extra that
                // NewArchiveActivity reads in edit mode.
                Intent intent = new Intent("com.talvetix.tortoise.EDITPETS");
                intent.putExtra("petinfo", petInfo);
                startActivity(intent);
            }
            break;
        }
        case R.id.id_tab_testudo_ll: {
			// The tab line and label colours are not changed here.
			if (currentTab != 0) {
				viewPager.setCurrentItem(0);
			}
			break;
		}
        case R.id.id_tab_terrapin_ll: {
			if (currentTab != 1) {
				viewPager.setCurrentItem(1);
			}
			break;
		}
        default:
            break;
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
			// After redrawing the header, hands the current petInfo to both fragments so all three
			// show the same object.
			case 0:
				refreshPetInfo();
				detailFragment.setPet(petInfo);
				terrapinFragment.setPet(petInfo);
			break;
        	// Reloads only the page currently showing.
        	case 805306384: {
        		String result = (String) ((Payload) msg.obj).getValue();
        		refreshCurrentTab();
        		break;
        	}
        	case 805306382:
        		startRefreshTask();
        		break;
        	// Starts the detail task on a new thread.
        	case 1342177288:
        		startDetailTask();
        		break;
        	case 1: {
				List entries = (List) msg.obj;
                break;
        	}
			case 1342177290: {
				finish();
				break;
			}

			default:
				break;
        }
    }

    @Override
    protected void onResume() {
    	
    	super.onResume();
    	Logger.info("JL", "resume");
    	// Also runs right after onCreate, so the first load of page 0's entries happens here.
    	refreshCurrentTab();
    }

	/**
     * 刷新当前tab卡
     */
    private void refreshCurrentTab() {
    	if (petInfo == null) {
    		return;
    	}
    	// Each page asks for its entries with its own type argument, 1 for page 0 and 6 for page
    	// 1, alongside the current user id and the pet id.
    	int curTab = viewPager.getCurrentItem();
    	switch (curTab) {
    	case 0:
    		if (detailFragment != null) {
    			detailFragment.loadEntries(BaseApplication.getCurrentUserId(), petInfo.getId(), 1);
    		}
    		break;
    	case 1:
    		if (terrapinFragment != null) {
    			terrapinFragment.loadEntries(BaseApplication.getCurrentUserId(), petInfo.getId(), 6);
    		}
    		break;
    	default:
    		break;
    	}
    }
}
