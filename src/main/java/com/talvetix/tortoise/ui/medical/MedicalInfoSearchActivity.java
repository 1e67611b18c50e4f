/*
 * Lets the user type a keyword, run a feeding-case search on a background thread, and show the
 * matches in a list. The text watcher, the editor-action listener, the item-click listener and the
 * search task are each given this activity. The fields are package-private, so those same-package
 * helpers can reach the views, adapter, case list, store and handler. The store is fetched in
 * initLogics and kept in medicalService.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.List;

public class MedicalInfoSearchActivity extends BasicActivity implements View.OnClickListener {

	
	EditText searchEdit;
	ImageView clearSearchImg;
	private Button searchButton;
	ListView caseList;

	MedicalInfoAdapter caseAdapter;
	TextView emptyText;
	List<FeedingCase> cases;
	DiscoverStore medicalService;

	/**
	 * Built during field initialization with this activity, so it exists before onCreate runs.
	 */
	Handler handler = new MedicalInfoSearchHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_info_search);
		initViews();
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new MedicalInfoSearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new MedicalInfoSearchEditorActionListener(this));

		clearSearchImg = (ImageView) findViewById(R.id.clear_search_img);
		clearSearchImg.setOnClickListener(this);
		// The clear icon starts hidden.
		clearSearchImg.setVisibility(View.GONE);

		searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		
		caseList = (ListView) findViewById(R.id.feed_case_list);
		emptyText = (TextView) findViewById(R.id.search_empty_textview);
		// The empty-result message starts hidden.
		emptyText.setVisibility(View.GONE);
		
		// The adapter starts with a null list, so no rows show until cases are supplied.
		caseAdapter = new MedicalInfoAdapter(null, this);
		caseList.setAdapter(caseAdapter);
		caseList.setOnItemClickListener(new MedicalInfoItemClickListener(this));
	}

	@Override
	protected void initLogics() {
		medicalService = getLogic(DiscoverStore.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		// Back and the search button share this branch: both close the activity without starting a
		// search.
		case R.id.search_btn:
			
			this.finish();
			break;
			
		case R.id.clear_search_img:
			// Setting empty text also fires the text watcher registered in initViews.
			if (searchEdit != null) {
				searchEdit.setText("");
			}
			break;

		}

	}


	// Runs the keyword search off the UI thread.
	void search(String keyword) {
		// Each call starts a new thread, and nothing here stops threads started by earlier calls.
		new Thread(new MedicalInfoSearchTask(this, keyword)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		// The switch has no cases, so only the base class handles state messages.
		switch (msg.what) {

		}
	}


}
