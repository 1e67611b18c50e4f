/*
 * Shows the device's image paths in a three-column grid with a folder popup. onCreate reads the
 * selection mode and limit from the intent and starts LoadAllImagesTask on a new thread. The grid
 * adapter made in onCreateView gets imageList as is, and message 0 on handler only notifies it.
 * Message 1 adds the all-images entry at the head of folderList and then creates folderAdapter,
 * which onClick needs before it opens the popup.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ResourceItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The chooser's grid of the device's images, with the folder popup under its bottom bar.
 */
public class PhotoGalleryFragment extends Fragment implements View.OnClickListener, Handler.Callback {
	// Both lists start with "" for the camera tile once loaded.
	List<String> imageList = new ArrayList<String>();
	List<String> allImages = new ArrayList<String>();
	ImageGridAdapter adapter;
	ImageDirAdapter folderAdapter;
	int selectionMode;
	int maxSelectable;
	RecyclerView gridView;
	PopupWindow popupWindow;
	Set<String> folderPaths = new HashSet<String>();
	int totalCount;
	List<ResourceItem> folderList = new ArrayList<ResourceItem>();
	/**
	 * Runs on the main looper with this fragment as its callback, so messages and runnables sent
	 * from the loading and scanner threads are handled on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper(), this);
	private TextView folderNameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectionMode = getActivity().getIntent().getIntExtra("chose_mode", 0);
		maxSelectable = getActivity().getIntent().getIntExtra("max_chose_count", 9);
		new Thread(new LoadAllImagesTask(this)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);
		gridView = (RecyclerView) view.findViewById(R.id.grid);
		gridView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		adapter = new ImageGridAdapter(getActivity(), imageList, selectionMode);
		adapter.setMaxSelectable(maxSelectable);
		adapter.setCurrentDir("");
		gridView.setAdapter(adapter);
		folderNameView = (TextView) view.findViewById(R.id.folder_name);
		folderNameView.setOnClickListener(this);
		return view;
	}

	/**
	 * Runs on the loading thread once allImages is complete; the folder scan follows there, so
	 * the all-images entry can take its first image.
	 */
	void updateAdapter() {
		new LoadFoldersTask(this).run();
	}

	/**
	 * The media scanner calls this from its own thread with the photo just taken.
	 */
	void onImageScanned(String path) {
		// Posting moves AddImageRunnable from the scanner's thread onto the main thread.
		handler.post(new AddImageRunnable(this, path));
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			adapter.notifyDataSetChanged();
			break;
		case 1:
			ResourceItem all = new ResourceItem();
			all.setDir("/相机胶卷");
			if (allImages.size() > 1) {
				// Index 1 skips the camera tile; when that tile is the only item, the entry has no
				// cover image.
				all.setFirstImagePath(allImages.get(1));
			}
			all.setCount(totalCount);
			// Position 0 lists the all-images entry above the scanned folders.
			folderList.add(0, all);
			folderAdapter = new ImageDirAdapter(folderList, getActivity());
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// The folders are listed once the scan is done.
		if (folderAdapter == null) {
			return;
		}
		// The popup and its list are built once and reused on later clicks.
		if (popupWindow == null) {
			ListView listView = new ListView(getActivity());
			listView.setAdapter(folderAdapter);
			listView.setOnItemClickListener(new FolderItemClickListener(this, folderNameView));
			popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
					getResources().getDisplayMetrics().heightPixels * 3 / 5, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popupWindow.setOnDismissListener(new FolderPopupDismissListener(this));
		}
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = 0.6f;
		getActivity().getWindow().setAttributes(params);
		// The offset lifts the popup from below v by v's height plus its own, so its bottom meets
		// v's top: with v at 120 px and the popup at 1152 px, the y offset is -1272.
		popupWindow.showAsDropDown(v, 0, -v.getHeight() - popupWindow.getHeight());
	}
}
