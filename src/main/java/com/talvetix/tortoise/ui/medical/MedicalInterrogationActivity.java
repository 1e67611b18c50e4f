/*
 * Shows the current user's interrogation cases in a list under a tappable header, and lets the
 * user start a new question. onCreate asks the store to query the interrogation list with the
 * current user id and token. It then builds the views and starts a MedicalInterrogationLoadTask on
 * a new thread. The handler and the package-private cases, adapter and store are shared with
 * same-package helpers that receive this activity. Both add controls open
 * ChooseMedicalTempletActivity and close this screen.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.List;

public class MedicalInterrogationActivity extends BasicActivity implements View.OnClickListener 
{
	
	
	private LinearLayout addMedicalLayout;
	
	private Button addButton;
	
	private LinearLayout backLayout;
	
	
	private TextView titleText;
	
	private TextView headerText;
	
	private ListView caseList;

	MedicalInfoAdapter caseAdapter;
	
	List<FeedingCase> cases;
	
	DiscoverStore medicalService;
	
	/**
	 * Created at construction with this activity, before onCreate.
	 */
	Handler handler = new MedicalInterrogationHandler(this);
	
	private void loadCases() {
		// Each call starts a separate thread that is handed this activity.
		new Thread(new MedicalInterrogationLoadTask(this)).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This runs before setContentView and initViews. It needs medicalService to be set already
		// by initLogics, which this class does not call itself.
		medicalService.queryInterrogationList(BaseApplication.getCurrentUserId(), BaseApplication.getToken());
		
		setContentView(R.layout.activity_medical);
		initViews();
		loadCases();
	}

	
	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText(R.string.medical_info_title);
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		addMedicalLayout = (LinearLayout) findViewById(R.id.addmedicalLayout);
		addMedicalLayout.setOnClickListener(this);
		
		addButton = (Button) findViewById(R.id.add_medical_question);
		addButton.setOnClickListener(this);
		
		
		caseList = (ListView) findViewById(R.id.medical_case_list);
		View headView = getLayoutInflater().inflate(R.layout.feedinginfo_list_head_view, null);
		TextView tv = (TextView) headView.findViewById(R.id.search_edit);
		tv.setText(R.string.medical_header_text);
		// The header takes list position 0, so item-click positions are one more than the matching
		// adapter index.
		caseList.addHeaderView(headView);
		headView.setOnClickListener(new MedicalInterrogationSearchClickListener(this));
		// This is the same header TextView as tv; it is kept so it can be changed later.
		headerText = (TextView) headView.findViewById(R.id.search_edit);
		// cases is still null here, because loadCases runs only after initViews returns.
		caseAdapter = new MedicalInfoAdapter(cases, this);
		caseList.setAdapter(caseAdapter);
		caseList.setOnItemClickListener(new MedicalInterrogationItemClickListener(this));
		
	}

	@Override
	protected void initLogics() {
		medicalService = getLogic(DiscoverStore.class);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.addmedicalLayout:
		case R.id.add_medical_question:
			// The chooser starts and this screen finishes, so going back does not return here.
			startActivity(new Intent(MedicalInterrogationActivity.this, ChooseMedicalTempletActivity.class));
			finish();
			break;

			
		default:
			break;
		}
	}

	

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

}
