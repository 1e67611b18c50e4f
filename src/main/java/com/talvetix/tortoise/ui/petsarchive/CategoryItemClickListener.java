/*
 * Handles taps in a two-level category picker: a tap on the first level loads a sub-list, and a
 * tap in a sub-list returns that category.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final PetCategoryPickActivity activity;
	CategoryItemClickListener(PetCategoryPickActivity activity) {
	    this.activity=activity;
    }

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// An index of 1 or 2 means a sub-list is showing, so the tapped entry and the index are
		// returned. Otherwise row 0 loads list 1 and any other row loads list 2.
		if (activity.index == 1 || activity.index == 2) {
			Intent data = new Intent();
			data.putExtra("pet_category", activity.categories.get(position));
			data.putExtra("pet_cid", activity.index);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		} else {
			if (position == 0) {
				activity.loadCategories(1);
				activity.index = 1;
			} else {
				activity.loadCategories(2);
				activity.index = 2;
			}

		}
	}
}
