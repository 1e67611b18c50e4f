/*
 * Web client for the question row's WebView. It keeps JavaScript enabled, injects an image-tap
 * script once a page finishes loading, and on a load error swaps the WebView for the row's empty
 * view. The row is the one whose holder the adapter had when this client was constructed, because
 * the holder is read once and then kept.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetix.tortoise.util.log.Logger;

class QuestionDetailWebViewClient extends WebViewClient {
	final QuestionDetailAdapter adapter;
	/**
	 * Fixed at construction, so errors always affect the row this client was created for, even
	 * after the adapter binds other rows.
	 */
	private final QuestionDetailAdapter.QuestionDetailViewHolder holder;

	QuestionDetailWebViewClient(QuestionDetailAdapter adapter) {
		this.adapter = adapter;
		this.holder = adapter.holder;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
		// The script is injected only after the page finishes loading, so that all img elements
		// already exist.
		addImageClickListener(view);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * The script collects every img element's alt text into one array. It then gives each image an
	 * onclick that calls the bridge with that array and the image's own index. The inner function
	 * fixes the index for each image, so with three images a tap on the second passes index 1.
	 */
	private void addImageClickListener(WebView webView) {
		Logger.info("", "MyWebViewClient.addImageClickListener");
		// 遍历所有的img节点并添加onclick函数，点击时调用本地接口传递图片alt列表和下标
		webView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var oSrc=[]; " +

				"for(var j=0;j<objs.length;j++) " + "{"
				+ "oSrc.push(objs[j].alt); " + "}" +

				"for(var i=0;i<objs.length;i++)  " +
				"{ " +
				"(function (_i){ objs[i].onclick=function()  " +
				"{   " + "window.imagelistener.openImage(oSrc,_i); " + " }"
				+ " })(i)" +
				"}" + "})()");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		holder.emptyView.setVisibility(View.VISIBLE);
		holder.webView.setVisibility(View.GONE);
	}
}
