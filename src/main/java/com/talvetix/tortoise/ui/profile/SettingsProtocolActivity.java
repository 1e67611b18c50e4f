/*
 * Shows the bundled protocol page from the app's assets in a WebView, under a titled header with a
 * back button that closes the screen.
 */
package com.talvetix.tortoise.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class SettingsProtocolActivity extends BasicActivity implements
		View.OnClickListener {

	private TextView titleView;
	private LinearLayout backButton;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_protocol_activity);
		// initViews must run before loadPage, because loadPage uses the webView field that
		// initViews assigns.
		initViews();
		loadPage();
	}

	void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.settings_protocol_title);
		backButton = (LinearLayout) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.webview);
		// The text size is set before loadPage loads the page, one step smaller than normal.
		webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
	}

	@Override
	protected void initServices() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
		}
	}

	void loadPage() {
		webView.loadUrl("file:///android_asset/html/protocol.html");
	}
}
