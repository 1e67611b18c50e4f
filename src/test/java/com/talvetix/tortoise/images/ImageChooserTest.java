/*
 * Tests the media chooser screen over Robolectric's fake media provider. Each test inserts image
 * rows with matching files and opens the chooser with the extras a calling screen sends. It then
 * clicks cells in the RecyclerView grid and checks the result intent's "data" string list. In the
 * all-images grid, position 0 is the camera tile and images follow newest-modified first. A GIF
 * row is not counted. The tests cover picking across folders, the pick limit, a camera capture
 * that is handed to the media scanner, and cropping to a requested size.
 */
package com.talvetix.tortoise.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.AppHost;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.imagechose.MediaChoseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImageChooserTest {
	@Before
	public void setUp() throws Exception {
		AppHost.newProcess();
		// Registers the fake provider under the MediaStore authority so the inserts and queries in
		// addImage work.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
	}

	/** A small image file and its media row, as the device keeps them (the provider names the file). */
	private static String addImage(String dir, String name, String mime, long modified) throws Exception {
		ContentResolver resolver = AppHost.context().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, mime);
		values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(
				mime.equals("image/jpeg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 90, out);
		out.close();
		return file.getPath();
	}

	private static Activity openChooser(Intent intent) {
		return AppHost.launch(intent.setClass(AppHost.context(), MediaChoseActivity.class));
	}

	private static View cell(Activity chooser, int position, int id) {
		// getChildAt reaches only laid-out children, so positions assume the grid shows its first
		// cells.
		return ((RecyclerView) chooser.findViewById(R.id.grid)).getChildAt(position).findViewById(id);
	}

	@Test
	public void choosesImagesFromTheGridAndAFolder() throws Exception {
		addImage("DCIM/Camera/", "a.jpg", "image/jpeg", 100);
		String b = addImage("Pictures/Pets/", "b.png", "image/png", 200);
		String c = addImage("DCIM/Camera/", "c.jpg", "image/jpeg", 300);
		addImage("Pictures/Pets/", "d.gif", "image/gif", 400);
		// As the publish screen asks.
		Activity chooser = openChooser(new Intent().putExtra("chose_mode", 1).putExtra("data", new ArrayList<String>())
				.putExtra("max_chose_count", 4));

		RecyclerView grid = (RecyclerView) chooser.findViewById(R.id.grid);
		// d.gif is the newest row, yet only three images plus the camera tile appear, so the GIF
		// is left out.
		assertEquals(4, grid.getAdapter().getItemCount()); // the camera tile, then c, b, a
		// Position 1 is c.jpg, the newest shown image.
		cell(chooser, 1, R.id.checkimages).performClick();

		chooser.findViewById(R.id.folder_name).performClick();
		AppHost.settle();
		// The folder list is shown in a popup window whose content view is a ListView.
		ListView folders = (ListView) shadowOf((Application) AppHost.context()).getLatestPopupWindow().getContentView();
		View all = folders.getAdapter().getView(0, null, folders);
		assertEquals("相机胶卷", ((TextView) all.findViewById(R.id.id_dir_item_name)).getText().toString());
		// The all-images entry counts 3, consistent with the grid leaving out the GIF.
		assertEquals("3", ((TextView) all.findViewById(R.id.id_dir_item_count)).getText().toString());
		View pets = folders.getAdapter().getView(2, null, folders);
		assertEquals("Pets", ((TextView) pets.findViewById(R.id.id_dir_item_name)).getText().toString());
		// Clicking the Pets entry switches the grid to that folder.
		folders.performItemClick(pets, 2, 0);
		AppHost.settle();

		assertEquals("Pets", ((TextView) chooser.findViewById(R.id.folder_name)).getText().toString());
		grid = (RecyclerView) chooser.findViewById(R.id.grid);
		// Pets holds b.png and d.gif, but only b.png is listed.
		assertEquals(1, grid.getAdapter().getItemCount());
		cell(chooser, 0, R.id.checkimages).performClick();
		TextView done = (TextView) chooser.findViewById(R.id.right_btn);
		// The label shows picks against the limit: c from the first view is kept across the folder
		// switch, plus b, against a maximum of 4.
		assertEquals("完成(2/4)", done.getText().toString());
		done.performClick();

		assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
		// Paths come back in the order they were picked, c before b.
		assertEquals(Arrays.asList(c, b), shadowOf(chooser).getResultIntent().getStringArrayListExtra("data"));
	}

	@Test
	public void refusesAPickPastTheLimit() throws Exception {
		addImage("DCIM/Camera/", "a.jpg", "image/jpeg", 100);
		addImage("DCIM/Camera/", "b.jpg", "image/jpeg", 200);
		// As a question's detail screen asks.
		Activity chooser = openChooser(new Intent().putExtra("chose_mode", 1).putExtra("max_chose_count", 1));

		cell(chooser, 1, R.id.checkimages).performClick();
		// The first pick fills the limit of 1, so the second is refused with a toast and the
		// counter stays at 1/1.
		cell(chooser, 2, R.id.checkimages).performClick();

		assertEquals("你最多只能选择1张照片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(1/1)", ((TextView) chooser.findViewById(R.id.right_btn)).getText().toString());
	}

	@Test
	public void takesAPhotoFromTheCameraTile() throws Exception {
		Activity chooser = openChooser(new Intent().putExtra("chose_mode", 1).putExtra("max_chose_count", 4));

		// The camera tile at position 0 starts an image capture with an EXTRA_OUTPUT file URI. The
		// test writes that file itself before returning the result.
		cell(chooser, 0, R.id.camera_lin).performClick();
		Intent camera = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		OutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, new Intent());

		// After a successful capture, the new file's path is passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo));
		chooser.findViewById(R.id.right_btn).performClick();
		// The captured photo counts as picked, so Done returns it alone.
		assertEquals(Collections.singletonList(photo), shadowOf(chooser).getResultIntent().getStringArrayListExtra("data"));
	}

	@Test
	public void cropsTheChosenImageToTheAskedSize() throws Exception {
		String photo = addImage("DCIM/Camera/", "a.jpg", "image/jpeg", 100);
		// As the new-pet screen asks.
		Activity chooser = openChooser(new Intent().putExtra("crop", true).putExtra("crop_image_w", 480)
				.putExtra("crop_image_h", 480));

		// Tapping the image itself, not its check box, opens the full-screen pager.
		cell(chooser, 1, R.id.iv_image).performClick();
		AppHost.settle();
		assertTrue(chooser.findViewById(R.id.pager).isShown());
		chooser.findViewById(R.id.right_btn).performClick();
		// With crop set, Done starts the crop screen on the picked file's URI instead of
		// returning.
		Intent cropIntent = shadowOf(chooser).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(photo)), cropIntent.getData());

		Activity crop = AppHost.launch(cropIntent);
		crop.findViewById(R.id.save).performClick();
		AppHost.settle();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		String cropPath = shadowOf(crop).getResultIntent().getStringExtra("crop_path");
		BitmapFactory.Options size = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image size, which must match the requested 480 by 480.
		size.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(cropPath, size);
		assertEquals(480, size.outWidth);
		assertEquals(480, size.outHeight);

		// Returning the crop result to the chooser makes it return the cropped file's path as the
		// only entry.
		shadowOf(chooser).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
		assertEquals(Collections.singletonList(cropPath), shadowOf(chooser).getResultIntent().getStringArrayListExtra("data"));
	}
}
