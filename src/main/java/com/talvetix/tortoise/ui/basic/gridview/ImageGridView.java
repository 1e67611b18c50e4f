/*
 * GridView that reports the full height of its content instead of scrolling, so it can sit inside
 * another scrolling view.
 */
package com.talvetix.tortoise.ui.basic.gridview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridView;

import com.talvetix.tortoise.R;

public class ImageGridView extends GridView {

	public ImageGridView(Context context) {
		super(context);
	}

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resources = context.getResources();
		final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		final int spacing = resources
				.getDimensionPixelSize(R.dimen.list_gridView_spacing);
		final int margin = resources
				.getDimensionPixelSize(R.dimen.list_gridView_margin);
		final int threeColumnWidth = (screenWidth - margin * 2 - spacing * 2) / 3;
		final int twoColumnWidth = (screenWidth - margin * 2 - spacing) / 2;
		int marginTop = resources
				.getDimensionPixelSize(R.dimen.list_gridView_margtop);

	}

	public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec and is large enough
		// to act as no limit, so GridView measures and adds up every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
