/*
 * GridView for the images in a list row. It sets its own width and column width from the image
 * count and shows every row at full height. The attribute constructor computes the sizes once from
 * the screen width and three dimension resources. setAdapter then applies LinearLayout params and
 * a column width before handing the adapter to GridView.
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
 * 圈子列表图片gidview
 * 
 * 
 */
public class BolgListImageGridView extends GridView {
	private int screenWidth;
	private int spacing;
	private int margin;
	private int marginTop;
	private int wideColumnWidth;
	private int narrowColumnWidth;

	/**
	 * All sizes stay zero with this constructor, so updateLayout would work from zeros.
	 */
	public BolgListImageGridView(Context context) {
		super(context);
	}

	public BolgListImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = context.getResources();
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		spacing = resources.getDimensionPixelSize(
				R.dimen.list_gridView_spacing);
		margin = resources.getDimensionPixelSize(
				R.dimen.list_gridView_margin);
		// Example: with screen 1080, margin 20 and spacing 10, this gives (1080-40-20)/5 = 204 and
		// the next line gives (1080-40-10)/3 = 343. Integer division drops any remainder.
		wideColumnWidth = (screenWidth - margin * 2 - spacing * 2) / 5;
		narrowColumnWidth = (screenWidth - margin * 2 - spacing) / 3;
		marginTop = resources.getDimensionPixelSize(
				R.dimen.list_gridView_margtop);
	}

	public BolgListImageGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large lets GridView measure all rows instead of scrolling.
		// Shifting right by 2 keeps the size within the bits a MeasureSpec leaves beside the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Reads the count before attaching, so the adapter must be non-null. The layout is set
		// only here.
		updateLayout(adapter.getCount());
		super.setAdapter(adapter);
	}

	private void updateLayout(int count) {
		// Counts 0, 2 and 4 narrow the grid, for example to 1080 - 204 - 10 - 40 = 826 with
		// 204-pixel columns. Count 1 uses a 343-pixel column in a grid 1080 - 686 - 40 = 354 wide.
		// Count 3 and counts of 5 or more fill the parent with 204-pixel columns.
		if (count < 5 && count != 1 && count != 3) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					screenWidth - wideColumnWidth - spacing - margin * 2,
					LayoutParams.WRAP_CONTENT);
			applyMargins(params);
			setColumnWidth(wideColumnWidth);
			this.setLayoutParams(params);
		} else {
			if (count == 1) {
				setColumnWidth(narrowColumnWidth);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						screenWidth - narrowColumnWidth * 2 - margin * 2,
						LayoutParams.WRAP_CONTENT);
				applyMargins(params);
				this.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				applyMargins(params);
				this.setLayoutParams(params);
				setColumnWidth(wideColumnWidth);

			}
		}

	}

	private void applyMargins(LinearLayout.LayoutParams params) {
		params.setMargins(margin, marginTop, margin, 0);
	}

}
