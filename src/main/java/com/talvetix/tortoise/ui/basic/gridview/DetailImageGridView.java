/*
 * GridView for the images on a detail screen. It picks its column width from the image count and
 * shows every row at full height. The attribute constructor computes column widths from the screen
 * width and dimension resources, and setAdapter applies them with LinearLayout params before
 * attaching the adapter.
 */
package com.talvetix.tortoise.ui.basic.gridview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.talvetix.tortoise.R;

/**
 * 
 * 查看图片动态列表显示
 * */
public class DetailImageGridView extends GridView {
	private int margin;
	private int spacing;
	private int screenWidth;
	private int threeColumnWidth;
	private int twoColumnWidth;
	private int marginTop;

	/**
	 * All sizes stay zero with this constructor, so updateLayout would work from zeros.
	 */
	public DetailImageGridView(Context context) {
		super(context);
	}

	public DetailImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = context.getResources();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		spacing = resources.getDimensionPixelSize(
				R.dimen.list_gridView_spacing);
		margin = resources.getDimensionPixelSize(
				R.dimen.list_gridView_margin);
		// Example: with screen 1080, margin 20 and spacing 10, this gives (1080-40-20)/3 = 340 and
		// the next line gives (1080-40-10)/2 = 515.
		threeColumnWidth = (screenWidth - margin * 2 - spacing * 2) / 3;
		twoColumnWidth = (screenWidth - margin * 2 - spacing) / 2;
		marginTop = resources.getDimensionPixelSize(
				R.dimen.list_gridView_margtop);

	}

	public DetailImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The very large AT_MOST height makes the grid report the height of all its rows, so it
		// does not scroll on its own.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The adapter must be non-null; the count is read once here.
		updateLayout(adapter.getCount());
		super.setAdapter(adapter);
	}

	private void updateLayout(int count) {
		// One image gets a single column as wide as the grid, 1040 with the numbers above. Two or
		// four images use 515-pixel columns, and any other count uses 340-pixel columns. Every
		// case sets side and top margins.
		if (count == 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth - margin * 2, LayoutParams.WRAP_CONTENT);
			applyMargins(params);
			setColumnWidth(screenWidth - margin * 2);
			this.setLayoutParams(params);
		} else {
			if (count == 2 || count == 4) {
				setColumnWidth(twoColumnWidth);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				applyMargins(params);
				this.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				applyMargins(params);
				this.setLayoutParams(params);
				setColumnWidth(threeColumnWidth);

			}

		}
	}

	private void applyMargins(LinearLayout.LayoutParams params) {
		params.setMargins(margin, marginTop, margin, 0);
	}
}
