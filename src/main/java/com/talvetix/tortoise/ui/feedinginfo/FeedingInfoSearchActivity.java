/*
 * Searches feeding cases by keyword and shows the matches in a list. When nothing matches, it
 * offers to post the keyword as a new question. startSearch runs a SearchTask thread; doSearch
 * asks DiscoverStore.selectCases and shows loading. handleMessage later hides loading when the
 * found, not-found, posted or post-failed message arrives. A posted question opens
 * QuestionDetailActivity with its feed id and closes this screen. The editor, list and dialog
 * listeners all receive this activity and can reach its package-private fields and methods.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.CaseListRespBean;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.StringUtils;

import java.util.List;

public class FeedingInfoSearchActivity extends BasicActivity implements View.OnClickListener {

	DiscoverStore feedService;
	EditText searchEdit;//输入框EditText
	ImageView clearSearchImg;
	private Button searchBtn;
	
	ListView feedCaseList;//问题列表Listview
	FeedingInfoListAdapter adapter;//问题列表Adapter
	
	List<FeedingCase> caseList;
	TextView emptyTextView;//搜索为空提示
	/**
	 * showCreateDialog reads keyword and does nothing while it is null or empty, so no prompt
	 * appears for a blank keyword.
	 */
	String keyword;
	Handler handler = new SearchResultHandler(this);
	
	void startSearch(String keyword) {
		new Thread(new SearchTask(this, keyword)).start();
	}
	
	void doSearch(final String queryKey) {
		// The result comes back as a message. handleMessage calls hideLoading in all four of its
		// cases, which closes the loading shown just after this request.
		feedService.selectCases(queryKey);
		
		showLoading();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feeding_info_search);
		initViews();
	}

	/**
	 * 初始化视图控件
	 */
	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		
		clearSearchImg = (ImageView) findViewById(R.id.clear_search_img);
		clearSearchImg.setOnClickListener(this);
		clearSearchImg.setVisibility(View.GONE);
		
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(this);
		
		feedCaseList = (ListView) findViewById(R.id.feed_case_list);
		emptyTextView = (TextView) findViewById(R.id.search_empty_textview);
		emptyTextView.setVisibility(View.GONE);
		
		// The adapter starts with no list; handleMessage supplies cases later through setItems.
		adapter = new FeedingInfoListAdapter(null,this);
		feedCaseList.setAdapter(adapter);
		feedCaseList.setOnItemClickListener(new SearchItemClickListener(this));
		
	}

	@Override
	protected void initService() {
		feedService = getService(DiscoverStore.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		// search_btn shares back's case, so tapping it closes the screen.
		case R.id.search_btn:
			finish();
		break;
		case R.id.clear_search_img:
			if(searchEdit != null)
				searchEdit.setText("");
		break;
		}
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
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			// 案例搜索没有结果
			case 805306389:
				hideLoading();
				showCreateDialog();
			break;
			// 案例搜索结果
			case 805306388:
				hideLoading();
				// message.obj is expected to be a Payload wrapping a CaseListRespBean; any other
				// object makes these casts throw ClassCastException.
				CaseListRespBean caseRespBean = (CaseListRespBean) ((Payload) message.obj).getValue();
				List<FeedingCase> cases =  caseRespBean.getCaseList();
				// A null or empty list is handled like the not-found message and brings up the
				// create-question prompt.
				if (cases != null && cases.size() > 0) {
					if (feedCaseList != null && adapter != null) {
						emptyTextView.setVisibility(View.GONE);
						feedCaseList.setVisibility(View.VISIBLE);
						adapter.setItems(cases);
						adapter.notifyDataSetChanged();
					}
				}else {
					showCreateDialog();
				}
				break;
			// 问题提交成功
			case 805306372:
				Payload payload = (Payload) message.obj;
				payload.getTag();
				BlogPublishRespBean operationResult = (BlogPublishRespBean) payload.getValue();
				String quesetionId = null;
				// Only a non-null feed id opens the detail screen with extra feedid and closes
				// this one. Without an id the user stays here and only loading is hidden.
				if (operationResult.getFeedId()!= null) {
					quesetionId = operationResult.getFeedId();
					Intent questionIntent = new Intent(FeedingInfoSearchActivity.this,QuestionDetailActivity.class);
					questionIntent.putExtra("feedid", quesetionId);
					startActivity(questionIntent);
					finish();
				}
				hideLoading();
			break;
			// 问题提交失败
			case 805306373:
				hideLoading();
				Toast.makeText(this, R.string.commit_feedinfo_question_error, Toast.LENGTH_SHORT).show();
			break;	
		}
	}

	
	/**
	 * Builds a type 5 post with the given text and pet info, the current user id, and
	 * System.currentTimeMillis as its creation time. It is package-private, so listener classes in
	 * this package can call it.
	 */
	BlogBean buildBlog(String content, PetInfo petInfo) {
		String images = "";
		String imageurls = "";
		if (!TextUtils.isEmpty(images)) {
			imageurls = images.substring(0, images.length() - 1);
		}
		BlogBean blog = new BlogBean();
		blog.setContent(content);
		blog.setUserId(BaseApplication.getCurrentUserId());
		blog.setImageUrls(imageurls);
		blog.setType(5);
		blog.setPetInfo(petInfo);
		blog.setCreateTime(System.currentTimeMillis());
		return blog;
	}
	
	void submitBlog(BlogBean blog) {
		// No content check and no loading indicator come before this thread starts; it gets the
		// blog exactly as passed.
		new SearchRequestThread(this, blog).start();
	}
	
	void retry() {
		// Only moves focus back to the search field so the keyword can be edited; no new search
		// starts here.
		searchEdit.requestFocus();
	}

	private void showCreateDialog() {
		if (!StringUtils.isEmpty(keyword)) {
			// The two listeners are passed in the same order as the cancel and OK labels.
			showTwoButtonDialog(R.string.prompt, R.string.create_feed_tip, R.string.dialog_btn_cancel, R.string.dialog_btn_ok, new RetryDialogListener(
					this), new ConfirmSearchDialogListener(this));
		}
	}
	
}
