/*
 * Lists the current user's suggestions and lets them add one through a dialog. On create it shows
 * the texts the store already holds, then starts LoadSuggestThread to query again. handleMessage,
 * keyed by the codes below, dismisses progress and rebuilds the list from the store. A new
 * suggestion goes through SuggestDialogListener, buildSuggestion and SubmitSuggestListThread, with
 * progress shown until a reply code dismisses it.
 */
package com.talvetix.tortoise.ui.profile;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

public class SuggestListActivity extends BasicActivity implements
		View.OnClickListener {

	private ListView suggestListView;

	private Button feedSuggestButton;
	
	/**
	 * Package-visible; every loadSuggestions call reassigns it.
	 */
	List<String> suggestions;
	
	/**
	 * Assigned in initService and read by loadSuggestions and the worker threads, so it must be
	 * set before onCreate reaches loadSuggestions.
	 */
	DiscoverStore service;
	
	private TextView titleView;

	private LinearLayout backLayout;

	private View emptyView;
	
	/**
	 * Row count from the last loadSuggestions, used to toggle the empty view.
	 */
	private int itemCount;

	@Override
	protected void handleMessage(Message msg) {
		// The payload is cast before the switch, but only the first case reads it.
		Payload payload = (Payload) msg.obj;
		switch (msg.what) {
		case 805306372:
			dismissProgress();
			// A reply carrying a feed refetches the list; both outcomes end the progress shown by
			// submitSuggestion.
			BlogPublishRespBean blog = (BlogPublishRespBean) payload.getValue();
			if (blog.getFeed() != null) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
				fetchSuggestions(99);
			} else {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 805306373:
			dismissProgress();
			// Ends progress with a toast and no refetch.
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
					.show();
			break;
		case 805306374:
			// Rebuilds the list and toggles the empty view both ways.
			itemCount = loadSuggestions();
			if (itemCount == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
			break;
		case 805306375:
			// Shows the empty view when there are no rows but never hides it, so a view shown
			// earlier stays visible.
			itemCount = loadSuggestions();
			if (itemCount == 0) {
				emptyView.setVisibility(View.VISIBLE);
			}
			break;
		}

		// Every code, handled or not, is passed on to the base class after local handling.
		super.handleMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_list);
		initViews();
		// Shows what the store already holds before the background query. It builds the list
		// adapter, so initViews must run first.
		loadSuggestions();
		fetchSuggestions(99);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.feedSuggest_btn:
			showAddSuggestDialog();
			break;
		default:
			break;
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.feed_suggest);

		feedSuggestButton = (Button) findViewById(R.id.feedSuggest_btn);
		feedSuggestButton.setOnClickListener(this);

		suggestListView = (ListView) findViewById(R.id.suggestList_lv);

		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);

		emptyView = findViewById(R.id.null_pager);
	}

	private void showAddSuggestDialog() {
		LayoutInflater factory = getLayoutInflater();
		final View textEntryView = factory.inflate(R.layout.note_edittext, null);
		final EditText suggestInput = (EditText) textEntryView.findViewById(R.id.note_edit);
		suggestInput.setHint(R.string.add_suggest_dialog_hint);

		BasicDialog.BasicDialogBuilder builder = new BasicDialog.BasicDialogBuilder(this);
		builder.setTitle(getString(R.string.add_suggest_dialog_title)).setCustomView(textEntryView)
				.setPositiveButton(R.string.dialog_btn_cancel, null);
		builder.setNeutralButton(R.string.dialog_btn_ok,
				new SuggestDialogListener(this, suggestInput));
		builder.create().show();
	}

	@Override
	protected void initService() {
		service = getService(DiscoverStore.class);
	}

	void submitSuggestion(BlogBean feed) {
		// Progress is shown before the thread starts; handleMessage's first two cases dismiss it.
		showProgress();
		new SubmitSuggestListThread(this, feed).start();
	}

	BlogBean buildSuggestion(String content) {
		// ids starts empty, so the substring step is skipped and the feed is sent with an empty
		// source id.
		String ids = "";
		if (!TextUtils.isEmpty(ids)) {
			ids = ids.substring(0, ids.length() - 1);
		}
		BlogBean feed = new BlogBean();
		feed.setContent(content);
		feed.setUserId(BaseApplication.getCurrentUserId());
		feed.setSourceId(ids);
		// The same cid value, 99, that fetchSuggestions and loadSuggestions use on this screen.
		feed.setCid(99);
		feed.setDevice("android");
		feed.setType("advice");
		return feed;
	}

	private void fetchSuggestions(int cid) {
		new LoadSuggestThread(this, cid).start();
	}

	private int loadSuggestions() {
		suggestions = new ArrayList<>();
		// The list comes from the store for the current user and cid 99. A null return would throw
		// at size().
		suggestions = service.getFeedTexts(BaseApplication.getCurrentUserId(), 99);
		int slen = suggestions.size();
		// Copied to an array for a fresh ArrayAdapter on each call, which replaces the previous
		// adapter.
		String[] sarr = suggestions.toArray(new String[slen]);
		suggestListView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.array_adapter, sarr));
		// Returns the row count so handleMessage can toggle the empty view.
		return slen;
	}

}
