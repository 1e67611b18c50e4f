/*
 * Base fragment that shows one pet's feed entries, journal or medical, in a list with an add
 * button. onCreateView wires the list adapter, picks the feed type from mode and starts a
 * background DataRefreshTask. That task fills one of the two static entry lists and messages
 * RefreshHandler, which pushes the list into the adapter. setPet must run before the view is
 * created, because onCreateView reads the pet's id. setMode should also run first, or the default
 * -1 selects the medical feed.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePetFeedFragment extends Fragment {

	protected PetInfo pet;

	protected boolean dirty = false;
	protected int mode = -1;
	protected int feedType = 0;

	public DiscoverStore petManager;
	ArchiveDetailAdapter listAdapter;

	private ListView petListView;
	private Button addButton;

	/**
	 * These lists are static, so every instance of the fragment shares them. DataRefreshTask
	 * replaces a list outright rather than filling it in place.
	 */
	static List<BlogBean> medicalEntries = null;
	static List<BlogBean> journalEntries = null;

	Handler handler = new RefreshHandler(this);

	public void setPet(PetInfo pet) {
		this.pet = pet;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void loadEntries(String userId, String petId, int feedType) {
		new Thread(new DataRefreshTask(this, feedType, userId, petId)).start();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.base_feed_fragment, null);
		petListView = (ListView) v.findViewById(R.id.pet_detail_list);
		addButton = (Button) v.findViewById(R.id.btn_add_feed);
		addButton.setOnClickListener(new AddButtonListener(this));
		initList();
		String userId=BaseApplication.getCurrentUserId();
		// 1 = journal entries, 6 = medical entries
		if (mode == 0) {
			feedType = 1;
			addButton.setText("新建日志");
		} else {
			feedType = 6;
			addButton.setText("新建问诊");
		}
		loadEntries(userId,pet.getId(),feedType);
		return v;
	}
	
	private void initList() {
		if (journalEntries == null)
			journalEntries = new ArrayList<BlogBean>();
		if (medicalEntries == null)
			medicalEntries = new ArrayList<BlogBean>();
		// The host activity is cast here, so this fragment works only inside
		// ArchiveDetailActivity; any other host throws ClassCastException.
		petManager = ((ArchiveDetailActivity) getActivity()).detailRequester;
		listAdapter = new ArchiveDetailAdapter(getActivity(), petManager);
		petListView.setAdapter(listAdapter);
	}
}
