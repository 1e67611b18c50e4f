/*
 * Lists tortoise categories to pick from, starting with two fixed entries shown through
 * RegionPickAdapter. loadCategories reads the values stored under the title 品种 at a given index
 * and, when there are any, posts them as message 101. handleMessage then makes them the list and
 * refreshCategories rebuilds the adapter. Item taps go to CategoryItemClickListener, which
 * receives this activity.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.frameworkbase.db.MutiEntryDbHelper;
import com.talvetix.tortoise.frameworkbase.ui.BaseActivity;

import java.util.ArrayList;

public class PetCategoryPickActivity extends BaseActivity {

	private TextView titleView;
	private ListView categoryList;
	private RegionPickAdapter categoryAdapter;

	private int selectedIndex = 0;

	public ArrayList<String> categories = new ArrayList<String>();

	private String firstCategory = "陆龟";
	private String secondCategory = "水/半水龟";

	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f3_region_pick);
		titleView = (TextView) findViewById(R.id.address_title);
		categoryList = (ListView) findViewById(R.id.address_list);
		String tr = getBaseContext().getResources().getString(R.string.choice_tortoise_category);
		titleView.setText(tr);

		categories.add(firstCategory);
		categories.add(secondCategory);

		categoryAdapter = new RegionPickAdapter(this, categories);
		categoryList.setAdapter(categoryAdapter);

		categoryList.setOnItemClickListener(new CategoryItemClickListener(this));

	}

	@Override
	protected void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 101:
			// Replaces the whole list, the two fixed entries included.
			categories = (ArrayList<String>) message.obj;
			if (categories != null) {
				refreshCategories();
			}
		default:
			break;
		}
	}

	@Override
	protected void initServices() {

	}

	ArrayList<String> loadCategories(int index) {
		ArrayList<String> category = MutiEntryDbHelper.getInstance().getValuesByTitle("品种", index);
		// Only a non-empty result is posted. A null or empty result is returned to the caller
		// without changing the screen.
		if (category != null && category.size() > 0) {
			Message message = new Message();
			message.what = 101;
			message.obj = category;
			sendMessage(message);
		}

		return category;
	}

	public void refreshCategories() {
		// An empty list ends the screen with RESULT_OK and an intent carrying no extras.
		if (this.categories.size() == 0) {
			setResult(Activity.RESULT_OK, new Intent());
			finish();
		}
		// A new adapter is built instead of notifying the old one, because categories may now be a
		// different list object.
		categoryAdapter = new RegionPickAdapter(this, categories);
		categoryList.setAdapter(categoryAdapter);
	}
}
