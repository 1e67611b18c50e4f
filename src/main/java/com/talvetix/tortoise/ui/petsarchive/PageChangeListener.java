/*
 * Keeps the detail screen's tab strip in step with its two-page pager. Scrolling slides the
 * underline view by changing its left margin. Selecting a page recolors the tabs and records the
 * page in currentTab, which the scroll math reads.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talvetix.tortoise.util.log.Logger;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ArchiveDetailActivity activity;

	PageChangeListener(ArchiveDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) activity.tabLineView
				.getLayoutParams();
		Logger.error("offset:", positionOffset + "");
		// Worked example with screenHalfWidth 540. On tab 0 at offset 0.5 the margin is 0.5*270 =
		// 135. On tab 1 at offset 0.5 it is -0.5*270 + 270 = 135, so both directions meet at the
		// same point mid-swipe.
		if (activity.currentTab == 0 && position == 0) {
			lp.leftMargin = (int) (positionOffset * (activity.screenHalfWidth * 1.0 / 2) + activity.currentTab
					* (activity.screenHalfWidth / 2));
		} else if (activity.currentTab == 1 && position == 0) {
			lp.leftMargin = (int) (-(1 - positionOffset) * (activity.screenHalfWidth * 1.0 / 2) + activity.currentTab
					* (activity.screenHalfWidth / 2));
		}
		activity.tabLineView.setLayoutParams(lp);
	}

	@Override
	public void onPageSelected(int position) {
		// Reset tab colors
		activity.resetTabColors();
		switch (position) {
		case 0:
			activity.testudoTabText.setTextColor(activity.selectedTextColor);
			break;
		case 1:
			activity.terrapinTabText.setTextColor(activity.selectedTextColor);
			break;
		default:
			break;
		}

		activity.currentTab = position;
	}
}
