/*
 * Shows the feeding-info list screen. The list's first row is a search header, and its adapter
 * starts with the still-null caseList. onCreate starts a background FeedingInfoLoadTask thread.
 * Header clicks go to FeedingInfoSearchClickListener and row clicks go to
 * FeedingInfoItemClickListener, and both are built with this activity. Both add-question controls
 * open NewFeedingInfoQuestionActivity and close this screen.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.List;

public class FeedingInfoActivity extends BasicActivity implements View.OnClickListener{
	
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView rightBtn;
	private TextView searchEdit;
	private LinearLayout addFeedLayout;
	private Button addFeedQuestionBtn;
	private ListView feedCaseList;
	private LinearLayout feedingInfoLayout;
	/**
	 * adapter, feedService, caseList and handler are package-private, so the task, handler and
	 * listener classes of this package can reach them through the activity reference they receive.
	 */
	FeedingInfoListAdapter adapter;//问题列表Adapter
	DiscoverStore feedService;
	
	List<FeedingCase> caseList;
	
	Handler handler = new RefreshHandler(this);
	
	private void loadData() {
		// Each call runs the load task on a new thread. onCreate is the only caller here, so one
		// load starts per activity instance.
		new Thread(new FeedingInfoLoadTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedinginfo);
		initViews();
		loadData();
	}
	
	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.feeding_info_title);
		
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.GONE);
		
		addFeedLayout = (LinearLayout) findViewById(R.id.addfeedLayout);
		addFeedLayout.setOnClickListener(this);
		
		addFeedQuestionBtn = (Button) findViewById(R.id.add_feed_question);
		addFeedQuestionBtn.setOnClickListener(this);
		
		feedCaseList = (ListView) findViewById(R.id.feed_case_list);
		
		View view = getLayoutInflater().inflate(R.layout.feedinginfo_list_head_view, null);
		// The header is added before setAdapter, which older ListView versions require. It also
		// takes list position 0, so the first case reaches the item click listener as position 1.
		feedCaseList.addHeaderView(view);
		view.setOnClickListener(new FeedingInfoSearchClickListener(this));
		
		searchEdit = (TextView) view.findViewById(R.id.search_edit);
		
		adapter = new FeedingInfoListAdapter(caseList,this);
		feedCaseList.setAdapter(adapter);
		feedCaseList.setOnItemClickListener(new FeedingInfoItemClickListener(this));
		
		feedingInfoLayout = (LinearLayout) findViewById(R.id.feedinginfoLayout);
	}

	@Override
	protected void initService() {
		feedService = getService(DiscoverStore.class);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
			
			case R.id.addfeedLayout:
			case R.id.add_feed_question:
				// Calling finish() after startActivity removes this screen from the back stack, so
				// leaving the new-question screen does not come back here.
				intent = new Intent(FeedingInfoActivity.this,NewFeedingInfoQuestionActivity.class);
				startActivity(intent);
			
				finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
