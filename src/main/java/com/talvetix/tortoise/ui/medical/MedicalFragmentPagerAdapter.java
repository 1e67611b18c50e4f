/*
 * Pager adapter whose pages are the fragments of the list passed in, in list order; position
 * indexes that list directly.
 */
package com.talvetix.tortoise.ui.medical;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MedicalFragmentPagerAdapter extends	FragmentPagerAdapter {
	List<Fragment> fragments = new ArrayList<Fragment>();

	public MedicalFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		// The caller's list replaces the default empty one.
		this.fragments=fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
}
