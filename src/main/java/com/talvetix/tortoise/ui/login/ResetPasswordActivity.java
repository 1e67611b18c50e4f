/*
 * Shows the password-reset page. onCreate inflates the layout, initViews binds the title, the back
 * control and the WebView, and loadResetPage loads a bundled HTML asset into that WebView. This
 * order is needed because loadResetPage uses the webView field that initViews sets.
 */
package com.talvetix.tortoise.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class ResetPasswordActivity extends BasicActivity implements View.OnClickListener{
	private TextView titleView;
	private LinearLayout backButton;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reset_password_activity);
		initViews();
		loadResetPage();
		
	}
	
	void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.reset_password_title);
		
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		
		webView = (WebView) findViewById(R.id.webview);
		// Text in the page is rendered one step smaller than the WebView default.
		webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
	}
	
	/**
	 * Nothing is resolved here, because the page comes from a local asset.
	 */
	@Override
	protected void initPresenters() {
	}
	
	@Override
	public void onClick(View v) {
		// Only the back control is handled; it just finishes this screen.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	void loadResetPage() {
		webView.loadUrl("file:///android_asset/html/resetPassword.html");
	}
}
