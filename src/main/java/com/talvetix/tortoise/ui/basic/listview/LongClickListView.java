/*
 * Extends ListView so that a long press selects exactly one row. The constructor installs two
 * private dispatchers as the real listeners, and the public setters only store the caller's
 * listener inside them. A long press runs handleLongClick, which clears the shared
 * SparseBooleanArray, marks one position, hands it to the SelectionAdapter and notifies the
 * SelectionCallback. setAdapter must receive a SelectionAdapter before any long press.
 */
package com.talvetix.tortoise.ui.basic.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvetix.tortoise.util.log.Logger;

public class LongClickListView extends ListView {
	private SelectionAdapter adapter;

	private ItemLongClickDispatcher longClickDispatcher = new ItemLongClickDispatcher();
	private ItemClickDispatcher clickDispatcher = new ItemClickDispatcher();

	public LongClickListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The super setters are used because this class's overrides would only store the
		// dispatcher as its own user listener.
		super.setOnItemLongClickListener(longClickDispatcher);
		super.setOnItemClickListener(clickDispatcher);
	}

	@Override
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		longClickDispatcher.setUserLongClickListener(listener);
	}

	@Override
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		clickDispatcher.setUserClickListener(listener);
	}

	private class ItemLongClickDispatcher implements OnItemLongClickListener {
		private AdapterView.OnItemLongClickListener userLongClickListener;

		public void setUserLongClickListener(AdapterView.OnItemLongClickListener listener) {
			this.userLongClickListener = listener;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// ListView positions count header views, so subtracting them makes the first adapter
			// row 0: with one header, list position 3 becomes 2.
			position -= getHeaderViewsCount();

			if (!handleLongClick(position, view) && userLongClickListener != null) {
				userLongClickListener.onItemLongClick(parent, view, position, id);
			}
			// Returning true marks every long press as consumed, whatever the caller's listener
			// would return.
			return true;
		}
	}

	private class ItemClickDispatcher implements AdapterView.OnItemClickListener {
		private AdapterView.OnItemClickListener userClickListener;

		public void setUserClickListener(AdapterView.OnItemClickListener listener) {
			this.userClickListener = listener;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			position -= getHeaderViewsCount();
			if (!handleClick(position, view) && userClickListener != null) {
				userClickListener.onItemClick(parent, view, position, id);
			}
		}
	}

	public boolean handleLongClick(int position, View view) {
		position -= adapter.getHeaderCount();

		// The long-click listener stays detached until toggleSelection reinstalls the dispatcher
		// at its end.
		super.setOnItemLongClickListener(null);

		resetSelection();

		int count = adapter.getCount();
		Logger.info("LongClickListView", "position = " + position);
		toggleSelection(adapter.adjustPosition(count, position), view);

		if (callback != null)
			callback.onLongClickEnd();
		return false;
	}

	public boolean handleClick(int position, View view) {
		return false;
	}

	private SparseBooleanArray selectedItems;

	private void resetSelection() {
		if (selectedItems == null)
			selectedItems = new SparseBooleanArray();
		else
			selectedItems.clear();
	}

	private void toggleSelection(int position, View view) {

		selectedItems.clear();
		// After the clear, get returns false, so the position is always stored as selected and is
		// the only entry.
		selectedItems.put(position, !selectedItems.get(position));
		adapter.setSelection(selectedItems);
		// Lets the adapter restyle the pressed row's view now, without waiting for getView.
		adapter.onItemViewReady(position, view);
		if (callback != null) {
			callback.onItemChecked(position, selectedItems.get(position), view);
			callback.onSelectionUpdated();
		}

		super.setOnItemLongClickListener(longClickDispatcher);
	}

	private SelectionCallback callback;

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The cast throws ClassCastException for any other adapter type; handleLongClick relies on
		// this field.
		this.adapter = (SelectionAdapter) adapter;
		super.setAdapter(adapter);
	}
}
