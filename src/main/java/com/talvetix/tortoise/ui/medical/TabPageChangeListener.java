/*
 * Keeps the two-tab header in step with the pager: while a page scrolls it slides the indicator
 * line by half the screen width per page, and when a page is selected it recolors the tab labels
 * and records currentTab.
 */
package com.talvetix.tortoise.ui.medical;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.talvetix.tortoise.util.log.Logger;

class TabPageChangeListener implements ViewPager.OnPageChangeListener{
	final ChooseMedicalTempletActivity activity;

	@Override
	public void onPageScrollStateChanged(int state){
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.activity.tabLineImage.getLayoutParams();
		Logger.error("offset:", String.valueOf(positionOffset));
		// Both cases come to positionOffset times half the screen width; with a 1080-pixel screen
		// and offset 0.5 the line sits 270 pixels in. Other combinations keep the old margin.
		if ((this.activity.currentTab == 0) && (position == 0))
			layoutParams.leftMargin = (int)(this.activity.currentTab * (this.activity.screenWidth / 2) + positionOffset * (this.activity.screenWidth * 1.0D / 2.0D));
		else if ((this.activity.currentTab == 1) && (position == 0))
			layoutParams.leftMargin = (int)(this.activity.currentTab * (this.activity.screenWidth / 2) + (0.0F - 1.0F + positionOffset) * (this.activity.screenWidth * 1.0D / 2.0D));
		this.activity.tabLineImage.setLayoutParams(layoutParams);
	}

	@Override
	public void onPageSelected(int position){
		this.activity.updateTabColors();
		switch (position) {
		case 0:
			this.activity.testudoTabText.setTextColor(this.activity.selectedColor);
			break;
		case 1:
			this.activity.terrapinTabText.setTextColor(this.activity.selectedColor);
			break;
		}
		this.activity.currentTab = position;
	}

	TabPageChangeListener(ChooseMedicalTempletActivity indent) {
		activity = indent;
	}
}
