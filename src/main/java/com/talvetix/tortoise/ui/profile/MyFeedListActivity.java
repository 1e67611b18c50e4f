/*
 * Shows a scrolling list backed by MyFeedListAdapter, with a back button and an empty-state view.
 * onCreate builds a circle-crop transform from Glide's bitmap pool, sets the layout, wires the
 * views and adapter, then starts a LoadFeedsThread that holds this activity. After that, refreshes
 * are driven by messages: handleMessage restarts the load for two codes and hides the empty-state
 * view for a third.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

public class MyFeedListActivity extends BasicActivity implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout backButton;

    PetService feedService;
    private DiscoverStore userService;
    UserInfo userInfo;
    View emptyView;
    private ListView listView;

    private CropCircleTransform imageOptions;
    private int headSize;

    MyFeedListAdapter adapter;

    @Override
    protected void initServices() {
        feedService = super.getService(PetService.class);
        userService = super.getService(DiscoverStore.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("MyFeedListActivity", "onCreate");
        // Built once per activity from the bitmap pool of the app-wide Glide instance.
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool options = Glide.get((Context) this).getBitmapPool();
        imageOptions = new CropCircleTransform(options);
        headSize = getResources().getDimensionPixelSize(R.dimen.list_head_size);
        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.my_feed_list);
        initViews();
        // Runs last so the list and its adapter are already in place when the loader thread
        // starts.
        loadData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(R.string.my_feed_list_title);
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        emptyView = findViewById(R.id.hisotry_null_pager);
        listView = (ListView) findViewById(R.id.sns_facebook_list);
        // The null check keeps a single adapter if initViews runs again; the adapter receives
        // userService as set in initServices.
        if (adapter == null) {
            adapter = new MyFeedListAdapter(this, userService);
        }
        listView.setAdapter(adapter);
        // Item taps go to FeedItemClickListener, which is given this activity.
        listView.setOnItemClickListener(new FeedItemClickListener(this));
    }

    private void loadData() {
        // Each call starts a new thread, so repeated reload messages each start another load.
        new LoadFeedsThread(this).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
        case R.id.back:
            finish();
            break;
        default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Logger.debug("MyFeedListActivity", "onActivityResult requestCode = " + requestCode);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Base handling has already run above; two separate codes both trigger a full reload, one
        // code only hides the empty-state view, and any other code does nothing here.
        switch (msg.what) {
        case 805306374:
            loadData();
            break;
        case 805306375:
            emptyView.setVisibility(View.GONE);
            break;
        case 805306384:
            loadData();
            break;
        default:
        }
    }
}
