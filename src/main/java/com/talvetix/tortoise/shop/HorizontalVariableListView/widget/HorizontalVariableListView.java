package com.talvetix.tortoise.shop.HorizontalVariableListView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row that scrolls sideways and shows one view per item of its adapter, each as wide as the
 * item's own view.
 */
public class HorizontalVariableListView extends HorizontalScrollView {

	public enum SelectionMode {
		Single
	}

	private final LinearLayout row;
	private SelectionMode selectionMode = SelectionMode.Single;

	public HorizontalVariableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Builds the row from the adapter's items as they are now; a later call replaces it.
	 */
	public void bindAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			row.addView(adapter.getView(i, null, row));
		}
	}

	public void setSelectionMode(SelectionMode selectionMode) {
		this.selectionMode = selectionMode;
	}

	public void setGravity(int gravity) {
		row.setGravity(gravity);
	}
}
