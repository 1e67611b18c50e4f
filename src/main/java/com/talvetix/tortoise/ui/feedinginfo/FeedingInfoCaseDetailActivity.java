/*
 * Shows one feeding case as a web page inside a WebView, taking the case and a from-list flag from
 * the launching Intent. The page is the case's detail URL, or a fixed default page when the case
 * or its URL is missing. The solved/continue button bar is hidden when the screen is opened with
 * isFromFeedInfo true. Back and the solved button both report through DiscoverStore.callbackResult
 * before closing, and onDestroy detaches and destroys the WebView.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class FeedingInfoCaseDetailActivity extends BasicActivity implements View.OnClickListener{
	
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView rightBtn;
	
	private LinearLayout caseLayout;
	private WebView webView;  
	private WebSettings webSettings;
	private FeedingCase feedCaseInfo;
	
	private DiscoverStore feedService;
	
	private LinearLayout btnLayout;//button的layout
	private Button fixedBtn;//问题是否解决按钮
	private Button continueAskBtn;//继续提问
	
	private boolean fromFeedInfo = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeding_case_detail);
		
		// Without extras both fields keep their defaults. feedCaseInfo stays null, which later
		// selects the default page, and fromFeedInfo stays false, which keeps the button bar
		// shown.
		if(getIntent() != null && getIntent().getExtras() != null){
			feedCaseInfo = (FeedingCase) getIntent().getExtras().get("feedcaseinfo");
			fromFeedInfo = getIntent().getBooleanExtra("isFromFeedInfo", false);
		}
		
		initViews();
	}
	
	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.feedingcase_title);
		
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setImageResource(R.drawable.icon_publish_selector);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.GONE);
		
		caseLayout = (LinearLayout) findViewById(R.id.case_lay);
		webView = (WebView) findViewById(R.id.wv_feedinfo_detail);
		webSettings = webView.getSettings();
		// JavaScript and DOM storage are turned on so the detail page's scripts and web storage
		// work inside this view.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webView.setWebViewClient(new FeedingInfoCaseWebViewClient(this));
		if(feedCaseInfo != null && feedCaseInfo.getDetailUrl() != null){
			webView.loadUrl(feedCaseInfo.getDetailUrl());
		}else{
			// 没有案例地址时显示默认页面
			webView.loadUrl("http://support.qq.com/discuss/46_1.shtml");
		}
		
		btnLayout = (LinearLayout) findViewById(R.id.btn_lay);
		if(fromFeedInfo){
			btnLayout.setVisibility(View.GONE);
		}else{
			btnLayout.setVisibility(View.VISIBLE);	
		}
		
		fixedBtn = (Button) findViewById(R.id.btn_fixed);
		fixedBtn.setOnClickListener(this);
		continueAskBtn = (Button) findViewById(R.id.btn_continue_ask);
		continueAskBtn.setOnClickListener(this);
	}
	
	@Override
	protected void initService() {
		feedService = getService(DiscoverStore.class);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		// The back case has no break and falls into btn_fixed, so leaving by back also sends the
		// solved request before finishing.
		case R.id.btn_fixed:
			sendFixedRequest();
			finish();
		break;
		case R.id.btn_continue_ask:
			// Continue only hides the keyboard and closes; it sends no solved request.
			hideKeyboardFor(this);
			finish();
		break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 问题是否解决发送请求
	 */
	public void sendFixedRequest() {
			// Passes 1073741843 with no data. NewFeedingInfoQuestionActivity.handleMessage
			// finishes when it gets a message with this same what value. feedService is set in
			// initService, so that call must have run first.
			feedService.callbackResult(1073741843, null);
	}
	
	@Override
	protected void onDestroy() {
		if(webView != null){
			// The WebView is taken out of its parent before destroy(), because a WebView still
			// attached to the view tree should not be destroyed.
			caseLayout.removeView(webView);
			webView.removeAllViews(); 
			webView.destroy();
		}
		super.onDestroy();
	}
	
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		}
	}
}
