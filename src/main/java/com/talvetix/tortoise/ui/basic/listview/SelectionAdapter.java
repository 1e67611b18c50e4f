/*
 * Base adapter that serves rows from a list and leaves building each row to subclasses. getView
 * creates the row through createView, then passes it to the onItemViewReady hook, which
 * LongClickListView also calls after a selection change. The selection array is kept by reference.
 */
package com.talvetix.tortoise.ui.basic.listview;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SelectionAdapter extends BaseAdapter {
    private List<? extends Object> items;

    public void setItems(List<? extends Object> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        return (items != null && items.size() > position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = createView(position, convertView, parent);

        onItemViewReady(position, view);
        return view;
    }

    protected void onItemViewReady(int position, View view) {
    }

    protected abstract View createView(int position, View convertView,
                                       ViewGroup parent);

    private SparseBooleanArray selection;

    public void setSelection(SparseBooleanArray selection) {
        this.selection = selection;
    }

    /**
     * Shifts back by one only when this adapter reports fewer rows than count: count 5, getCount
     * 4, position 3 gives 2.
     */
    public int adjustPosition(int count, int position) {
        return (getCount() < count) ? position - 1 : position;
    }

    /**
     * LongClickListView subtracts this from each long-pressed position; 0 leaves it unchanged.
     */
    public int getHeaderCount() {
        return 0;
    }
}
