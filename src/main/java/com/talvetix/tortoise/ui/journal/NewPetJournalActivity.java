/*
 * Screen for writing a pet journal entry. JournalLoadTask builds journalNodes on a worker thread
 * and JournalHandler loads them into contentView. A tapped item opens JournalSingleChoiceActivity,
 * and an answer to an enabled node reloads the following nodes through NodeLoadTask. Pictures come
 * back through onActivityResult into picPaths. On commit, UploadThread sends them, and
 * handleMessage counts the uploads until it can call buildJournal and submitJournal. CommitThread
 * then posts the journal, and its result message opens the detail screen. The package-private
 * fields are the state that these helper classes read and write.
 */
package com.talvetix.tortoise.ui.journal;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.JournalNodeDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.common.model.ContentInfo;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.discover.UploadCallback;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NewPetJournalActivity extends BasicActivity implements
		View.OnClickListener, JournalContentView.ItemSelectListener {
	private TextView titleText;
	private LinearLayout backLayout;
	private ImageView rightButton;
	private EditText noteEdit;
	private RelativeLayout noteLayout;
	private ImageView addPicButton;
	private RelativeLayout picLayout1;
	private RelativeLayout picLayout2;
	private RelativeLayout picLayout3;
	private ImageView picView1;
	private ImageView picView2;
	private ImageView picView3;
	private Button commitButton;
	private File cameraFile = null;
	
	JournalContentView contentView;

	/**
	 * Local paths of chosen pictures in display order; only the first three get a slot, and slot
	 * taps map to indexes 0 to 2 of this list.
	 */
	List<String> picPaths = new ArrayList<String>();
	/**
	 * Images reported uploaded for the current commit; UploadThread clears it, and handleMessage
	 * compares its size with picPaths to decide when to submit.
	 */
	List<DownloadItem> uploadedPics = new ArrayList<DownloadItem>();
	private List<DownloadItem> failedPics = new ArrayList<DownloadItem>();

	DiscoverStore journalService;
	UploadCallback uploadService;
	/**
	 * Replaced in onCreate by the "petinfo" extra, which may be null; JournalLoadTask then posts
	 * nothing.
	 */
	PetInfo petInfo = new PetInfo();

	private PetService presenter;

	/**
	 * Created during construction on the main thread, so JournalHandler's view updates run there.
	 */
	Handler handler = new JournalHandler(this);

	/**
	 * Written by JournalLoadTask and NodeLoadTask on worker threads, then read by JournalHandler
	 * after their message arrives.
	 */
	List<ContentInfo> journalNodes;
	
	private File cropFile;
	
	/**
	 * Item whose answer screen was opened last; results 1001 and 1003 store its value, and message
	 * 102 removes the items after it.
	 */
	JournalItem currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_journal_activity);
		// getExtras() must not be null here; the pet is set before loadJournalNodes because the
		// load task reads petInfo.
		petInfo = (PetInfo) this.getIntent().getExtras().get("petinfo");

		initViews();
		loadJournalNodes();
	}

	private void initViews() {
		titleText = (TextView) findViewById(R.id.title_textView);
		titleText.setText(R.string.new_journal_title);

		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);

		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);

		noteEdit = (EditText) findViewById(R.id.diseasenote_edit);
		noteLayout = (RelativeLayout) findViewById(R.id.diseasenote_lay);

		noteLayout.setOnClickListener(this);

		addPicButton = (ImageView) findViewById(R.id.add_pic_img);
		addPicButton.setOnClickListener(this);

		picView1 = (ImageView) findViewById(R.id.pic_img1);
		picView2 = (ImageView) findViewById(R.id.pic_img2);
		picView3 = (ImageView) findViewById(R.id.pic_img3);

		picLayout1 = (RelativeLayout) findViewById(R.id.pic_img_lay1);
		picLayout2 = (RelativeLayout) findViewById(R.id.pic_img_lay2);
		picLayout3 = (RelativeLayout) findViewById(R.id.pic_img_lay3);

		picLayout1.setOnClickListener(this);
		picLayout2.setOnClickListener(this);
		picLayout3.setOnClickListener(this);

		commitButton = (Button) findViewById(R.id.btn_commit_medical_question);
		commitButton.setOnClickListener(this);
		
		// If the stub is missing, contentView stays null and JournalHandler skips its updates.
		ViewStub stub = (ViewStub) findViewById(R.id.diseasecontent_viewstub);
		if(stub != null){
			View container = stub.inflate();
			contentView = (JournalContentView) container.findViewById(R.id.journal_container);
			contentView.setListener(this);
		}
	}
	
	/**
	 * Runs the database lookups off the UI thread; the result arrives as handler message 101.
	 */
	private void loadJournalNodes() {
		JournalLoadTask loadTask = new JournalLoadTask(this);
		Thread loadThread = new Thread(loadTask);
		loadThread.start();
	}

	/**
	 * Turns a comma-separated path label into nodes: "JOURNODE-" tokens are looked up by node id,
	 * and the first "JOURVALUE-" token is looked up by value id and marked enabled. Null text
	 * gives null, and a label without commas is handled as a single token. For example,
	 * "JOURNODE-1,JOURNODE-2,JOURVALUE-7,JOURNODE-3" yields nodes 1 and 2, then the enabled node
	 * for value 7, and JOURNODE-3 is never read. Unknown ids and tokens with other prefixes add
	 * nothing.
	 */
	List<ContentInfo> parseJournalNodes(String text) {
		List<ContentInfo> nodes = null;
		if(text == null){
			return nodes;
		}else{
			nodes = new ArrayList<ContentInfo>(); 
		}
		if(text.contains(",")){
			List<String> ids = new ArrayList<String>();
			String[] arr = text.split(",");
			int len = arr.length;
			for(int i = 0; i < len; i++){
				String path = arr[i];
				if((path != null && path.startsWith("JOURNODE-"))){
					ids.add(path);
					ContentInfo journalNode = JournalNodeDbHelper.getInstance().findNode(path);
					if(journalNode != null){
						nodes.add(journalNode);
					}
				}else if((path != null && path.startsWith("JOURVALUE-"))){
						ContentInfo journalNode =
											JournalNodeDbHelper.getInstance().findNodeByValueId(path);
						if(journalNode != null){
							journalNode.setEnabled(true);
							nodes.add(journalNode);
						}
						// A value token ends the parse, so every token after it is ignored.
						break;
				}
			}
		}else{
			if(text != null && text.startsWith("JOURNODE-")){
					ContentInfo node = JournalNodeDbHelper.getInstance().findNode(text);
					if(node != null){
						nodes.add(node);
					}
			}else if(text != null && text.startsWith("JOURVALUE-")){
					ContentInfo node = JournalNodeDbHelper.getInstance().findNodeByValueId(text);
					if(node != null){
						node.setEnabled(true);
						nodes.add(node);
					}
			}
		}
		return nodes;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();

			break;
		case R.id.diseasenote_lay:
			break;

		// Each slot asks to delete the picture at its index: 0, 1 or 2.
		case R.id.pic_img_lay1:
			int position = 0;
			showDeletePicDialog(position);
			break;

		case R.id.pic_img_lay2:
			position = 1;
			showDeletePicDialog(position);
			break;

		case R.id.pic_img_lay3:
			position = 2;
			showDeletePicDialog(position);
			break;

		// Opens the picker asking for a 480 by 480 crop; the chosen file returns under request
		// 1000.
		case R.id.add_pic_img: {
			Intent intent = new Intent(this, MediaChoseActivity.class);
			intent.putExtra("crop", true);
			intent.putExtra("crop_image_w", 480);
			intent.putExtra("crop_image_h", 480);

			startActivityForResult(intent, 1000);
			break;
		}
		case R.id.right_done_btn:
		case R.id.right_btn:
		case R.id.btn_commit_medical_question:
			hideKeyboardFor(this);
			commitQuestion();
			break;
		}
	}

	private void showDeletePicDialog(int position) {
		showConfirmDialog(R.string.prompt_delete,
				R.string.dialog_msg_delete_pic, new DeletePicListener(this,
						position));
	}

	@Override
	protected void initServices() {
		journalService = getService(DiscoverStore.class);
		presenter = super.getService(PetService.class);
		uploadService = getService(UploadCallback.class);
	}

	private void uploadPics() {
		showLoading();
		UploadThread uploadThread = new UploadThread(this);
		uploadThread.start();
	}

	/**
	 * Proceeds only when every item is answered, then requires a non-empty note, at least one
	 * picture and a note of at least 25 characters. Unanswered items return with no message. With
	 * pictures present, uploading starts, and submission waits for the upload results in
	 * handleMessage.
	 */
	private void commitQuestion() {
		if(contentView.isAllAnswered()){
			if (StringUtils.isEmpty(noteEdit.getText().toString())) {
				Toast.makeText(this, "还是说点什么吧", Toast.LENGTH_SHORT).show();
			} else if (picPaths == null || picPaths.size() < 1) {
				Toast.makeText(this, R.string.please_commit_photo,
						Toast.LENGTH_SHORT).show();
			} else {
				if (noteEdit.getText().toString().length() < 25) {
					Toast.makeText(this, "不少于25字", Toast.LENGTH_SHORT).show();
				} else {
					if (picPaths != null && picPaths.size() >= 1) {
						uploadPics();
					}else{
						String content = noteEdit.getText().toString();
						BlogBean journal = buildJournal(null, petInfo, content);
						submitJournal(journal);
					}
				}
			}
		}
	}

	/**
	 * Shows one slot per path, up to three, and hides the rest; paths past the third are kept but
	 * not shown.
	 */
	public void refreshPicViews() {
		if (picPaths == null || picPaths.size() < 1) {
			picLayout1.setVisibility(View.GONE);
			picLayout2.setVisibility(View.GONE);
			picLayout3.setVisibility(View.GONE);
		} else if (picPaths.size() == 1) {
			picLayout1.setVisibility(View.VISIBLE);
			picLayout2.setVisibility(View.GONE);
			picLayout3.setVisibility(View.GONE);

			// Memory and disk caching are off, so a file rewritten at the same path is loaded
			// again rather than taken from cache.
			Glide.with(this).load(picPaths.get(0)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView1);
		} else if (picPaths.size() == 2) {
			picLayout1.setVisibility(View.VISIBLE);
			picLayout2.setVisibility(View.VISIBLE);
			picLayout3.setVisibility(View.GONE);

			Glide.with(this).load(picPaths.get(0)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView1);

			Glide.with(this).load(picPaths.get(1)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView2);
		} else if (picPaths.size() >= 3) {
			picLayout1.setVisibility(View.VISIBLE);
			picLayout2.setVisibility(View.VISIBLE);
			picLayout3.setVisibility(View.VISIBLE);

			Glide.with(this).load(picPaths.get(0)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView1);

			Glide.with(this).load(picPaths.get(1)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView2);

			Glide.with(this).load(picPaths.get(2)).skipMemoryCache(true)
					.diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.img_default)
					.error(R.drawable.img_default).centerCrop().into(picView3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		String path = null;

		// Any result other than RESULT_OK is ignored, including cancel.
		switch (resultCode) {
		case RESULT_OK:

			switch (requestCode) {
			// Only the first returned filename is used, and only if that file exists.
			case 1000: {
				ArrayList<String> result = imageReturnedIntent
						.getStringArrayListExtra("data");
				if ((result != null) && (!result.isEmpty())) {
					String filename = result.get(0);
					Logger.debug("devtag",
							"onActivityResult REQUEST_IMAGE filename= "
									+ filename);
					if (filename != null) {
						File file = new File(filename);
						if (file != null && file.exists()) {
							picPaths.add(filename);

							refreshPicViews();
						}
					}
				}

				break;
			}
			case 5:
				if (imageReturnedIntent != null) {
					Uri uri = imageReturnedIntent.getData();
					if (uri != null) {
						if (uri.toString().startsWith("content")) {
							path = getPathFromUri(uri);
						} else {
							path = uri
									.toString()
									.substring(
											uri.toString().indexOf(":") + 3);
						}
					}
					String decodeUrl;
					try {
						decodeUrl = URLDecoder.decode(path, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						decodeUrl = URLDecoder.decode(path);
					}
					picPaths.add(decodeUrl);
					cropPic(uri, 6, this);
				}
				break;
			// Uses the path from the returned URI, or a fixed file under external storage when
			// there is none, while the crop itself reads cameraFile.
			case 4:
				if (imageReturnedIntent != null
						&& imageReturnedIntent.getData() != null) {
					path = getPathFromUri(imageReturnedIntent.getData());
				}
				if (StringUtils.isEmpty(path)) {
					path = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/tortoise/tmp_profilepic.jpg";
				}
				picPaths.add(path);
				if (!StringUtils.isEmpty(path)) {
					cropPic(Uri.fromFile(cameraFile), 6, this);
				}

				break;

			// Reads the cropped bitmap from the "data" extra, which cropPic requests with
			// return-data, and shows it in the first slot.
			case 6:
				if (imageReturnedIntent != null) {
					Bundle extras = imageReturnedIntent.getExtras();
					if (extras == null) {
						return;
					}
					Bitmap bitmap = (Bitmap) extras.getParcelable("data");
					if (bitmap != null) {
						ImageLoader.setBitmapWithFade(picView1, bitmap);
						Message aMessage = new Message();
						aMessage.what = 101;
						aMessage.obj = bitmap;
						sendMessageDelayed(aMessage, 150L);
					}
				}
				break;
			// Stores the chosen option on currentItem without reloading the following nodes.
			case 1001:
				ChoiceOption value = (ChoiceOption)imageReturnedIntent.getSerializableExtra("valuedata");
				currentItem.setValue(value);
				Logger.debug("devtag",
						"REQUEST_SELECT_NODE_VALUE value.getvData(): "
								+ value.getValueData());
				break;
			case 1002:
				String note = imageReturnedIntent.getStringExtra("resultinfo");
				Logger.debug("devtag", "REQUEST_EDIT_NOT note: " + note);
				noteEdit.setText(note);
				break;
			// Stores the chosen option, then reloads the nodes that follow this item, because the
			// answer can change the path.
			case 1003:
				 value = (ChoiceOption)imageReturnedIntent.getSerializableExtra("valuedata");
				currentItem.setValue(value);
				Logger.debug("devtag",
						"REQUEST_SELECT_VALUE svalue.getvData(): "
								+ value.getValueData());
				loadNodeValue(currentItem);
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Resolves the item's path id in contentView, then lets NodeLoadTask rebuild the later nodes
	 * off the UI thread; they are applied through message 102.
	 */
	private void loadNodeValue(JournalItem item) {
		String nodeId = contentView.getItemPath(item);
		NodeLoadTask loadTask = new NodeLoadTask(this,nodeId);
		Thread loadThread = new Thread(loadTask);
		loadThread.start();
		
	}

	/**
	 * Returns the MediaStore DATA column of the first row, or "" when the query gives no cursor.
	 */
	private String getPathFromUri(Uri uri) {
		String ret = "";

		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = managedQuery(uri, proj, null, null, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			ret = cursor.getString(column_index);
			// From API 14 the cursor is left open, since managedQuery hands it to the activity to
			// manage.
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}

		return ret;
	}
	
	/**
	 * Asks the system crop action for a square 120 by 120 image and also for the bitmap in the
	 * result, which case 6 reads.
	 */
	public void cropPic(Uri uri, int requestCode, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("output", Uri.fromFile(cropFile));
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Joins the names of the uploaded pictures with commas and drops the trailing comma, so
	 * "a.jpg" and "b.jpg" give "a.jpg,b.jpg". Null pictures give "". Pet id and name are copied
	 * only when a pet is given.
	 */
	private BlogBean buildJournal(List<DownloadItem> pictures, PetInfo pet,
			String note) {

		String images = "";
		if (pictures != null) {
			for (DownloadItem item : pictures) {
				String url = item.getName();
				images += url + ",";
			}
		}

		if (!TextUtils.isEmpty(images)) {
			images = images.substring(0, images.length() - 1);
		}

		BlogBean journal = new BlogBean();
		journal.setContent(note);
		journal.setUserId(BaseApplication.getCurrentUserId());
		journal.setImages(images);
		journal.setType(1);
		if (pet != null) {
			journal.setPetId(pet.getId());
			journal.setPetName(pet.getName());
		}

		journal.setPet(pet);

		// Creation time in epoch milliseconds, taken on the device.
		journal.setCreateTime(System.currentTimeMillis());

		return journal;
	}

	/**
	 * Attaches the answer ids, names and texts from contentView. If the view has items but no ids
	 * or names yet, the journal is refused with a message. Otherwise loading stays shown while
	 * CommitThread sends it, and the result comes back through handleMessage.
	 */
	private void submitJournal(BlogBean journal) {
		String ids = null;
		String names = null;
		String texts = null;
		if (contentView != null) {
			ids = contentView.getValueIds();
			names = contentView.getValueNames();
			texts = contentView.getAnswerTexts();
		}
			
		if (contentView.getItems() != null && contentView.getItems().size() > 0 && (ids == null || names == null)){
			Toast.makeText(this, "请选择症状后再提交问题", Toast.LENGTH_SHORT)
			.show();
			return;
		}
		journal.setValueIds(ids);
		journal.setValueNames(names);
		journal.setAnswerTexts(texts);
		
		if(journal.getContent() == null && journal.getImages() == null && journal.getAnswerTexts() == null){
			Toast.makeText(this, "请输入病症情况后再提交问题", Toast.LENGTH_SHORT)
			.show();
			return;
		}


		showLoading();
		CommitThread commitThread = new CommitThread(this, journal);
		commitThread.start();
	}

	@Override
	protected void handleMessage(Message resultMessage) {
		super.handleMessage(resultMessage);
		switch (resultMessage.what) {
		case 805306373:
			hideLoading();
			Toast.makeText(this, R.string.commit_feedinfo_question_error,
					Toast.LENGTH_SHORT).show();
			break;
		// A response with a feed id opens its detail screen, asking it to query the server, and
		// closes this one; without an id, only the loading is hidden.
		case 805306372:
			Payload payload = (Payload) resultMessage.obj;
			String params3 = payload.getTag();
			BlogPublishRespBean result = (BlogPublishRespBean) payload.getValue();

			if (result.getFeedId() != null) {
				Intent intent = new Intent(this, QuestionDetailActivity.class);
				intent.putExtra("feedid", result.getFeedId());
				intent.putExtra("needQueryServer", true);
				startActivity(intent);

				finish();
			}
			hideLoading();
			break;
		// When a pet comes back, it replaces petInfo and the commit resumes, uploading pictures
		// first when any are picked.
		case 1342177284:
			Payload datapayload = (Payload) resultMessage.obj;
			PetInfo pet = (PetInfo) datapayload.getValue();

			if (pet != null) {
				this.petInfo = pet;
				String content = noteEdit.getText().toString();
				if (picPaths != null && picPaths.size() >= 1) {
					uploadPics();
				}else{
					BlogBean journal = buildJournal(null, petInfo, content);
					submitJournal(journal);
				}
			}

			break;
		case 1342177285:
			Toast.makeText(this, R.string.commit_feedinfo_question_error,
					Toast.LENGTH_SHORT).show();
			break;

		// Each message carries one uploaded image. Submission fires once uploaded plus failed
		// counts equal picPaths size; with three paths, the third success gives 3 + 0 == 3.
		case -1879048191:
			Payload datapload = (Payload) resultMessage.obj;
			String params = datapload.getTag();
			DownloadItem image = (DownloadItem) datapload.getValue();
			String imageUrl = image.getUrl();
			if (image != null) {
				uploadedPics.add(image);
			}

			int i = uploadedPics.size() + failedPics.size();
			if (i == picPaths.size()) {
				String content = noteEdit.getText().toString();
				BlogBean journal = buildJournal(uploadedPics, petInfo, content);
				submitJournal(journal);
			}

			break;

		// Hides loading and leaves the entry in place so the user can commit again.
		case -1879048190:
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT)
					.show();
			hideLoading();
			break;
		default:
			break;
		}

	}

	/**
	 * Remembers the tapped item and opens the choice screen for its node, passing any current
	 * value. Enabled nodes use request 1003, whose result reloads the following nodes; other nodes
	 * use 1001, which only stores the value.
	 */
	@Override
	public void onNodeSelected(JournalItem item) {
		if (item == null || item.getAnswer() == null){
			return;
		}else{
		
		ContentInfo node = item.getAnswer();
		if (node.isEnabled()) {
			Intent valueIntent = new Intent(this, JournalSingleChoiceActivity.class);
			String nodeId = node.getSummary();
			valueIntent.putExtra("nodeId", nodeId);
			valueIntent.putExtra("nodeName", node.getTitle());
			Logger.info("JL", "node is mIsValueNode()" );
			currentItem = item;

			if (currentItem != null && currentItem.getValue() != null){
				valueIntent.putExtra("value", currentItem.getValue());
			}
			
			startActivityForResult(valueIntent, 1003);
		} else {
			Intent valueIntent = new Intent(this, JournalSingleChoiceActivity.class);
			String nodeId = node.getSummary();
			valueIntent.putExtra("nodeId", nodeId);
			valueIntent.putExtra("nodeName", node.getTitle());
			Logger.info("JL", "node is not mIsValueNode()" );
			currentItem = item;
			if (currentItem != null && currentItem.getValue() != null){
				valueIntent.putExtra("value", currentItem.getValue());
			}else{
				Logger.info("JL", "mCurrentJournalItem.getJournalValue() is null");
			}
			startActivityForResult(valueIntent, 1001);
		}
		}
	}
}
