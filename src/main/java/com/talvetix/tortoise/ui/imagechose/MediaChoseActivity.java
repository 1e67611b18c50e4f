/*
 * Keeps the chosen paths in selectedImages, which selectImage and unselectImage change and which
 * onSelectionChanged reflects in the done button and the grid. The done button returns the
 * selection in the order it was chosen. With cropping on, it first sends the first path to
 * CropImageActivity and returns only the cropped file. takePhoto writes to photoPath, which is
 * saved across recreation so the camera result can still find it.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.logging.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Image chooser. Extras: chose_mode (1 = several, else one), max_chose_count, data (paths already
 * chosen), crop with crop_image_w/crop_image_h (the one chosen image is cropped first). Returns
 * the chosen paths under "data".
 */
public class MediaChoseActivity extends FragmentActivity implements View.OnClickListener {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_CROP = 2;

	PhotoGalleryFragment scanHandler;
	/**
	 * Maps each path to itself; the LinkedHashMap keeps the order of choice and collapses
	 * duplicates, and choosing a path again keeps its first position.
	 */
	private LinkedHashMap<String, String> selectedImages = new LinkedHashMap<String, String>();
	private TextView doneButton;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only photoPath is restored; the selection is rebuilt from the intent's data extra.
		if (savedInstanceState != null) {
			photoPath = savedInstanceState.getString("photo_path");
		}
		setContentView(R.layout.activity_media_chose);
		ArrayList<String> chosen = getIntent().getStringArrayListExtra("data");
		if (chosen != null) {
			for (String path : chosen) {
				selectedImages.put(path, path);
			}
		}
		findViewById(R.id.back).setOnClickListener(this);
		doneButton = (TextView) findViewById(R.id.right_btn);
		doneButton.setOnClickListener(this);
		scanHandler = new PhotoGalleryFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.container, scanHandler).commit();
		// commit() runs later, so the grid may have no adapter yet; onSelectionChanged checks for
		// that.
		onSelectionChanged();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photo_path", photoPath);
	}

	/**
	 * Returns the live map, not a copy, so callers edit the selection directly.
	 */
	public LinkedHashMap getSelectedImages() {
		return selectedImages;
	}

	public void onSelectionChanged() {
		if (getIntent().getIntExtra("chose_mode", 0) == 1) {
			// Shows the count over the maximum, which defaults to 9; the maximum is only displayed
			// here, not enforced.
			doneButton.setText(getString(R.string.imagechose_done_count, selectedImages.size(),
					getIntent().getIntExtra("max_chose_count", 9)));
		}
		// The preview changes the selection behind the grid.
		if (scanHandler.adapter != null) {
			scanHandler.adapter.notifyDataSetChanged();
		}
	}

	public void openPreview(LinkedHashMap selected, String path) {
		// A snapshot of the selection in order; a path that is not in it gives index -1.
		ArrayList<String> images = new ArrayList<String>(selected.keySet());
		// The grid is hidden rather than removed, and the back stack entry lets Back close the
		// preview and show the grid again.
		getSupportFragmentManager().beginTransaction().hide(scanHandler)
				.add(R.id.container, ImagePreviewFragment.newInstance(images, images.indexOf(path)))
				.addToBackStack(null).commit();
	}

	public void selectImage(String path) {
		selectedImages.put(path, path);
	}

	public void unselectImage(String path) {
		selectedImages.remove(path);
	}

	public void onFolderPopupDismiss() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1f;
		getWindow().setAttributes(params);
	}

	/**
	 * The photo goes to the camera folder; once taken it joins the selection and the grid.
	 */
	public void takePhoto() {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		dir.mkdirs();
		// Set before launch so that onActivityResult knows which file the camera wrote; the file
		// is named by the current millisecond.
		photoPath = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.imagechose_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.right_btn:
			ArrayList<String> paths = new ArrayList<String>(selectedImages.keySet());
			// Cropping runs only with the crop extra and a non-empty selection, and it uses the
			// first path chosen. An empty selection still finishes with RESULT_OK and an empty
			// list.
			if (getIntent().getBooleanExtra("crop", false) && !paths.isEmpty()) {
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.setData(Uri.fromFile(new File(paths.get(0))));
				intent.putExtra("crop_image_w", getIntent().getIntExtra("crop_image_w", 720));
				intent.putExtra("crop_image_h", getIntent().getIntExtra("crop_image_h", 720));
				intent.putExtra("output", FileUtils.getTempDirPath() + "crop_" + System.currentTimeMillis() + ".jpg");
				startActivityForResult(intent, REQUEST_CROP);
			} else {
				finishWith(paths);
			}
			break;
		default:
			break;
		}
	}

	private void finishWith(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("data", paths);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or crop changes nothing, so a discarded photo never joins the
		// selection.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_CROP) {
			ArrayList<String> paths = new ArrayList<String>();
			// The crop answers with one path under crop_path, and that path becomes the whole
			// result.
			paths.add(data.getStringExtra("crop_path"));
			finishWith(paths);
		} else if (requestCode == REQUEST_CAMERA) {
			selectedImages.put(photoPath, photoPath);
			onSelectionChanged();
			// Tells the media scanner about the new file so it can appear among the device's
			// images.
			MediaScannerConnection.scanFile(this, new String[] { photoPath }, null, new MediaScanListener(this));
		}
	}
}
