/*
 * Lets the user type a feeding question, check it against existing cases, and post it as a new
 * question. submitQuestion either posts at once or asks DiscoverStore.selectCases. handleMessage
 * shows matching cases in an inline list and posts the text when none match. It opens
 * QuestionDetailActivity once a post returns a feed id, and closes the screen on the message the
 * case-detail screen sends. Posting goes through submitBlog, which shows loading and runs
 * FeedingInfoSubmitThread off the main thread. searchAsync runs NewQuestionSearchTask on a new
 * thread.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.CaseListRespBean;
import com.talvetix.tortoise.common.model.FeedingCase;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.StringUtils;

import java.io.File;
import java.util.List;

public class NewFeedingInfoQuestionActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private static String jpgSuffix = ".jpg";
	
	public ActivityHelper commonHelper;

	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView rightBtn;
	EditText questionEdit;
	RelativeLayout searchResultLayout;
	private ListView searchList;
	SearchAdapter searchAdapter;
	private Button commitBtn;
	private PetService petService;
	
	DiscoverStore feedService;
	
	private File tmpPicFile = null;
	private File copyPicFile;
	private String picPath = null;
	private String copyPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise/copy_petpic.jpg";
	private PetInfo petInfo = new PetInfo();
	
	private String newPetsAction = "com.talvetix.tortoise.NEWPETS";
	
	/**
	 * handler and editorListener are created with this activity during construction, before
	 * onCreate, so they hold the activity before any of its views exist.
	 */
	Handler handler = new NewQuestionResultHandler(this);
	private final TextView.OnEditorActionListener editorListener = new NewQuestionEditorActionListener(this);
	List<FeedingCase> searchResults;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feedinfo_question_activity);
		commonHelper = new ActivityHelper(this, null);
		initViews();
		// These File objects only describe paths under a tortoise folder on external storage;
		// creating them does not create any file on disk.
		tmpPicFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise", "tmp_petpic.jpg");
		copyPicFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise", "copy_petpic.jpg");
		
	}
	
	void searchAsync(String keyword) {
		// Each call starts a separate thread, so quick repeated calls can run several searches at
		// the same time.
		new Thread(new NewQuestionSearchTask(this, keyword)).start();
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.new_feedinfo_question_title);
		
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.GONE);
		
		questionEdit = (EditText) findViewById(R.id.autotext);
		questionEdit.addTextChangedListener(new SearchTextWatcher2(this));
		questionEdit.setOnEditorActionListener(editorListener);
		
		commitBtn = (Button) findViewById(R.id.btn_commit_feeding_question);
		commitBtn.setOnClickListener(this);
		
		searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_lay);
		// The result panel stays hidden until a non-empty case list arrives in handleMessage.
		searchResultLayout.setVisibility(View.GONE);
		searchList = (ListView) findViewById(R.id.search_list);
		searchAdapter = new SearchAdapter(this);
		searchList.setAdapter(searchAdapter);
	}
	
	@Override
	protected void initService() {
		feedService = getService(DiscoverStore.class);
		petService = super.getService(PetService.class);
	}
	
	@Override
	public void onClick(View v) {
		String questionStr = "";
		switch (v.getId()) {
			case R.id.back:
				finish();
			break;
				
			case R.id.btn_commit_feeding_question:
				// Commit posts directly and skips the case search. With an empty field, the trace
				// is buildBlog("") and then submitBlog, which drops it with no message to the
				// user.
				hideKeyboardFor(NewFeedingInfoQuestionActivity.this);
				questionStr = questionEdit.getEditableText().toString();
				submitQuestion(questionStr,true);
			break;
			case R.id.right_btn:
				hideKeyboardFor(NewFeedingInfoQuestionActivity.this);
				questionStr = questionEdit.getEditableText().toString();
				if(!StringUtils.isEmpty(questionStr)){
					submitQuestion(questionStr,false);
				}
			break;
		default:
			break;
		}
	}

	/**
	 * search=true publishes the text at once. false shows loading and passes the text to
	 * feedService.selectCases; loading is then left for handleMessage to hide.
	 */
	final void submitQuestion(String queryKey,boolean search) {
		if (search) {
			// Pet info is passed as null, so the post carries no pet.
			BlogBean blog = buildBlog(queryKey, null);
			submitBlog(blog);
		}else {
			showLoading();
			feedService.selectCases(queryKey);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// 问题提交成功
		case 805306372:
			Payload payload = (Payload) message.obj;
			payload.getTag();
			BlogPublishRespBean operationResult = (BlogPublishRespBean) payload.getValue();
			String quesetionId = null;
			// Only a non-null feed id opens QuestionDetailActivity with extra feedid and closes
			// this screen; hideLoading runs either way.
			if (operationResult.getFeedId() != null) {
				quesetionId = operationResult.getFeedId();
				Intent questionIntent = new Intent(NewFeedingInfoQuestionActivity.this, QuestionDetailActivity.class);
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
			
		// 案例搜索没有结果
		case 805306389:
			hideLoading();
			// Reads the field's text when the message arrives, not the text that was searched, so
			// any edits made in between are what get posted.
			BlogBean blog = buildBlog(questionEdit.getEditableText().toString(),null);
			submitBlog(blog);
		break;
		// 案例搜索结果
		case 805306388:
			hideLoading();
			// Expects a Payload wrapping a CaseListRespBean; any other object throws
			// ClassCastException here.
			CaseListRespBean caseRespBean = (CaseListRespBean) ((Payload) message.obj).getValue();
			List<FeedingCase> cases =  caseRespBean.getCaseList();
			if (cases != null && cases.size() > 0) {
				if (searchList != null && searchAdapter != null) {
					searchResultLayout.setVisibility(View.VISIBLE);
					// Replaces the adapter's whole list, so results from an earlier search are
					// dropped.
					searchAdapter.setItems(cases);
					searchAdapter.notifyDataSetChanged();
				}
			}else {
				// A null or empty case list is treated like the not-found message, and the
				// question is posted.
				BlogBean blogBean = buildBlog(questionEdit.getEditableText().toString(),null);
				submitBlog(blogBean);
			}
			break;
		// 案例详情关闭后也关闭本页面
		case 1073741843:
			// 1073741843 is the value FeedingInfoCaseDetailActivity passes to callbackResult from
			// its back and solved buttons.
			finish();
		break;
		}
	}
	
	/**
	 * Sets the same fields as FeedingInfoSearchActivity.buildBlog: type 5, the current user id,
	 * the given pet info and the current time in milliseconds.
	 */
	private BlogBean buildBlog(String content, PetInfo petInfo) {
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
	
	private void submitBlog(BlogBean blog) {
		// A null blog or empty content is dropped silently. Only a real post shows loading, which
		// the posted and post-failed messages then hide.
		if (blog != null && !StringUtils.isEmpty(blog.getContent())) {
			
			showLoading();
			new FeedingInfoSubmitThread(this, blog).start();
		}
	}
	
	class SearchAdapter extends BaseAdapter{
		
		/**
		 * Stays null until setItems is called; getCount then reports 0, so the list draws no rows.
		 */
		private List<FeedingCase> items;
		Activity activity;
		/**
		 * One holder field serves every getView call; it only needs to be valid for the length of
		 * a single call.
		 */
		private ViewHolder holder;
		
		public void setItems(List<FeedingCase> blogs) {
			this.items = blogs;
		}
		
		public SearchAdapter(Activity activity) {
			this.activity = activity;
		}
		
		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}
		
		@Override
		public Object getItem(int position) {
			return items == null ? null : items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by position.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// A new row is inflated once and keeps its ViewHolder in its tag. A recycled row
			// reuses that holder, which avoids repeated findViewById calls.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.feeding_info_adapter_item, null);
				holder.descView = (TextView) convertView.findViewById(R.id.tv_info_desc);
				holder.dividerView = (ImageView) convertView.findViewById(R.id.divider);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// getView runs only for positions below getCount, so items is non-null here.
			FeedingCase feedingCase = items.get(position);
			String desc= "";
			// A null case gives an empty row. Otherwise the description is shown, and content
			// fills in when the description is empty.
			if (feedingCase != null) {
				desc = feedingCase.getDescription();
				if (StringUtils.isEmpty(desc)) {
					desc = feedingCase.getContent();
				}
			}
			// The divider is hidden only on the last row: with 3 cases, position 2 hides it and
			// positions 0 and 1 show it. Both branches set visibility because rows are recycled.
			if (items != null && position == items.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			holder.descView.setText(desc);
			// The listener is rebuilt on each bind, so a recycled row opens the case it now shows
			// rather than the one it showed before.
			convertView.setOnClickListener(new CaseDetailClickListener(this,feedingCase));
			return convertView;
		}
		
	}
	/**
	 * Holds a row's description text and divider views and is kept in that row's tag.
	 */
	private static class ViewHolder {
		private TextView descView;
		private ImageView dividerView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}
}
