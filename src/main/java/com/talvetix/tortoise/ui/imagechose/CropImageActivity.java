/*
 * Hosts a crop view for a local image file and offers a helper that writes a bitmap to disk as
 * JPEG. onCreate reads the crop box size and image URI from the starting intent, and only for a
 * file URI records the source and output paths and sets up the crop view with its save and back
 * handlers. Any exception during setup closes the activity.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talvetix.tortoise.R;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends FragmentActivity {
	private String imagePath;
	String outputPath;

	// 裁剪框的宽高
	public int cropWidth = 0;
	public int cropHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_crop_image);
		try {

			// 获得剪切宽度和高度
			cropWidth = getIntent().getIntExtra("crop_image_w", 720);
			cropHeight = getIntent().getIntExtra("crop_image_h", 720);

			// 获得imageData的Uri
			Uri imageDataUri = getIntent().getData();

			// Any other scheme leaves the layout shown without a loaded image or any button
			// handlers.
			if (ContentResolver.SCHEME_FILE.equals(imageDataUri.getScheme())) {
				imagePath = imageDataUri.getPath();
				outputPath = getIntent().getStringExtra("output");
				// set view
				initCropView();
			}
		} catch (Exception e) {
			finish();
		}

	}

	private void initCropView() {
		CropImageView cropImgView = (CropImageView) findViewById(R.id.cropImg);
		Drawable drawable = Drawable.createFromPath(imagePath);
		cropImgView.setCropDrawable(drawable, cropWidth, cropHeight);

		findViewById(R.id.save).setOnClickListener(new CropSaveListener(this, cropImgView));
		findViewById(R.id.back_image).setOnClickListener(new CropCancelListener(this));
	}

	/**
	 * Creates the file if it does not exist, then writes the bitmap as JPEG at quality 100.
	 * Returns the file on success and null if any step throws.
	 */
	public static File saveBitmap(Bitmap bmp,String path) {
		File file = null;
		try {
			file = new File(path);
			if(!file.exists()){
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			file = null;
		}
		return file;
	}

}
