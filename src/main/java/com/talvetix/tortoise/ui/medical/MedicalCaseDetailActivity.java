/*
 * Shows a feeding case's web page in a WebView, with bottom buttons that simply close the screen.
 * The case object and an isFromMedicalInfo flag come from the intent extras. The case URL is
 * loaded if present, otherwise a fixed fallback page, and the flag hides the button row.
 * JavaScript and DOM storage are enabled and caching is off, so each open fetches the page again;
 * on destroy the WebView is detached and destroyed before the base teardown.
 */
package com.talvetix.tortoise.ui.medical;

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

public class MedicalCaseDetailActivity extends BasicActivity implements
        View.OnClickListener {
    private TextView titleText;
    private LinearLayout backButton;
    private ImageView rightButton;
    private Button fixedButton;
    private Button continueAskButton;

    private DiscoverStore caseService;

    private FeedingCase caseInfo;

    private WebView detailWebView;
    private WebSettings webSettings;
    private LinearLayout caseLayout;
    private LinearLayout buttonLayout;

    /**
     * 从医疗资讯打开时不显示下面的按钮
     */
    private boolean fromMedicalInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medical_detail);
        // Opening without extras leaves caseInfo null and fromMedicalInfo false, which leads to
        // the fallback page with buttons shown.
        if (getIntent() != null && getIntent().getExtras() != null) {
            caseInfo = (FeedingCase) getIntent().getExtras().get(
                    "medicalcaseinfo");
            fromMedicalInfo = getIntent().getBooleanExtra(
                    "isFromMedicalInfo", false);
        }
        initViews();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_textView);
        titleText.setText(R.string.medical_info_title);

        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setImageResource(R.drawable.icon_publish_selector);
        rightButton.setOnClickListener(this);
        // Wired with a listener but set to gone, so it takes no clicks unless made visible
        // elsewhere.
        rightButton.setVisibility(View.GONE);

        caseLayout = (LinearLayout) findViewById(R.id.case_lay);
        detailWebView = (WebView) findViewById(R.id.wv_feedinfo_detail);
        webSettings = detailWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        detailWebView.setWebViewClient(new CaseDetailWebViewClient(this));
        // Both the case and its URL must be non-null; otherwise the fixed page is loaded instead.
        if (caseInfo != null && caseInfo.getUrl() != null) {
            detailWebView.loadUrl(caseInfo.getUrl());
        } else {
            detailWebView.loadUrl("http://support.qq.com/discuss/46_1.shtml");
        }

        buttonLayout = (LinearLayout) findViewById(R.id.btn_lay);
        if (fromMedicalInfo) {
            buttonLayout.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
        }

        fixedButton = (Button) findViewById(R.id.btn_fixed);
        fixedButton.setOnClickListener(this);

        continueAskButton = (Button) findViewById(R.id.btn_continue_ask);
        continueAskButton.setOnClickListener(this);
    }

    @Override
    protected void initServices() {
        caseService = getService(DiscoverStore.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.btn_fixed:
                finish();
                break;
            case R.id.btn_continue_ask:
                // Hides the soft keyboard before finishing; back and the fixed button finish
                // directly.
                hideKeyboardFor(this);
                finish();
                break;

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        if (detailWebView != null) {
            // Detached from caseLayout first, then its children cleared, then destroyed, so the
            // view is out of the hierarchy when destroy runs.
            caseLayout.removeView(detailWebView);
            detailWebView.removeAllViews();
            detailWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Empty switch: messages get only the base class handling.
        switch (msg.what) {

        }
    }

}
