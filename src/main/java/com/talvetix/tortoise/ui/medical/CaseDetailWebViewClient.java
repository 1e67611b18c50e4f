/*
 * Web view client tied to a MedicalCaseDetailActivity; it overrides no callbacks, so page handling
 * is the WebViewClient default.
 */
package com.talvetix.tortoise.ui.medical;

import android.webkit.WebViewClient;

class CaseDetailWebViewClient extends WebViewClient {
	final MedicalCaseDetailActivity activity;
	
	CaseDetailWebViewClient(MedicalCaseDetailActivity indent) {
		activity=indent;
	}
}
