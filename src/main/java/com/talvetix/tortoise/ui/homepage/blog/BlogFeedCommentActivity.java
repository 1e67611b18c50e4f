/*
 * Screen for writing a comment on one blog post, read from the "blogBean" intent extra. The user
 * types up to 250 characters while a live count is shown. The publish button builds a BlogComment
 * for the current user and sends it on a CommentSubmitThread. Results come back as messages to
 * handleStateMessage, which hides the loading indicator, shows a toast, and closes the screen when
 * the response status code is 0.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.BlogCommentRespBean;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

public class BlogFeedCommentActivity extends BasicActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Obtained in initService during onCreate; null before that.
	 */
	DiscoverStore presenter;
	private EditText commentEdit;

	@Override
	protected void handleStateMessage(Message message) {
		// 处理相关消息
		dismissLoading();
		switch (message.what) {
		case 805306378://提交评论
			// Here the payload wraps a BlogCommentRespBean. Status code 0 counts as success and
			// finishes the screen; any other code keeps it open so the text can be sent again.
			Payload submitData = (Payload) message.obj;
			BlogCommentRespBean resp = (BlogCommentRespBean) submitData.getValue();
			if (resp.getStatus().getCode() == 0) {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
			break;
		case 805306379:
			// This outcome shows a toast and leaves the screen and its text as they are.
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// The base class still gets every message after the local cases.
		super.handleStateMessage(message);
	}

	private com.talvetix.tortoise.common.model.BlogBean blogBean;
	private EditText contentEdit;
	private TextView countText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_blog_feed_comment);
		// The post each new comment is attached to; onClick reads its feed id when publish is
		// pressed.
		blogBean = (BlogBean) getIntent().getSerializableExtra("blogBean");
		// initService runs before initViews, so the store exists before any click listener is
		// attached.
		initService();
		initViews();
	}

	private void initViews() {
		initTitleBar();
		commentEdit = (EditText) this.findViewById(R.id.comment_content_et);
		// Both fields point at the same EditText; afterTextChanged writes back through
		// contentEdit.
		contentEdit = commentEdit;
		countText = (TextView) findViewById(R.id.text_size_tv);
		// The activity watches its own input so the character count stays in step with the text.
		commentEdit.addTextChangedListener(this);
	}

	private void initTitleBar() {
		TextView titleView = (TextView) this.findViewById(R.id.title_textView);
		titleView.setText(R.string.sns_publish_feed_comment);

		LinearLayout backView = (LinearLayout) this.findViewById(R.id.back);
		ImageView publishView = (ImageView) this.findViewById(R.id.right_btn);
		publishView.setVisibility(View.VISIBLE);
		publishView.setImageResource(R.drawable.icon_publish_selector);
		publishView.setOnClickListener(this);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The keyboard is closed on every click, before the view id is checked.
		closeKeyboard();
		switch (viewId) {
		case R.id.back:
			finish();
			break;

		case R.id.right_btn:
			// The text is trimmed, so input made only of spaces counts as empty and nothing is
			// sent.
			String content = commentEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(content)) {
				com.talvetix.tortoise.common.model.BlogComment comment = new BlogComment();
				String blogId = blogBean.getFeedId();
				comment.setUserId(BaseApplication.getCurrentUserId());
				comment.setBlogId(blogId);
				comment.setContent(content);
				// No reply-to id is set on this screen; only user, blog id, content and an empty
				// reply name are filled in.
				comment.setReplyName("");
				submitComment(comment);
			}
			break;
		default:
			break;
		}
	}

	private void submitComment(com.talvetix.tortoise.common.model.BlogComment comment) {
		// Loading is shown before the thread starts; handleStateMessage dismisses it when a result
		// arrives.
		showLoading();
		CommentSubmitThread thread = new CommentSubmitThread(this, comment);
		thread.start();
	}

	// ----- init service ----- //
	@Override
	protected void initService() {
		presenter = getService(DiscoverStore.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
	
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
            int count) {
	
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count shows the raw length, spaces included.
		countText.setText(s.length()+"");
		if(s.length()>250){			
			countText.setText("250");
			// Cutting to 250 fires this watcher once more with length 250, which only sets the
			// count, so the cycle ends there. For example, pasting up to 260 characters keeps the
			// first 250 and shows 250.
			contentEdit.setText(s.subSequence(0, 250));
		}
    }
}
