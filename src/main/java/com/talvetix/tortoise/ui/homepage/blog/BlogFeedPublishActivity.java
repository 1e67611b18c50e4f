/*
 * Lets the user write a text post with optional photos and publish it as a blog entry for one of
 * their pets. onClick checks the input and picks a pet: it is selected directly when there is
 * exactly one, or through a chooser dialog when there are several. publish then either posts right
 * away or first starts the photo upload on LoadPhotoListThread. handleStateMessage collects one
 * upload result per photo until all have arrived, then builds the BlogBean and starts
 * PublishBlogThread. The publish reply closes the screen whether it succeeded or failed.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BlogFeedPublishActivity extends BasicActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	private EditText contentEditText;
	private TextView wordCountView;
	BlogPhotoGridAdapter photoAdapter;
	DiscoverStore publishService;

	/**
	 * Set by LoadPhotoListThread to the grid's photo list; its size is the number of upload
	 * results to wait for.
	 */
	List<String> tagList;
	/**
	 * Upload results collect in uploadedItems and failedItems until their combined size equals the
	 * size of tagList.
	 */
	private List<DownloadItem> uploadedItems = new ArrayList<DownloadItem>();
	private List<DownloadItem> failedItems = new ArrayList<DownloadItem>();
	private File tmpFile = null;
	private PetService petService;
	PetInfo selectedPet = null;
	/**
	 * Index checked in the pet chooser when it opens; -1 means no item is checked.
	 */
	int selectedPetIndex = -1;
	private final int maxPhotos = 3;
	private final int minPhotos = 2;

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 805306371:
		// Both codes deliver the result for a single uploaded photo.
		case 805306370: {
			Payload payload = (Payload) msg.obj;
			String tag = payload.getTag();
			DownloadItem upimg = (DownloadItem) payload.getValue();
			String path = upimg.getUrl();
			// A result whose tag equals the fixed tag value goes into uploadedItems; any other tag
			// goes into failedItems and shows a toast.
			if ("10000000".equals(tag)) {
				uploadedItems.add(upimg);
			} else {
				failedItems.add(upimg);

				Toast.makeText(getApplicationContext(), "\u4e0a\u4f20\u5931\u8d25",
						Toast.LENGTH_SHORT).show();

			}

			int total = tagList.size();
			// Publishing waits until every photo has reported. Example: with 3 photos, 2 uploaded
			// and 1 failed, the third result makes 2 + 1 == 3, and the post is built from the 2
			// uploaded items only. Nothing is published if selectedPet is null.
			if ((uploadedItems.size() + failedItems.size()) == total) {
				if (selectedPet != null) {
					startPublish(buildBlog(uploadedItems, selectedPet));
				}
			}
			break;
		}
		// Reply to the publish call: the loading indicator is dismissed, a non-zero result code
		// shows a toast, and the screen finishes in either case.
		case 805306372: {
			dismissLoading();
			Payload petInfoResp = (Payload) msg.obj;

			BlogPublishRespBean resp = (BlogPublishRespBean) petInfoResp
					.getValue();

			if (resp.getResultInfo().getCode() != 0) {
				Toast.makeText(getApplicationContext(), "\u53d1\u5e03\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}
			finish();
			break;
		}
		// On a publish failure the loading indicator is dismissed, a toast is shown and the screen
		// finishes.
		case 805306373:
			dismissLoading();
			Toast.makeText(getApplicationContext(), "\u53d1\u5e03\u5931\u8d25",
					Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;

		}
		super.handleStateMessage(msg);
	}

	/**
	 * Joins the uploaded item names with commas and drops the trailing comma: names a and b give
	 * "a,b," and then "a,b". With no items the string stays empty. Content, user id, pet and
	 * creation time come from current state; the other fields are set to fixed values.
	 */
	private BlogBean buildBlog(List<DownloadItem> imgs, PetInfo pet) {
		String uris = "";
		for (DownloadItem img : imgs) {
			String uri = img.getName();

			uris += uri + ",";
		}
		if(!TextUtils.isEmpty(uris)){
			uris = uris.substring(0, uris.length() - 1);
		}
		BlogBean blog = new BlogBean();
		blog.setContent(contentEditText.getText().toString());
		blog.setUserId(BaseApplication.getCurrentUserId());
		blog.setImages(uris);
		blog.setType(1);
		String geo = "122.01,90.122";
		blog.setLocation(geo);
		blog.setPlatform("android");
		blog.setPetId(pet.getPetId());
		blog.setPet(pet);
		blog.setScope(2);
		blog.setCategory("11");
		blog.setCreateTime(System.currentTimeMillis());

		return blog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_feed_publish);
		tmpFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/tortoise", "tmp_pic.jpg");
		initServices();
		initViews();

	}

	private void initViews() {
		TextView titleName = (TextView) findViewById(R.id.title_textView);
		titleName.setText(R.string.sns_publish_feed);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.back);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		ImageView rightBtn = (ImageView) findViewById(R.id.right_btn);
		rightBtn.setImageResource(R.drawable.icon_publish_selector);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);

		contentEditText = (EditText) findViewById(R.id.sns_publish_et);
		contentEditText.addTextChangedListener(this);
		wordCountView = (TextView) findViewById(R.id.text_size_tv);

		GridView photoGrid = (GridView) this.findViewById(R.id.photo_gridView);
		photoAdapter = new BlogPhotoGridAdapter(this);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(this);
		photoGrid.setOnItemLongClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			ArrayList<String> imgPaths = data
					.getStringArrayListExtra("data");
			photoAdapter.setPhotos(imgPaths);
		}
	}

	private void startPublish(BlogBean blog) {
		new PublishBlogThread(this, blog).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same rule as onKeyDown: if any text or photos exist, a confirmation is required; an
		// empty form finishes at once.
		case R.id.back: {
			closeKeyboard();
			String content = contentEditText.getText().toString();
			List<String> photoPaths = photoAdapter.getPhotos();
			boolean hasEdited = true;
			if (StringUtils.isEmpty(content) && photoPaths.size() <= 0) {
				hasEdited = false;
			}
			if (hasEdited) {
				confirmExit();
			} else {
				finish();
			}
			break;

		}
		// 发表动态
		case R.id.right_btn:
		case R.id.right_done_btn: {
			List<String> paths = photoAdapter.getPhotos();
			// With two or more photos the text check is skipped; otherwise empty text stops here
			// with a toast.
			if (paths != null && paths.size() >= 2) {

			} else {

				String content = contentEditText.getText().toString();

				if (StringUtils.isEmpty(content)) {
					Toast.makeText(getApplicationContext(), "\u8bf7\u6dfb\u52a0\u65e5\u5fd7\u4fe1\u606f",
							Toast.LENGTH_SHORT).show();

					break;
				}
			}

			closeKeyboard();
			contentEditText.clearFocus();

			// The number of pets decides the path. With none, the add-pet screen opens through a
			// custom action intent. With exactly one, that pet is selected and published directly.
			// With several, the chooser opens preselected at selectedPetIndex.
			List<PetInfo> pets = petService
					.getPets(BaseApplication.getCurrentUserId());
			if (pets == null || pets.size() < 1) {
				Toast.makeText(getApplicationContext(), "\u8bf7\u6dfb\u52a0\u5ba0\u7269\u4fe1\u606f",
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent("com.talvetix.tortoise.NEWPETS");
				startActivity(intent);
			} else if (pets.size() == 1) {
				PetInfo pet = pets.get(0);
				if (pet != null) {
					selectedPet = pet;
					publish();
				}
			} else {
				showPetChooser(pets, selectedPetIndex);
			}
			break;
		}
		default:
			break;
		}
	}

	
	/**
	 * The positive button only dismisses the dialog through CancelExitListener; the negative
	 * button finishes the activity through ConfirmExitListener.
	 */
	private void confirmExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("\u63d0\u793a").setMessage("\u60a8\u521a\u521a\u7f16\u8f91\u7684\u6570\u636e\u5c06\u4f1a\u4e22\u5931\uff0c\u786e\u5b9a\u9000\u51fa\u5417\uff1f")
				.setPositiveButton("\u53d6\u6d88", new CancelExitListener(this))
				.setNegativeButton("\u786e\u5b9a", new ConfirmExitListener(this))
				.create().show();
	}

	/**
	 * Requires selectedPet. Without photos, the post is built at once from uploadedItems. With
	 * photos, uploading starts, and handleStateMessage builds and publishes the post once all
	 * results are in.
	 */
	public void publish() {
		if (selectedPet == null) {

			Toast.makeText(getApplicationContext(), "\u8bf7\u9009\u62e9\u5ba0\u7269", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (photoAdapter.getPhotos().size() == 0) {
			closeKeyboard();
			startPublish(buildBlog(uploadedItems, selectedPet));
		} else {
			closeKeyboard();
			uploadPhotos();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeKeyboard();
			String content = contentEditText.getText().toString();
			List<String> photoPaths = photoAdapter.getPhotos();
			boolean hasEdited = true;
			if (StringUtils.isEmpty(content) && photoPaths.size() <= 0) {
				hasEdited = false;
			}
			if (hasEdited) {
				confirmExit();
				return true;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Labels come from pet names that are not null, shown in a single-choice dialog;
	 * PetChoiceListener receives the full pets list and is given the tapped index.
	 */
	private void showPetChooser(final List<PetInfo> pets, int selIndex) {
		if (pets != null) {
			List<String> items = new ArrayList<String>();

			for (PetInfo pet : pets) {
				if (pet.getName() != null) {
					items.add(pet.getName());
				}
			}

			String[] data = new String[items.size()];
			items.toArray(data);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("\u9009\u62e9\u5ba0\u7269").setSingleChoiceItems(data, selIndex,
					new PetChoiceListener(this, pets)).show();
		}
	}

	private void uploadPhotos() {
		new LoadPhotoListThread(this).start();
	}

	@Override
	protected void initServices() {
		publishService = getService(DiscoverStore.class);
		petService = getService(PetService.class);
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
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		wordCountView.setText(String.valueOf(s.length()));
		if (s.length() > 250) {
			wordCountView.setText("250");
			contentEditText.setText(s.subSequence(0, 250));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		closeKeyboard();
		Logger.info("blogdev", "onItemClick " + position);
		// Position 0 is the add-photo cell. Tapping it opens MediaChoseActivity with the current
		// photos, and the selection comes back through onActivityResult with request code 1000.
		if (position == 0) {
			Intent i = new Intent(this, MediaChoseActivity.class);
			i.putExtra("chose_mode", 1);
			i.putExtra("data", photoAdapter.getPhotos());
			i.putExtra("max_chose_count", 4);
			startActivityForResult(i, 1000);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Logger.info("blogdev", "onItemLongClick " + position);
		// A long press on any photo cell removes it; position 0 is not a photo, so it returns
		// false and the event is not consumed.
		if (position != 0) {
			photoAdapter.removePhoto(position);
			return true;
		}
		return false;
	}
}
