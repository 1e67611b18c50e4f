/*
 * Collects a medical question for one interrogation category and posts it as a BlogBean of type 6.
 * The question is made of symptom choices in a MedicalContentView, a free-text note and picked
 * photos, of which up to three are shown. onCreate needs an ItemSummary extra, binds the views and
 * starts loading nodes on a background thread. Submitting checks the selections, the note and the
 * photos, then asks the user to pick a pet or create one. handleMessage takes the chosen pet,
 * uploads the images or submits at once, counts image results until picPaths is covered, and then
 * builds and saves the question; picPaths, uploadedImages, pendingImages, selectedPet and
 * selectedItem carry state between these steps.
 */
package com.talvetix.tortoise.ui.medical;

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
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.MediaColumns;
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
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.database.InterrogationNodeDbHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogPublishRespBean;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.common.model.ItemSummary;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.frameworkbase.dialog.BasicDialog.BasicDialogBuilder;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.discover.UploadCallback;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.ui.petsarchive.PetArchivesActivity;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Submit interrogation
 */
public class NewMedicalQuestionActivity extends BasicActivity implements
		View.OnClickListener, MedicalContentView.ItemSelectionListener {
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView rightButton;

	/**
	 * Required intent extra. Its name becomes the title, the question category and the first line
	 * of the submitted content.
	 */
	ItemSummary interrogationEntry;
	private RelativeLayout picLayout1;
	private RelativeLayout picLayout2;
	private RelativeLayout picLayout3;
	private ImageView picView1;
	private ImageView picView2;
	private ImageView picView3;
	private Button commitButton;
	private ImageView addPicButton;

	private static String JPG_EXTENSION = ".jpg";
	
	/**
	 * Crop source used after a camera result; the camera's returned path is only recorded in
	 * picPaths.
	 */
	private File cameraFile = null;
	/**
	 * Passed to the crop intent as EXTRA_OUTPUT.
	 */
	private File cropOutputFile;

	/**
	 * Local paths of added images, in the order they were added. Index 0 to 2 match the three
	 * picture slots and the delete positions, and the list size is the count that image results
	 * must reach before the question is submitted.
	 */
	List<String> picPaths = new ArrayList<String>();

	/**
	 * Codes 4 to 6 are for camera, album and crop results, 1000 is for MediaChoseActivity, and
	 * 1001 and 1003 are for SingleChoiceActivity.
	 */
	private static final int REQUEST_CAMERA = 4;
	private static final int REQUEST_ALBUM = 5;
	private static final int REQUEST_CROP_PHOTO = 6;
	private static final int REQUEST_IMAGE = 1000;
	private static final int REQUEST_SELECT_NODE_VALUE = 1001;
	private static final int REQUEST_EDIT_NOTE = 1002;
	private static final int REQUEST_SELECT_VALUE = 1003;

	DiscoverStore medicalRepository;
	EditText diseaseNoteEdit;
	private RelativeLayout diseaseNoteLayout;
	PetService petService;

	/**
	 * Starts as an empty PetInfo and is replaced only when handleMessage receives a non-null
	 * chosen pet.
	 */
	PetInfo selectedPet = new PetInfo();

	private String copyPicPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/tortoise/copy_petpic.jpg";
	private String newPetsAction = "com.talvetix.tortoise.NEWPETS";
	MedicalContentView contentView;
	/**
	 * Item whose SingleChoiceActivity is open. onActivityResult writes the returned option into
	 * it, so onItemSelected sets it before launching.
	 */
	MedicalItem selectedItem;

	UploadCallback nodeRepository;
	/**
	 * Each non-null image result is appended here; it is counted with pendingImages against
	 * picPaths.size() to decide when to submit.
	 */
	List<DownloadItem> uploadedImages = new ArrayList<DownloadItem>();
	private List<DownloadItem> pendingImages = new ArrayList<DownloadItem>();
	Handler dataHandler = new NewMedicalQuestionHandler(this);
	List<Preference> nodes;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_medical_question_activity);
		if (getIntent() != null) {
			interrogationEntry = (ItemSummary) getIntent().getSerializableExtra(
					"InterrogationEntry");
		}

		// initViews reads interrogationEntry.getName(), so without the extra the activity closes
		// and returns before any view or thread work.
		if (interrogationEntry == null) {
			finish();
			return;
		}
		initViews();
		loadNodes();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_textView);
		titleView.setText(R.string.new_medical_question_title);
		backLayout = (LinearLayout) findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		rightButton = (ImageView) findViewById(R.id.right_btn);
		rightButton.setVisibility(View.GONE);
		diseaseNoteEdit = (EditText) findViewById(R.id.diseasenote_edit);
		diseaseNoteLayout = (RelativeLayout) findViewById(R.id.diseasenote_lay);
		diseaseNoteLayout.setOnClickListener(this);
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
		// The stub is inflated here; if it is not found, contentView stays null.
		ViewStub vs = (ViewStub) findViewById(R.id.diseasecontent_viewstub);
		if (vs != null) {
			contentView = (MedicalContentView) vs.inflate().findViewById(R.id.medical_container);
			contentView.setListener(this);
		}

		// Falls back to the default title when the entry has no name.
		if (StringUtils.isEmpty(interrogationEntry.getName())) {
			titleView.setText(R.string.new_medical_question_title);
		} else {
			titleView.setText(interrogationEntry.getName());
		}
	}

	/**
	 * Node loading runs on its own thread rather than the UI thread.
	 */
	private void loadNodes() {
		new Thread(new NewMedicalQuestionLoadTask(this)).start();
	}
	
	/**
	 * Turns a comma-separated id string into Preference nodes read from InterrogationNodeDbHelper.
	 * NODE- ids are looked up by node id; VALUE- ids are looked up by value id and marked enabled;
	 * other ids are ignored, and null input returns null. Example: "NODE-a,VALUE-b,NODE-c" yields
	 * node a and the enabled node for b, and c is never read.
	 */
	List<Preference> parseNodes(String ids) {
		if (ids == null) {
			return null;
		}
		List<Preference> results = new ArrayList<Preference>();
		// A string with no comma is treated as a single id with the same prefix rules.
		if(ids.contains(",")) {
			List<String> temps = new ArrayList<String>();
			String[] array = ids.split(",");
			for (String id : array) {
				if (id != null && id.startsWith("NODE-")) {
					temps.add(id);
					Preference node = InterrogationNodeDbHelper.getInstance().getNodeById(id);
					// In the comma form, an id with no matching row is skipped.
					if (node != null) {
						results.add(node);
					}
				} else if (id != null && id.startsWith("VALUE-")) {
					Preference node = InterrogationNodeDbHelper.getInstance().getNodeByValueId(id);
					if (node != null) {
						node.setEnabled(true);
						results.add(node);
					}
					// Scanning stops at the first VALUE- id, whether or not it matched.
					break;
				}
			}
		} else {
			if (ids != null && ids.startsWith("NODE-")) {
				Preference node = InterrogationNodeDbHelper.getInstance().getNodeById(ids);
				if (node != null) {
					results.add(node);
				}
			} else if (ids != null && ids.startsWith("VALUE-")) {
				Preference node = InterrogationNodeDbHelper.getInstance().getNodeByValueId(ids);
				node.setEnabled(true);
				results.add(node);
			} 
		}
		return results;
	}

	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.pic_img_lay1:
				showDeletePicDialog(0);
				break;
			case R.id.pic_img_lay2:
				showDeletePicDialog(1);
				break;
			case R.id.pic_img_lay3:
				showDeletePicDialog(2);
				break;
			case R.id.add_pic_img:
				// Asks MediaChoseActivity for a square 480 by 480 crop; the chosen path comes back
				// under REQUEST_IMAGE in the "data" string list.
				Intent intent = new Intent(this, MediaChoseActivity.class);
				intent.putExtra("crop", true);
				intent.putExtra("crop_image_w", 480);
				intent.putExtra("crop_image_h", 480);
				startActivityForResult(intent, REQUEST_IMAGE);
				break;
			case R.id.btn_commit_medical_question:
			case R.id.right_btn:
			case R.id.right_done_btn:
				// The keyboard is hidden first so that toasts and dialogs are not covered by it.
				hideKeyboardFor(this);
				validateAndSubmit();
				break;
			default:
				break;
		}
	}

	/**
	 * delPosition is the picPaths index shown in the tapped slot.
	 */
	private void showDeletePicDialog(int delPosition) {
		this.showConfirmDialog(R.string.prompt_delete,
				R.string.dialog_msg_delete_pic, new NewMedicalQuestionRemoveClickListener(this, delPosition));
	}

	/**
	 * Resolves the repository and pet services through BasicActivity.getService.
	 */
	@Override
	protected void initServices() {
		medicalRepository = getService(DiscoverStore.class);
		petService = super.getService(PetService.class);
		nodeRepository = getService(UploadCallback.class);
	}

	/**
	 * count fills the placeholder in the name hint; the OK listener receives the EditText so it
	 * can read the typed name.
	 */
	void showAddPetDialog(int count) {
		View view = getLayoutInflater().inflate(R.layout.pet_name_edittext,
				null);
		final EditText editText = (EditText) view
				.findViewById(R.id.name_edittext);
		editText.setHint(getString(R.string.default_petname_hint, count));
		BasicDialogBuilder builder = new BasicDialogBuilder(
				NewMedicalQuestionActivity.this);
		builder.setTitle(getString(R.string.add_pet_dialog_title))
				.setCustomView(view)
				.setNeutralButton(R.string.dialog_btn_cancel, null);
		builder.setPositiveButton(R.string.dialog_btn_ok,
				new NewMedicalQuestionAddClickListener(this, editText));
		builder.create().show();
	}

	/**
	 * Lists pet names, skipping null names, with the first entry preselected. The choice listener
	 * gets the full pets list, and the create-archive button gets pets.size().
	 */
	private void showPetChooser(List<PetInfo> pets) {
		if (pets != null) {
			int count = pets.size();
			List<String> names = new ArrayList<String>();
			for (PetInfo petInfo : pets) {
				if (petInfo.getName() != null) {
					names.add(petInfo.getName());
				}
			}
			String[] nms = names.toArray(new String[names.size()]);
			BasicDialogBuilder builder = new BasicDialogBuilder(this);
			builder.setTitle2(R.string.dialog_title_select_pet)
					.setSingleChoiceItems(nms, 0,
							new NewMedicalQuestionChoiceClickListener(this, pets))
					.setNeutralButton(R.string.dialogbtn_create_archieve,
							new SelectOptionListener(this, count))
					.create().show();
		}
	}

	/**
	 * Shows the loading indicator before starting the thread; handleMessage hides it on an upload
	 * failure, a publish result or a publish error.
	 */
	final void uploadAndSubmit() {
		showLoading();
		new RefreshThread(this).start();
	}

	/**
	 * Checks run in this order: all items selected (returns with no message when not), note
	 * non-empty, at least one picture, note at least 25 characters. Example: a 20-character note
	 * with one photo passes the first checks and is stopped by the length check. After that, a
	 * user with no pets gets the add-pet dialog with count 1; otherwise the pet chooser opens.
	 */
	private void validateAndSubmit() {
		if (contentView.checkAllSelected()) {
			if (StringUtils.isEmpty(diseaseNoteEdit.getText().toString())) {
				Toast.makeText(this, "请填写较为详细的基本症状", Toast.LENGTH_SHORT).show();
				return;
			}
			if (picPaths == null || picPaths.size() < 1) {
				Toast.makeText(this, R.string.please_commit_photo,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (diseaseNoteEdit.getText().toString().length() < 25) {
				Toast.makeText(this, "基本症状应不少于25字", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			petService.getPets(BaseApplication.getCurrentUserId());
			List<PetInfo> pets = petService.getPets(BaseApplication.getCurrentUserId());
			if (pets == null || pets.size() < 1) {
				showAddPetDialog(1);
				return;
			} else {
				showPetChooser(pets);
				return;
			}
		}
	}

	/**
	 * Shows the first min(size, 3) slots, hides the rest and loads each path into its slot.
	 * Example: 2 paths show slots 1 and 2 and hide slot 3; 4 paths show all three slots and the
	 * fourth is not displayed. Glide skips both memory and disk cache, so a changed file at the
	 * same path is read again.
	 */
	public void refreshPicViews() {
		if (picPaths == null || picPaths.size() < 1) {
			picLayout1.setVisibility(View.GONE);
			picLayout2.setVisibility(View.GONE);
			picLayout3.setVisibility(View.GONE);
			return;
		}

		if (picPaths.size() == 1) {
			picLayout1.setVisibility(View.VISIBLE);
			picLayout2.setVisibility(View.GONE);
			picLayout3.setVisibility(View.GONE);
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
			picPaths.size();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; a cancelled pick changes nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A node-value choice is only stored on the selected item.
			case REQUEST_SELECT_NODE_VALUE:
				KeyValueEntry item = (KeyValueEntry) data.getSerializableExtra("valuedata");
				selectedItem.setOption(item);
				Logger.debug("medq", "REQUEST_SELECT_NODE_VALUE value.getvData(): "
						+  item.getValue());
				break;
			// A value choice is stored and also starts a lookup for that item's path.
			case REQUEST_SELECT_VALUE:
				KeyValueEntry selectedValue = (KeyValueEntry) data.getSerializableExtra("valuedata");
				selectedItem.setOption(selectedValue);
				Logger.debug("medq", "REQUEST_SELECT_VALUE svalue.getvData(): "
						+ selectedValue.getValue());
				sendValueSelection(selectedItem);
				break;
			case REQUEST_EDIT_NOTE:
				String note = data.getStringExtra("resultinfo");
				Logger.debug("medq", "REQUEST_EDIT_NOT note: "
						+ note);
				diseaseNoteEdit.setText(note);
				break;
			// Only the first returned path is used, and only if the file exists; it is appended
			// and the slots are redrawn.
			case REQUEST_IMAGE:
				List<String> list = data
						.getStringArrayListExtra("data");
				if (list != null && !list.isEmpty()) {
					String filename = list.get(0);
					Logger.debug("medq",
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
			case REQUEST_CAMERA:
				String capturePath1 = null;
				// The path comes from the returned Uri through MediaStore when there is one;
				// otherwise a fixed file under external storage is used.
				if (data == null || data.getData() == null) {
					capturePath1 = null;
				} else {
					Uri intentUri = data.getData();
					if(intentUri == null) {
						capturePath1 = null;
					} else {
						capturePath1 = getRealPath(data.getData());
					}
				}

				if (StringUtils.isEmpty(capturePath1)) {
					capturePath1 = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/tortoise/tmp_profilepic.jpg";
				}
				
				picPaths.add(capturePath1);
				if (!StringUtils.isEmpty(capturePath1)) {
					startCrop(Uri.fromFile(this.cameraFile),
							REQUEST_CROP_PHOTO, this);
				}
				break;
			case REQUEST_ALBUM:
				if (data != null) {
					String filePath = null;
					Uri photoUri = data.getData();

					if (photoUri != null) {

						if (photoUri.toString().startsWith("content")) {
							filePath = getRealPath(photoUri);

						} else {
							filePath = photoUri.toString().substring(
									photoUri.toString().indexOf(":") + 3);

						}
					}

					try {
						// URL-decoding turns escapes such as %20 back into characters before the
						// path is stored.
						filePath = URLDecoder.decode(filePath, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						filePath = URLDecoder.decode(filePath);
					}
					picPaths.add(filePath);
					startCrop(data.getData(), REQUEST_CROP_PHOTO, this);

				}
				break;
			case REQUEST_CROP_PHOTO:
				// Because the crop intent asks for return-data, the result bitmap is in the "data"
				// extra. It is shown in the first slot and posted as message 101 after 150 ms.
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = (Bitmap) extras.getParcelable("data");
						if (photo != null) {
							ImageLoader.setBitmapWithFade(picView1, photo);
							Message msg = new Message();
							msg.what = 101;
							msg.obj = photo;
							sendMessageDelayed(msg, 150L);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The item path is read from contentView on the UI thread, and the lookup runs on a new
	 * thread.
	 */
	private void sendValueSelection(MedicalItem item) {
		String nodePath = contentView.getItemPath(item);
		new Thread(new LookupRunnable(this, nodePath)).start();
		
	}

	/**
	 * Reads the DATA column of the first row for the Uri and returns "" when the query gives no
	 * cursor. The cursor is closed here only below API level 14; otherwise it is left to the
	 * activity's managed cursors.
	 */
	private String getRealPath(Uri uri) {
		Cursor cursor = managedQuery(uri, new String[] { MediaColumns.DATA },
				null, null, null);
		String realPath = "";
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);
			if (Integer.parseInt(Build.VERSION.SDK) < 14) {
				cursor.close();
			}
		}
		return realPath;
	}

	/**
	 * Builds the system crop intent with a 1:1 aspect ratio and 120 by 120 output. return-data is
	 * set so the bitmap comes back in the result extras, and the result goes to fateActivity under
	 * the given request code.
	 */
	public void startCrop(Uri uri, int request, Activity fateActivity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropOutputFile));
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		fateActivity.startActivityForResult(intent, request);
	}

	/**
	 * Joins the image names with commas and drops the trailing comma, so names a.jpg and b.jpg
	 * give "a.jpg,b.jpg". A null or empty list gives "". The pet id is set only for a non-null
	 * pet, and the creation time is the current time.
	 */
	BlogBean buildQuestion(List<DownloadItem> imageItems,
			PetInfo petInfo, String note) {
		String images = "";
		if (imageItems != null) {
			for (DownloadItem url : imageItems) {
				String imgUrl = url.getName();
				images += imgUrl + ",";
			}
		}
		String urls = images;
		if (!TextUtils.isEmpty(images)) {
			urls = images.substring(0, images.length() - 1);
		}
		BlogBean bean = new BlogBean();
		bean.setTitle(note);
		bean.setUserId(BaseApplication.getCurrentUserId());
		bean.setImageUrls(urls);
		bean.setType(6);
		if(petInfo != null) {
			bean.setPetId(petInfo.getId());
		}
		
		bean.setPet(petInfo);
		bean.setCreateTime(System.currentTimeMillis());
		return bean;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Chosen-pet message. With no pictures the question is built and submitted at once;
		// otherwise the upload starts.
		case 1342177284:
			Payload payload = (Payload) msg.obj;
			PetInfo pet = (PetInfo) payload.getValue();
			if (pet != null) {
				selectedPet = pet;
				String note = diseaseNoteEdit.getText().toString();
				if (picPaths == null || picPaths.size() < 1) {
					BlogBean bean = buildQuestion(null, selectedPet, note);
					submitQuestion(bean);
				} else {
					uploadAndSubmit();
				}
			}
			break;
		case 1342177285:
			Toast.makeText(this, R.string.commit_feedinfo_question_error,
					Toast.LENGTH_SHORT).show();
			break;
		// One message per image result; a null value adds nothing. Example: with 3 paths, the
		// first two results only accumulate and the third triggers buildQuestion with
		// uploadedImages.
		case -1879048191:
			payload = (Payload) msg.obj;
			payload.getTag();
			DownloadItem imgUrl = (DownloadItem) payload.getValue();
			if (imgUrl != null) {
				uploadedImages.add(imgUrl);
			}
			// all pictures have been handled, submit the question
			if ((uploadedImages.size() + pendingImages.size()) == picPaths
					.size()) {
				String note = diseaseNoteEdit.getText().toString();
				BlogBean bean = buildQuestion(uploadedImages, selectedPet, note);
				submitQuestion(bean);
			}
			break;
		// Upload failure shows a toast and hides the loading indicator.
		case -1879048190:
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT)
					.show();
			hideLoading();
			break;
		// Publish success. When auto update is on and a feed id came back, the question detail
		// screen opens and this activity finishes; with no feed id it stays open. When auto update
		// is off, pet archives opens with tips and the flag is set to true, so later publishes go
		// to the detail screen.
		case 805306372:
			payload = (Payload) msg.obj;
			payload.getTag();
			BlogPublishRespBean value = (BlogPublishRespBean) payload.getValue();
			if (BaseApplication.isAutoUpdate()) {
				if (value.getFeedId() != null) {
					Intent intent = new Intent(this, QuestionDetailActivity.class);
					intent.putExtra("feedid",
							value.getFeedId());
					intent.putExtra("needQueryServer", true);
					startActivity(intent);
					finish();
				}
			
			} else {
				Intent intent = new Intent(this, PetArchivesActivity.class);
				intent.putExtra("isopentips", true);
				startActivity(intent);
				BaseApplication.setAutoUpdate(true);
				finish();
			}
			hideLoading();
			break;
		case 805306373:
			hideLoading();
			Toast.makeText(this, R.string.commit_feedinfo_question_error,
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Symptom ids and names come from contentView. When it holds items but either value is null, a
	 * toast stops the submit. A named entry becomes the category and is put before the names:
	 * entry "Eye" with names "Swollen" gives content "Eye\nSwollen". The save thread starts only
	 * when description, image URLs or symptoms is non-null.
	 */
	void submitQuestion(BlogBean bean) {
		String symptoms = null;
		String description = null;
		if(contentView != null) {
			symptoms = contentView.getItemIds();
			description = contentView.getItemNames();
		}
		if(contentView.getItems() != null && contentView.getItems().size() > 0) {
			if (symptoms == null || description == null) {
				Toast.makeText(this, "请选择症状后再提交问题", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		if(interrogationEntry != null && !StringUtils.isEmpty(interrogationEntry.getName())) {
			if(StringUtils.isEmpty(description)) {
				description = interrogationEntry.getName();
			} else {
				description =  interrogationEntry.getName() + "\n" + description;
			}
			bean.setCategory(interrogationEntry.getName());
		}
		bean.setSymptoms(symptoms);
		bean.setContent(description);
		
		if (bean.getDescription() == null && bean.getImageUrls() == null
				&& bean.getSymptoms() == null) {
			Toast.makeText(this, "请输入病症情况后再提交问题", Toast.LENGTH_SHORT).show();
		} else {
			showLoading();
			new NewMedicalQuestionSaveThread(this, bean).start();
		}
	}

	/**
	 * Ignores a null item or an item with no node. Both branches open SingleChoiceActivity with
	 * the node and any current option. Enabled nodes, which parseNodes produces from VALUE- ids,
	 * return under REQUEST_SELECT_VALUE and also trigger sendValueSelection; other nodes return
	 * under REQUEST_SELECT_NODE_VALUE.
	 */
	@Override
	public void onItemSelected(MedicalItem item) {
		if(item == null || item.getMedicalInfo() == null) {
			return;
		}
		Preference medicalInfo = item.getMedicalInfo();
		if (medicalInfo.isEnabled()) {
			Intent intent = new Intent(this, SingleChoiceActivity.class);
			intent.putExtra("node", medicalInfo);
			selectedItem = item;
			if(selectedItem != null && selectedItem.getOption() != null) {
				intent.putExtra("value", selectedItem.getOption());
			}
			startActivityForResult(intent, REQUEST_SELECT_VALUE);
		} else {
			Intent intent = new Intent(this, SingleChoiceActivity.class);
			intent.putExtra("node", medicalInfo);
			selectedItem = item;
			if(selectedItem != null && selectedItem.getOption() != null) {
				intent.putExtra("value", selectedItem.getOption());
			}
			startActivityForResult(intent, REQUEST_SELECT_NODE_VALUE);
		}
		
	}

	
}
