/*
 * Feedback form in which the user types text, a counter shows its length, and input is cut to 250
 * characters. Submit rejects empty text with a toast; otherwise it builds a BlogBean and starts a
 * SubmitSuggestThread while a progress dialog shows. The reply comes back as a message: a response
 * with a non-null id shows a success toast, while a null id or the failure code shows a failure
 * toast, and either result closes the screen.
 */
package com.talvetix.tortoise.ui.profile;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SuggestActivity extends BasicActivity implements TextWatcher,
		View.OnClickListener {

	private EditText contentEdit;
	private TextView sizeView;
	private Button submitButton;

	DiscoverStore userService;
	private List<DownloadItem> tags = new ArrayList<DownloadItem>();
	private List<DownloadItem> selectedItems = new ArrayList<DownloadItem>();

	@Override
	protected void handleMessage(Message msg) {
		// The cast runs before the switch, so every message, including codes the switch ignores,
		// must carry a Payload or null in obj.
		Payload payload = (Payload) msg.obj;
		switch (msg.what) {
		case 805306372: {
			dismissProgress();
			// A non-null id in the response counts as success; a null id shows the failure toast,
			// but the screen still closes.
			if (((BlogPublishRespBean) payload.getValue()).getId() != null) {
				Toast.makeText(getApplicationContext(), "反馈成功",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), "发布失败",
						Toast.LENGTH_SHORT).show();
			}
			finish();
		}
			break;
		case 805306373: {
			dismissProgress();
			Toast.makeText(getApplicationContext(), "发布失败",
					Toast.LENGTH_SHORT).show();
			finish();
		}
			break;
		}
		super.handleMessage(msg);
	}

	private BlogBean buildRequest(List<DownloadItem> items) {
		// Joins the item names with commas, leaving a trailing comma after the last one.
		String tag = "";
		for (DownloadItem item : items) {
			String name = item.getName();
			tag += name + ",";
		}
		// Drops the trailing comma: names a and b give "a,b," and then "a,b". An empty list leaves
		// "" unchanged, so substring is never called with a length of zero.
		tag = !TextUtils.isEmpty(tag) ? tag.substring(0, tag.length() - 1) : tag;
		BlogBean blog = new BlogBean();
		blog.setContent(contentEdit.getText().toString());
		blog.setUserId(BaseApplication.getCurrentUserId());
		blog.setTags(tag);
		// Type 99, location, platform and version are fixed on every request; only content, user
		// id and tags vary.
		blog.setType(99);
		blog.setLocation("122.01,90.122");
		blog.setPlatform("android");
		blog.setVersion("11");
		return blog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suggest_publish);
		// Called here before initViews, so userService is set before the submit button can be
		// tapped.
		initServices();
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.title_textView))
				.setText(R.string.add_suggest_title);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.back);
		ImageView doneBtn = (ImageView) findViewById(R.id.right_btn);
		doneBtn.setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.add_suggest);
		submitButton.setOnClickListener(this);

		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.suggest_publish_et);
		contentEdit.addTextChangedListener(this);
		sizeView = (TextView) findViewById(R.id.text_size_tv);
	}

	private void submitSuggest(final BlogBean request) {
		showProgress();
		new SubmitSuggestThread(this, request).start();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Closes the keyboard for every tap handled here, before the switch runs.
		closeKeyboard();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.add_suggest:
			// Empty text only shows a toast; nothing is built or sent.
			if (StringUtils.isEmpty(contentEdit.getText().toString())) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
			} else {
				// Clears focus before sending, so the text is read while the field is no longer
				// being edited.
				contentEdit.clearFocus();
				BlogBean blogBean = buildRequest(tags);
				submitSuggest(blogBean);
			}
			break;
		}
	}

	@Override
	protected void initServices() {
		userService = getService(DiscoverStore.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2,
			int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The counter shows the current length. For example, pasting up to 251 characters sets the
		// counter to 250 and the text to the first 250 characters. That setText fires this watcher
		// again with exactly 250 characters, so the second pass only refreshes the counter.
		sizeView.setText(String.valueOf(editable.length()));
		if (editable.length() > 250) {
			sizeView.setText("250");
			contentEdit.setText(editable.subSequence(0, 250));
		}
	}
}
