/*
 * Creates a new pet record or edits an existing one. The launching intent's action picks the mode,
 * and in edit mode its "petinfo" extra pre-fills name, type, feeding time and avatar. Pickers for
 * category, gender, feeding date and photo feed the form through onActivityResult or listener
 * objects. savePet checks the three required fields. If a photo path was chosen, it first asks the
 * upload service to crop and upload it, and the pet is saved only when the upload-success message
 * arrives in handleMessage with the image URL; otherwise it saves at once. Later result messages
 * hide the loading indicator, show a toast and close the screen on success.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.LabelConstants;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.DownloadItem;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.UploadCallback;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;
import com.talvetix.tortoise.logging.storage.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 添加或者编辑宠物档案
 * 
 */
public class NewArchiveActivity extends BasicActivity implements OnClickListener {
    private TextView titleView;

    private LinearLayout backLayout;
    
    private ImageView rightButton;

    private EditText petNameEdit;

    private TextView petTypeEdit;
    
    private TextView feedingTimeEdit;
    
    TextView genderEdit;

    private RelativeLayout profileLayout;
    
    private ImageView petHeader;
    
    private Button  saveButton;
    
    PetService petController;
    
    private UploadCallback petRequester;
       
    /**
     * Output target of the system crop started by cropImage.
     */
    private File copyPhotoFile;

    /**
     * Source image handed to the crop in the request-code-4 branch of onActivityResult.
     */
    private File tmpPhotoFile = null;

    /**
     * Non-null only after the user picks or crops a photo; savePet uses it to decide whether an
     * upload must come before the save.
     */
    private String photoFileName = null;

    private String copyPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise/copy_petpic.jpg";

    PetInfo petInfo = new PetInfo();
    
    /**
     * Defaults to the new-pet action and is replaced only when the intent carries its own action.
     */
    private String action = "com.talvetix.tortoise.NEWPETS";
    
    /**
     * Used only for the name hint: with 2 existing pets the hint gets the number 3.
     */
    private int currentPetCount = 0; // 当前宠物数量
    
    /**
     * Default category 1, overwritten by an edited pet's cid or by the category picker's "pet_cid"
     * result.
     */
    private int petCategoryId = 1;
    
    private static String IMAGE_SUFFIX = ".jpg";
    
