/*
 * Shows the current user's pets in a three-column grid. A tap opens a pet's detail screen or the
 * add-pet screen. onCreate binds views, fills the grid from archiveService.getPets and then calls
 * fetchPets. handleMessage reacts to later messages by pushing pets into the adapter, starting a
 * background reload, or reporting a delete result in a toast. A long press opens an edit/delete
 * menu.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 龟信息列表界面
 * 
 */
public class PetArchivesActivity extends BasicActivity implements View.OnClickListener {
	
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView rightButton;
	private GridView petsGrid;
	private PetArchiveAdapter petsAdapter;
	private Button addButton;
	/**
	 * Shared with the grid adapter and indexed by the click listeners. setupGrid turns a null
	 * result into an empty list.
	 */
	List<PetInfo> pets;
	PetService archiveService;

	private DiscoverStore petManager;

	private AlertDialog.Builder dialogBuilder;

	private AlertDialog petMenuDialog = null;

	private boolean showTips = false;

	/**
	 * Result codes for deleting a pet, handled in handleMessage.
	 */
	private static final int DELTEST_SUCCESS = 1342177290;
	private static final int DELTEST_FAILED = 1342177291;

	/**
	 * setupGrid, called from onCreate, reads pets through archiveService, so this must have
	 * assigned it first.
	 */
	@Override
	protected void initServices() {
		archiveService = super.getService(PetService.class);
		petManager = getService(DiscoverStore.class);
		activityHelper = new ActivityHelper(this, null);
	}

	public ActivityHelper activityHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pets_archive_activity);
		// The isopentips extra, false when absent, decides whether the non-cancelable
		// first-publish advice dialog appears after the grid is set up.
		showTips = getIntent().getBooleanExtra("isopentips", false);
		bindViews();
		setupGrid();
		archiveService.fetchPets(BaseApplication.getCurrentUserId(), true);
		if (showTips) {
			showFirstPublishTips();
		}
	}
	

	private void bindViews() {
		titleView = (TextView) this.findViewById(R.id.title_textView);
		titleView.setText(R.string.pets_archive_title);
		backLayout = (LinearLayout) this.findViewById(R.id.back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		rightButton = (ImageView) this.findViewById(R.id.right_btn);
		rightButton.setImageResource(R.drawable.icon_publish_selector);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		petsGrid = (GridView) this.findViewById(R.id.pets_grid);
		addButton = (Button) this.findViewById(R.id.btn_add_archieve);
		addButton.setOnClickListener(this);
	}

	private void setupGrid() {
		// A null result becomes an empty list, so the adapter and listeners start with a usable
		// list.
		pets = archiveService.getPets(BaseApplication.getCurrentUserId());
		if (pets == null) {
			pets = new ArrayList<PetInfo>();
		}
		petsAdapter = new PetArchiveAdapter(pets, this);
		petsAdapter.setSelectable(true);
		petsGrid.setNumColumns(3);
		petsGrid.setAdapter(petsAdapter);
		petsGrid.setOnItemClickListener(new ItemClickListener());
		petsGrid.setOnItemLongClickListener(new ItemLongClickListener());
	}

	private void reloadPets() {
		new Thread(new PetListLoader(this)).start();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.btn_add_archieve:
			Intent intent = new Intent("com.talvetix.tortoise.NEWPETS");
			// Passes the current pet count, 0 when pets is null, to the add-pet screen.
			intent.putExtra("currentPetcount", pets == null ? 0 : pets.size());
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * 启动其他界面
	 */
	private void startActionActivity(String action) {
		Intent intent = new Intent(action);
		startActivity(intent);
	}

	void confirmDelete(final PetInfo petInfo) {
		// The confirmation dialog receives a DeletePetListener bound to this pet.
		showConfirmDialog(R.string.prompt_delete, R.string.dialog_msg_delete_pet, new DeletePetListener(this, petInfo));
	}
	

	

	private void showFirstPublishTips() {

		showNonCancelableDialog(R.string.prompt, getString(R.string.firstpublishfeed_advice), new NoopDialogListener(this));
	}
	

	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> a, View view, int position, long id) {


			// Position pets.size() is one past the last pet and opens the add-pet screen. For
			// example, with 3 pets, positions 0 to 2 open a pet's detail and position 3 adds a
			// pet. A null list also leads to the add-pet screen.
			if (pets != null && position != pets.size()) {
				PetInfo petInfo = pets.get(position);
				Intent intent = new Intent(PetArchivesActivity.this, ArchiveDetailActivity.class);
				intent.putExtra("petinfo", petInfo);
				PetArchivesActivity.this.startActivity(intent);
			} else {
				startActionActivity("com.talvetix.tortoise.NEWPETS");
			}
		}
	}

	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		// Pushes the current pets list into the adapter and redraws. Nothing happens while the
		// adapter does not exist yet.
		case 0:
			if (petsAdapter != null) {
				petsAdapter.setPets(pets);
				petsAdapter.notifyDataSetChanged();
			}
			break;
		// Each of these three codes only starts a reload on a new thread.
		case 1342177284:
		case 1342177286:
		case 1342177288:
			reloadPets();
			break;
		case PetArchivesActivity.DELTEST_SUCCESS:
			reloadPets();
			Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			break;
		case PetArchivesActivity.DELTEST_FAILED:
			Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}

	}
	/**
	 * Long-press handler. Positions at or past pets.size() open no menu but still consume the
	 * press.
	 */
	class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
		final PetArchivesActivity activity = PetArchivesActivity.this;

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			PetInfo itemData = position < pets.size() ? pets.get(position) : null;
			if (itemData != null) {
				// One builder is created lazily and reused for every long press. setItems replaces
				// the previous pet's menu before each show.
				if (dialogBuilder == null) {
					dialogBuilder = new AlertDialog.Builder(PetArchivesActivity.this);
				}
				final List<String> menuItems = new ArrayList<String>();
				menuItems.add(getString(R.string.pet_edit));
				menuItems.add(getString(R.string.pet_delete));
				// The list is copied into an array for setItems, keeping the order edit then
				// delete, so the chosen index is 0 for edit and 1 for delete.
				String[] ms = new String[menuItems.size()];
				for (int i = 0; i < menuItems.size(); i++) {
					ms[i] = menuItems.get(i);
				}
				dialogBuilder.setItems(ms, new PetMenuListener(this, itemData));

				petMenuDialog = dialogBuilder.show();
				petMenuDialog.setCanceledOnTouchOutside(true);
			}
			return true;
		}

	}

}
