/*
 * Shows one question with its replies and lets the user reply, attach an image, add linked goods
 * to a temporary cart, or delete a question they own. onCreate runs initLogics, then initViews,
 * then loadData, and that order matters: loadData calls questionService, which initLogics sets,
 * and passes feedId, which initViews reads from the intent. Slow work runs on helper threads that
 * reach into package-private fields such as questionService. handleStateMessage then handles each
 * outcome by msg.what. It updates shared state (feedImageUrl, goodsId, goodsNum, uploadedImages)
 * and the views, and often starts another loadQuestion.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog.BasicDialogBuilder;
import com.talvetix.tortoise.shop.ui.ShoppingCartActivity;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class QuestionDetailActivity extends BasicActivity implements View.OnClickListener, View.OnLongClickListener {
	private LinearLayout backLayout;
	private TextView titleView;
	private ImageView rightButton;
	private EditText chatEdit;
	private Button sendButton;
	private RelativeLayout replyContainer;
	private LinearLayout buttonLayout;
	private ImageView addPicButton;
	private Button addImgButton;
	private Button addCommentButton;
	private Button addGoodsButton;
	ListView messageList;
	// 聊天记录下拉刷新布局
	private PtrClassicFrameLayout refreshLayout;
	private QuestionDetailAdapter adapter;
	private RelativeLayout editContainer;
	private String feedImageUrl = null;
	// 服务层
	com.talvetix.tortoise.discover.DiscoverStore questionService;
	private com.talvetix.tortoise.callback.PetService cartService;
	com.talvetix.tortoise.discover.UploadCallback reportService;
	/**
	 * * 传递过来的问题ID
	 */
	String feedId;
	/**
	 * Set from the "needQueryServer" intent extra. loadData requests feed detail from the server
	 * only when this is true and feedId is non-null.
	 */
	private boolean needQueryServer = false;
	// 问题内容
	com.talvetix.tortoise.common.model.BlogBean question;
	// 问题回复内容
	List<com.talvetix.tortoise.common.model.BlogComment> comments;
	// 上传图片列表
	List<String> selectedImagePaths = new ArrayList<String>();
	/**
	 * Its size plus the size of failedImages is compared with selectedImagePaths.size() in
	 * handleStateMessage to detect that every selected image has an outcome.
	 */
	List<com.talvetix.tortoise.common.model.DownloadItem> uploadedImages = new ArrayList<com.talvetix.tortoise.common.model.DownloadItem>();
	private List<com.talvetix.tortoise.common.model.DownloadItem> failedImages = new ArrayList<com.talvetix.tortoise.common.model.DownloadItem>();

	/**
	 * goodsId and goodsNum are comma-separated lists filled from state message 805306399. The
	 * add-goods click acts only when both are non-null.
	 */
	private String goodsId = null;
	private String goodsNum =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail);

		// Must run before loadData, which uses questionService.
		initLogics();
		// Must run before loadData, because feedId is read from the intent here.
		initViews();

		loadData();
	}

	private void loadData() {
		questionService.reportFeed(feedId);

		if (needQueryServer && feedId != null) {
			questionService.queryFeedDetail(BaseApplication.getCurrentUserId(), feedId);
		}

		// The adapter is created before the first load starts. Case 0 of handleStateMessage skips
		// the adapter update when it is null.
		adapter = new QuestionDetailAdapter(this, this);
		messageList.setAdapter(adapter);
		// Passes pullRefresh=true for this first load. Later reloads from handleStateMessage pass
		// false.
		loadQuestion(true);
	}

	private void initViews() {
		// Without an intent, feedId stays null and needQueryServer stays false.
		if (getIntent() != null) {
			feedId = getIntent().getStringExtra("feedid");
			needQueryServer = getIntent().getBooleanExtra("needQueryServer", false);
		}
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.question_detail_title);
		rightButton = (ImageView) findViewById(R.id.right_btn);
		chatEdit = (EditText) findViewById(R.id.chat_edittext);
		sendButton = (Button) findViewById(R.id.send_btn);
		addPicButton = (ImageView) findViewById(R.id.add_pic_btn);
		buttonLayout = (LinearLayout) findViewById(R.id.btn_lay);
		addImgButton = (Button) findViewById(R.id.btn_add_img);
		addCommentButton = (Button) findViewById(R.id.btn_add_comment);
		addGoodsButton = (Button) findViewById(R.id.btn_add_goods);
		messageList = (ListView) findViewById(R.id.message_list);
		messageList.setOnLongClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		addPicButton.setOnClickListener(this);
		addImgButton.setOnClickListener(this);
		addCommentButton.setOnClickListener(this);
		addGoodsButton.setOnClickListener(this);

		editContainer = (RelativeLayout) findViewById(R.id.edit_container);
		replyContainer = (RelativeLayout) findViewById(R.id.chat_reply_relative);

		initRefreshLayout();
	}

	/**
	 * 更新各布局显示或隐藏
	 */
	private void updateViewVisibility() {
		// Every branch hides editContainer and replyContainer. Status "4" also hides the image and
		// comment buttons, and type 1 (when status is neither "1" nor "4") hides the whole button
		// row.
		if (question != null && "1".equals(question.getStatus())) {
			replyContainer.setVisibility(View.GONE);
			editContainer.setVisibility(View.GONE);
		} else if (question != null && "4".equals(question.getStatus())) {
			editContainer.setVisibility(View.GONE);
			replyContainer.setVisibility(View.GONE);
			addImgButton.setVisibility(View.GONE);
			addCommentButton.setVisibility(View.GONE);
		} else {
			if (question != null && question.getType() == 1) {
				editContainer.setVisibility(View.GONE);
				replyContainer.setVisibility(View.GONE);
				buttonLayout.setVisibility(View.GONE);
			} else {
				editContainer.setVisibility(View.GONE);
				replyContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 异步 刷新数据
	 * 
	 * @param pullRefresh
	 */
	private void loadQuestion(boolean pullRefresh) {
		// Each call starts a new thread, so overlapping refreshes are not merged.
		new Thread(new RefreshDataRunnable(this, pullRefresh)).start();
	}

	private void initRefreshLayout() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.message_refresh_layout);
		// Ties the pull header's last-update time to this activity.
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new QuestionPtrHandler(this));
		refreshLayout.addPtrUIHandler(new QuestionPtrUIHandler(this));
	}

	private void scrollToBottom() {
		if (messageList != null) {
			// Selecting at getCount() moves the list to its end, so the newest reply is visible
			// after a reload.
			messageList.setSelection(messageList.getCount());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_btn:
			String text = chatEdit.getText().toString();
			// Empty input shows a tip and submits nothing.
			if (StringUtils.isEmpty(text)) {
				Toast.makeText(this, R.string.comment_content_empty_tip, Toast.LENGTH_SHORT).show();
				break;
			}
			// Status "4" blocks the reply and shows the closed-question tip instead.
			if (question != null && "4".equals(question.getStatus())) {
				// 问题已关闭
				Toast.makeText(this, R.string.question_close_tip, Toast.LENGTH_SHORT).show();
			} else {
				// A null image list gives the reply an empty imageIds string.
				submitComment(buildComment(null,feedId ,text));
				hideKeyboardFor(this);
			}

			break;
		case R.id.add_pic_btn:
			final Intent mediaPickerIntent = new Intent(this, MediaChoseActivity.class);
			// Single-pick mode, one image at most. Request code 1000 is shared with btn_add_img,
			// so onActivityResult treats both pickers the same way.
			mediaPickerIntent.putExtra("chose_mode", 1);
			mediaPickerIntent.putExtra("max_chose_count", 1);
			startActivityForResult(mediaPickerIntent, 1000);
			break;
		case R.id.btn_add_img:

			// Does nothing until feedImageUrl has been set by message 805306399.
			if (feedImageUrl != null) {
				final Intent mediaPickerIntent2 = new Intent(this, MediaChoseActivity.class);
				mediaPickerIntent2.putExtra("crop", true);
				mediaPickerIntent2.putExtra("crop_image_w", 480);
				mediaPickerIntent2.putExtra("crop_image_h", 480);
				startActivityForResult(mediaPickerIntent2, 1000);
			}

			break;
		case R.id.btn_add_comment:
			showCommentDialog();
			break;
		case R.id.btn_add_goods:
			if (goodsId != null && goodsNum !=null) {
				// 添加商品
				showProgressDialog();
				addGoodsToCart(goodsId, goodsNum);
			}

			break;
		case R.id.right_btn:
			if(question != null){
				String quesId = question.getUserId();
				// This local feedId shadows the field and is taken from the loaded question.
				String feedId = question.getFeedId();
				// Only the question's owner is asked to confirm deletion.
				if (quesId != null && BaseApplication.getCurrentUserId() != null
						&& BaseApplication.getCurrentUserId().equals(quesId)) {
					// 删除自己的问题
					showConfirmDialog(R.string.prompt_delete, R.string.dialog_msg_delete_question,
							new ConfirmClickListener(this, quesId, feedId));
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 添加商品到购物车
	 * 
	 * @param documentId
	 * @param quantity
	 */
	private void addGoodsToCart(String documentId, String quantity) {
		if (BaseApplication.getShopCookie() != null && documentId != null && quantity != null) {
			// 添加入购物车
			String goodsIds[] = documentId.split(",");
			String goodsNums[] = quantity.split(",");
			String urlParm = null;
			// The id list and the quantity list must have the same count. If they differ, the
			// method logs, hides the dialog and returns without sending anything.
			if (goodsIds.length == goodsNums.length) {
				for (int i = 0; i < goodsIds.length; i++) {
					if (i == 0) {
						urlParm = "&goods_id[]=" + goodsIds[i];
					} else {
						urlParm += "&goods_id[]=" + goodsIds[i];
					}
					urlParm += "&goods_num[]=" + goodsNums[i];
					urlParm += "&type[]=goods";
				}
			} else {
				Logger.error("add_to_cart", "goods id and goods num lists differ in length, cannot add goods to cart.");
				hideProgressDialog();
				return;
			}

			urlParm += "&tempcart=1";
			Logger.info("JL", "parm:" + urlParm);
			cartService.addGoodsToTempCart(urlParm);
			showProgressDialog();
		} else {
			Logger.error("add_to_cart", "cookie or productid missed ,cannot add goods to card.");
			hideProgressDialog();
		}
	}

	/**
	 * 构造评论
	 * 
	 * @param list
	 * @param feedId
	 * @param comment
	 * @return
	 */
	com.talvetix.tortoise.common.model.BlogComment buildComment(List<com.talvetix.tortoise.common.model.DownloadItem> list, String feedId,
			String comment) {
		com.talvetix.tortoise.common.model.BlogComment feedReply = new com.talvetix.tortoise.common.model.BlogComment();
		List<com.talvetix.tortoise.common.model.DownloadItem> imageUrls = list;
		String ids = "";
		// Each id is followed by a comma, so ids A and B give "A,B," and a null list gives "".
		if (imageUrls != null) {
			for (com.talvetix.tortoise.common.model.DownloadItem info : imageUrls) {
				String id = info.getId();
				ids += id + ",";
			}
		}
		feedReply.setUserId(BaseApplication.getCurrentUserId());
		feedReply.setFeedId(feedId);
		feedReply.setContent(comment);
		feedReply.setTime(System.currentTimeMillis());
		feedReply.setImageIds(ids);
		feedReply.setUserTag("hi");
		return feedReply;
	}

	
	/**
	 * 构造feed的image数据
	 * 
	 * @param goodsIds
	 * @param editFeedId
	 * @param eyePurl
	 * @return
	 */
	private com.talvetix.tortoise.common.model.ActivityInfo2 buildFeedReport(List<com.talvetix.tortoise.common.model.DownloadItem> goodsIds, String editFeedId,
			String eyePurl) {
		com.talvetix.tortoise.common.model.ActivityInfo2 feed = new com.talvetix.tortoise.common.model.ActivityInfo2();
		List<com.talvetix.tortoise.common.model.DownloadItem> ids = goodsIds;
		String idss = "";
		if (ids != null) {
			// Ids are joined with no separator here, so A and B give "AB".
			for (com.talvetix.tortoise.common.model.DownloadItem info : ids) {
				String id = info.getId();
				idss += id;
			}
		}
		if (eyePurl != null) {
			feed.setImageUrl(eyePurl);
		}
		if (editFeedId != null) {
			feed.setFeedId(editFeedId);
		}

		if (idss != null) {
			feed.setImageIds(idss);
		}

		return feed;

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles request code 1000 from either picker and ignores a result with no data.
		if (requestCode == 1000 && data != null) {
			if (question != null && "4".equals(question.getStatus())) {
				// 问题已关闭
				Toast.makeText(this, R.string.question_close_tip, Toast.LENGTH_SHORT).show();
			} else {
				// Replaces the previous selection with the picker's "data" list, which may be
				// null. Upload starts only for a non-empty list.
				selectedImagePaths = data.getStringArrayListExtra("data");
				if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
					showProgressDialog();
					uploadSelectedImages();
				}
			}
		}
	}

	/**
	 * 上传已选取的图片
	 */
	private void uploadSelectedImages() {
		new ClearAndLoadThread(this).start();
	}

	/**
	 * 弹出评论对话框
	 */
	private void showCommentDialog() {
		View dialogLayout = getLayoutInflater().inflate(R.layout.note_edittext, null);
		EditText editText = (EditText) dialogLayout.findViewById(R.id.note_edit);
		editText.setHint(R.string.add_comment_dialog_hint);

		BasicDialogBuilder builder = new BasicDialogBuilder(this);
		// The positive button is labelled cancel and has no listener. The neutral button is
		// labelled OK, and its CommentDialogListener gets the dialog's EditText.
		builder.setTitle3(getString(R.string.add_comment_dialog_title)).setCustomView(dialogLayout)
				.setPositiveButton(R.string.dialog_btn_cancel, null);
		builder.setNeutralButton(R.string.dialog_btn_ok, new CommentDialogListener(this, editText));
		builder.create().show();
	}

	/**
	 * 提交评论
	 * 
	 * @param feedReply
	 */
	void submitComment(com.talvetix.tortoise.common.model.BlogComment feedReply) {
		// The dialog is shown before the thread starts. handleStateMessage hides it first thing on
		// every message.
		showProgressDialog();
		new CommentSubmitThread(this, feedReply).start();
	}

	@Override
	protected void initLogics() {
		questionService = getLogic(com.talvetix.tortoise.discover.DiscoverStore.class);
		cartService = getLogic(com.talvetix.tortoise.callback.PetService.class);
		reportService = getLogic(com.talvetix.tortoise.discover.UploadCallback.class);

	}

	@Override
	protected void onDestroy() {
		// The clearDiskCache() call runs on a background thread. The clearMemory() call runs here before
		// super.onDestroy().
		new Thread(new ImageLoaderReleaseTask(this)).start();
		// Glide requires clearMemory on the main thread and clearDiskCache off it, so the two
		// calls are split this way.
		Glide.get((Context) this).clearMemory();
		super.onDestroy();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// The progress dialog is hidden for every message, including ones this switch ignores.
		hideProgressDialog();
		switch (msg.what) {

		case -2147483643:
			// The payload value is a String that becomes the adapter's title.
			Payload textPayload = (Payload) msg.obj;
			String text = (String) textPayload.getValue();
			adapter.setTitle(text);
			break;
		case -1879048191:
			Payload uploadImagePayload = (Payload) msg.obj;
			com.talvetix.tortoise.common.model.DownloadItem feedImage = (com.talvetix.tortoise.common.model.DownloadItem) uploadImagePayload.getValue();
			// Each success adds one image. For example, with 2 selected and none failed, the first
			// success gives 1≠2, and the second gives 2==2 and triggers the feed report.
			uploadedImages.add(feedImage);
			if (uploadedImages.size() + failedImages.size() == selectedImagePaths.size()) {
				Logger.info("JL", "UPLOAD_FILE_SUCCESS");
				// The report is submitted only if feedImageUrl is already known.
				if (feedImageUrl != null) {
					submitFeedReport(buildFeedReport(uploadedImages, feedId, feedImageUrl));
				}

			}
			break;
		case -1879048190:
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			break;
		case 0:
			// Only the question's owner gets the delete button and has the title replaced.
			if (question != null && BaseApplication.getCurrentUserId() != null
					&& BaseApplication.getCurrentUserId().equals(question.getUserId())) {
				// 当前用户是提问者,则显示删除按钮
				rightButton.setOnClickListener(this);
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setImageResource(R.drawable.icon_delete_selector);
				titleView.setText(question.getDetail().getTitle());
			}
			// Pushes the current question and comments fields into the adapter, then updates
			// visibility and scrolls.
			if (adapter != null) {
				adapter.setQuestion(question);
				adapter.setReplies(comments);
				adapter.notifyDataSetChanged();
				updateViewVisibility();
				scrollToBottom();
			}
			break;
		case 805306376:
			// Stops the pull indicator before reloading, with the pull flag false.
			refreshLayout.refreshComplete();
			loadQuestion(false);
			break;
		case 805306378:
			// Clears the input box, then reloads the replies.
			if (chatEdit != null) {
				chatEdit.setText("");
			}
			loadQuestion(false);
			break;
		case 805306379:
			Toast.makeText(this, R.string.comment_fail_tip, Toast.LENGTH_SHORT).show();
			break;
		case 805306384:
			hideProgressDialog();
			// The delete succeeded, so the screen closes.
			finish();
			break;
		case 805306385:
			hideProgressDialog();
			Toast.makeText(getApplicationContext(), "删除问题失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;
		case 805306397:
		case 805306398:
			loadQuestion(false);
			break;
		case 805306399:
			Payload report = (Payload) msg.obj;
			com.talvetix.tortoise.common.model.ActivityRecord record = (com.talvetix.tortoise.common.model.ActivityRecord) report.getValue();
			// The feed image URL is read from the activity's start-time field.
			feedImageUrl = record.getActivity().getStartTime();
			// 获取关联商品列表ID
			goodsId = record.getActivity().getExtraFour();
			//获取商品数量列表
			goodsNum = record.getActivity().getExtraFive();
			Logger.info("JL", "goodsId="+goodsId+"----goodsNum="+goodsNum);
			// The add-goods button appears unless either value is the literal string "null".
			if(!goodsId.equals("null") && !goodsNum.equals("null")){
				addGoodsButton.setVisibility(View.VISIBLE);
			}
			
			break;
		case 805306400:
			Logger.warning("JL", "error in getreportinfo error after upload img success");
			break;
		case 1073741844:
			hideProgressDialog();
			Toast.makeText(this, "添加商品失败！", Toast.LENGTH_SHORT).show();
			break;
		case 1073741845:
			hideProgressDialog();
			// Opens the cart with "TEMP" set to 1.
			Intent intent = new Intent(this, ShoppingCartActivity.class);
			intent.putExtra("TEMP", 1);
			startActivity(intent);
			break;
		default:
			break;
		}
		// The base class sees every message after the local handling.
		super.handleStateMessage(msg);
	}

	@Override
	public boolean onLongClick(View v) {
		// The long click counts as handled whenever an adapter exists. The tag is read but not
		// used.
		if (adapter != null) {
			if (v.getTag() instanceof com.talvetix.tortoise.common.model.MessageTag) {
				com.talvetix.tortoise.common.model.MessageTag info = (com.talvetix.tortoise.common.model.MessageTag) v.getTag();

			}

			return true;
		}
		return false;
	}

	/**
	 * 更新feed的image数据
	 * 
	 * @param feed
	 */
	private void submitFeedReport(com.talvetix.tortoise.common.model.ActivityInfo2 feed) {
		Logger.info("JL", "editFeedReport");
		showProgressDialog();
		// ReportSubmitThread calls questionService.updateFeedReport on its own thread.
		new ReportSubmitThread(this, feed).start();
	}

}