    /**
     * Formats the chosen feeding date as four-digit year, two-digit month and two-digit day,
     * joined by hyphens.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
   
    /**
     * Holds the date the feeding-time picker opens on; updateFeedingTimeText renders it into the
     * field.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA); //获取日期对象
  
    DatePickerDialog.OnDateSetListener dateSetListener = new ArchiveDateSetListener(this);//日期控件的事件
    
    public ActivityHelper photoPicker;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_archive_activity);
        // Created before initViews and the file fields.
        photoPicker = new ActivityHelper(this, null);
        initViews();
        tmpPhotoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise", "tmp_petpic.jpg");
        copyPhotoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise", "copy_petpic.jpg");
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(R.string.new_archive_title);
        backLayout = (LinearLayout) findViewById(R.id.back);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        rightButton = (ImageView) findViewById(R.id.right_btn);
        rightButton.setImageResource(R.drawable.icon_delete_selector);
        profileLayout = (RelativeLayout) findViewById(R.id.pets_profile_lay);
        profileLayout.setOnClickListener(this);
        petHeader = (ImageView) findViewById(R.id.pets_header);
        petNameEdit = (EditText) findViewById(R.id.petsname_edit);
        petTypeEdit = (TextView) findViewById(R.id.petstype_edit);
        feedingTimeEdit = (TextView) findViewById(R.id.petsfeedingtime_edit);
        genderEdit = (TextView) findViewById(R.id.petsgender_edit);
        ((RelativeLayout) findViewById(R.id.petstype_lay)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.petsgender_lay)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.petsfeedingtime_lay)).setOnClickListener(this);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // With no intent action neither branch runs, so the name hint and the delete button keep
        // their layout defaults.
        if (getIntent() != null && getIntent().getAction() != null) {
            action = getIntent().getAction();
            currentPetCount = getIntent().getIntExtra("currentPetcount", 0);
            if ("com.talvetix.tortoise.EDITPETS".equals(action) && getIntent().getExtras() != null) {
            	rightButton.setVisibility(View.VISIBLE);
            	rightButton.setOnClickListener(this);
                petInfo = (PetInfo) getIntent().getExtras().get("petinfo");
                petCategoryId = petInfo.getCid();
                titleView.setText(R.string.edit_pets_title);
				if (petInfo.getName() != null) {
					petNameEdit.setText(petInfo.getName());
					// Puts the cursor after the last character of the pre-filled name.
					petNameEdit.setSelection(petInfo.getName().length());
				}
				if (petInfo.getType() != null) {
					// A stored value equal to the literal text "null" is shown as the not-set
					// label instead.
					if (petInfo.getType().equals("null")) {
						petTypeEdit.setText("未设置");
					} else {
						petTypeEdit.setText(petInfo.getType());
					}
				}
				if (petInfo.getFeedingTime() != null) {
					if (petInfo.getFeedingTime().equals("null")) {
						feedingTimeEdit.setText("未设置");
					} else {
						feedingTimeEdit.setText(petInfo.getFeedingTime());
					}
				}
				String picPath = petInfo.getPicture();
                if (!StringUtils.isEmpty(picPath)) {
					// Cached on disk at every stage, with the default image shown while loading
					// and on error, centre-cropped to fill the header.
					Glide.with(this).load("http://media.example/" + picPath).diskCacheStrategy(DiskCacheStrategy.ALL)
							.placeholder(R.drawable.img_default).error(R.drawable.img_default).centerCrop().into(petHeader);
                }
            } else {
                petNameEdit.setHint(getString(R.string.default_petname_hint, currentPetCount + 1));
            	rightButton.setVisibility(View.GONE);
            }
        }
    }
    
    @Override
    protected void initServices() {
        petController = super.getService(PetService.class);
        petRequester = super.getService(UploadCallback.class);
    }
    
	final void updateFeedingTimeText() {
		feedingTimeEdit.setText(dateFormat.format(calendar.getTime()));
	}
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.pets_profile_lay: {
				hideKeyboardFor(this);
				final Intent intent = new Intent(this, MediaChoseActivity.class);
				intent.putExtra("crop", true);
				// Asks the media chooser for a 480 by 480 crop; the result arrives under request
				// code 1000.
				intent.putExtra("crop_image_w", 480);
				intent.putExtra("crop_image_h", 480);
				startActivityForResult(intent, 1000);
			break;
        }
        case R.id.petstype_lay: {
            Intent intent = new Intent(this, PetCategoryPickActivity.class);
            // Request code 1 routes the result to the category branch of onActivityResult, which
            // reads "pet_category" and "pet_cid".
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
            break;
        }
        case R.id.petsgender_lay: {
			hideKeyboardFor(this);
        	String genderStr = genderEdit.getText().toString();
        	// Maps the shown label to a choice index, "公" to 0 and "母" to 1; any other text leaves
        	// -1, so no item is preselected.
        	int curIdx = -1;
        	if ("公".equals(genderStr)) {
        		curIdx = 0;
        	} else if ("母".equals(genderStr)) {
        		curIdx = 1;
        	}
        	showGenderDialog(curIdx);
			break;
        }
        case R.id.petsfeedingtime_lay: {
				// The dialog opens on the date currently held in calendar.
				new DatePickerDialog(NewArchiveActivity.this,AlertDialog.THEME_HOLO_LIGHT, dateSetListener, 
						calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
            break;
        }
        case R.id.btn_save: 
        	hideKeyboardFor(this);
        	savePet();
        	break;
        // Both the right icon and the right done button lead to the same delete confirmation.
        case R.id.right_btn:
        case R.id.right_done_btn:
            confirmDelete();
            break;
        default:
            break;
        }
    }
    
    private void confirmDelete() {
        // Deletion runs only if the user confirms in this dialog, handled by the listener.
        showConfirmDialog(R.string.prompt_delete, R.string.dialog_msg_delete_pet, new ArchiveConfirmListener(this));
    }
    
    /**
     * 选择宠物性别 
     */
    private void showGenderDialog(int curIdx) {
		new AlertDialog.Builder(this).setTitle("选择宠物性别")
				.setSingleChoiceItems(LabelConstants.genderLabels, curIdx, new GenderPickListener(this)).show();
    }

    
    private void savePet() {
        String name = petNameEdit.getText().toString();
        // Checks run in order name, type, feeding time; the first empty one shows its toast and
        // nothing is saved.
        if (StringUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入宠物名称", Toast.LENGTH_SHORT).show();
        } else {
            String type = petTypeEdit.getText().toString();
            if (StringUtils.isEmpty(type)) {
                Toast.makeText(this, "请选择宠物类型", Toast.LENGTH_SHORT).show();
            } else {
                String birthdayStr = feedingTimeEdit.getText().toString();
                if (StringUtils.isEmpty(birthdayStr)) {
                    Toast.makeText(this, "请输入宠物饲养时间", Toast.LENGTH_SHORT).show();
                } else {
                    // The loading indicator stays up until a result message in handleMessage hides
                    // it.
                    showLoading();
                    petInfo.setUserId(BaseApplication.getCurrentUserId());
                    if (this.photoFileName != null) {
                        // 先上传图片
                        petRequester.cropAndUpload(photoFileName, 480, 480);
                    } else {
                        // Both branches fill the same fields; only the service call differs,
                        // updatePet when editing and addPet when creating.
                        if ("com.talvetix.tortoise.EDITPETS".equals(action)) {
                        	petInfo.setName(name);
                    		petInfo.setType(type);
                    		petInfo.setFeedingTime(birthdayStr);
                    		petInfo.setCategoryId(petCategoryId);
                    		petController.updatePet(BaseApplication.getCurrentUserId(), petInfo);
                        } else {
                        	petInfo.setName(name);
                    		petInfo.setType(type);
                    		petInfo.setFeedingTime(birthdayStr);
                    		petInfo.setCategoryId(petCategoryId);
                    		petController.addPet(BaseApplication.getCurrentUserId(), petInfo);
                        }
                    }
                }
            }
        }
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the form unchanged.
        if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					String category = data.getStringExtra("pet_category");
					petCategoryId = data.getIntExtra("pet_cid", 1);
					petTypeEdit.setText(category);
				}
				break;
			case 1000: {
					final ArrayList<String> paths = data.getStringArrayListExtra("data");
					if (paths != null && !paths.isEmpty()) {
						// Only the first returned path is used.
						photoFileName = paths.get(0);
						// Memory and disk caching are off so the preview always reads the file
						// just chosen, even when a path repeats.
						Glide.with(this).load(photoFileName).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
								.placeholder(R.drawable.img_default).error(R.drawable.img_default).centerCrop().into(petHeader);
					}
				}
				break;		
			case 4: {
					String partFilename = null;
					if (data != null && data.getData() != null) {
						partFilename = getPathFromUri(data.getData());
					}
					// Without a media path, falls back to a fixed file in the app's external
					// folder.
					if (StringUtils.isEmpty(partFilename)) {
						partFilename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise/tmp_profilepic.jpg";
					}
					this.photoFileName = partFilename;
					if (!StringUtils.isEmpty(partFilename)) {
						// The crop reads tmpPhotoFile, and its result returns under request code
						// 6.
						this.cropImage(Uri.fromFile(tmpPhotoFile), 6, this);
					}
				}
				break;
			case 5: {
				if (data != null) {
					Uri uri = data.getData();
					String path = null;
					if (uri != null) {
						// content://...
						if (uri.toString().startsWith("content")) {
							path = getPathFromUri(uri);
						} else {
							// file:///mnt/sdcard/:
							path = uri.toString().substring(uri.toString().indexOf(":") + 3);
						}
					}
					try {
						// Turns percent escapes such as "%20" back into characters; the fallback
						// decodes with the platform default charset.
						path = URLDecoder.decode(path, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						path = URLDecoder.decode(path);
					}
					this.photoFileName = path;
					cropImage(uri, 6, this);// 截图片
				}
				break;
			}
			case 6:// 截取图片完毕
				if (data != null) {
					Bundle bunde = data.getExtras();
					if (bunde != null) {
						// The cropped bitmap comes back in the "data" extra because cropImage asks
						// for return-data.
						Bitmap bitmap = bunde.getParcelable("data");
						if (bitmap != null) {
							// 加载头像
							if (StringUtils.isEmpty(photoFileName)) {
								photoFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tortoise/tmp_profilepic.jpg";
							}

							Logger.info("PetArchive", "mPhotoFileName= " + photoFileName);
							// Shows the crop at once, then posts the same bitmap as message 101
							// after 150 ms, which handleMessage sets on the header again.
							ImageLoader.setBitmapWithFade(petHeader, bitmap);
							Message message = new Message();
							message.what = 101;
							message.obj = bitmap;
							sendMessageDelayed(message, 150L);
						}
					}
				}

				break;
			default:
				break;
			} // switch
		} // if
	}
    
    private String getPathFromUri(Uri uri) {
		// managedQuery hands the cursor to the activity to manage; an empty string is returned
		// when no cursor comes back.
		Cursor cursor = this.managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		String path = "";
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
			// On API 14 and above the cursor is left open.
			if (Build.VERSION.SDK_INT < 14) {
				cursor.close();
			}
		}
		return path;
	}
    
    public void cropImage(Uri uri, int requestCode, Activity activity) {
		// Asks the system crop activity for a square 1:1 crop.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(copyPhotoFile));
		// The crop is scaled to 120 by 120 and also written to copyPhotoFile.
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, requestCode);
	}

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        // Bitmap posted after a crop finishes; a null object is skipped.
        case 101:
			Bitmap bitmapIcon = (Bitmap) msg.obj;
			if (bitmapIcon != null) {
				ImageLoader.setBitmapWithFade(petHeader, bitmapIcon);
			}
        	break;
        // Success codes hide the loading indicator and finish; failure codes keep the screen open
        // so the form can be sent again.
        case 1342177284:
        	hideLoading();
        	Toast.makeText(getApplicationContext(), "添加宠物成功", Toast.LENGTH_SHORT).show();
        	finish();
            break;
        case 1342177285:
            hideLoading();
            Toast.makeText(getApplicationContext(), "添加宠物失败", Toast.LENGTH_SHORT).show();
            break;
        case 1342177288:
        	hideLoading();
        	Toast.makeText(getApplicationContext(), "修改宠物信息成功", Toast.LENGTH_SHORT).show();
        	finish();
            break;
        case 1342177289:
        	hideLoading();
        	Toast.makeText(getApplicationContext(), "修改宠物信息失败", Toast.LENGTH_SHORT).show();
            break;
        case -1879048191: {
                // Upload finished: the payload's value is a DownloadItem whose URL is stored as
                // the pet's picture id.
                Payload payload = (Payload) msg.obj;
                payload.getTag();
                DownloadItem currentItem = (DownloadItem) payload.getValue();
                String imgurl = currentItem.getUrl();
                Logger.info("PetArchive", "imgid = "+ imgurl);
                petInfo.setPicId(imgurl);
                if ("com.talvetix.tortoise.EDITPETS".equals(action)) {
        			// 清除已有头像数据
        			if (petInfo.getPicPath() != null) {
        				// Before updating, the locally stored file of the old avatar is removed.
        				FileUtils.deleteFile(petInfo.getPicPath());
        			}
            		// Fields are read from the form here because the upload path of savePet
            		// skipped filling them.
            		petInfo.setName(petNameEdit.getText().toString());
            		petInfo.setType(petTypeEdit.getText().toString());
            		petInfo.setFeedingTime(feedingTimeEdit.getText().toString());
            		petInfo.setCategoryId(petCategoryId);
            		petController.updatePet(BaseApplication.getCurrentUserId(), petInfo);
        		} else {
                    petInfo.setName(petNameEdit.getText().toString());
                    petInfo.setType(petTypeEdit.getText().toString());
                    petInfo.setFeedingTime(feedingTimeEdit.getText().toString());
                    petInfo.setCategoryId(petCategoryId);
                    petController.addPet(BaseApplication.getCurrentUserId(), petInfo);
        		}
            }
            break;
        // An upload failure shows the add-failure text in both modes and ends the loading state
        // without saving.
        case -1879048190: {
                Toast.makeText(getApplicationContext(), "添加宠物失败", Toast.LENGTH_SHORT).show();
                hideLoading();
                break;
            }
        case 1342177290:
        	finish();
        	// The toast uses the application context so it can still show after this activity
        	// finishes.
        	Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
        	break;
        case 1342177291: {
        	// A failed delete leaves the screen open.
        	Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
        }
        }
    }

}
