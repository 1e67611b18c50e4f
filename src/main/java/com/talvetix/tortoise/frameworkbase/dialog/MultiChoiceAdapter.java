/*
 * Binds multi-choice rows as a plain ArrayAdapter. As each row is bound, it restores that row's
 * checked state in the list from the shared params.checkedItems array.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class MultiChoiceAdapter extends ArrayAdapter<CharSequence> {
    final AlertController.AlertParams params;
    private final ListView listView;

    MultiChoiceAdapter(AlertController.AlertParams params, Context context, int resource,
                       CharSequence[] objects, ListView listView) {
        super(context, resource, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // This only marks rows checked and never clears them; when checkedItems is set, it must be
        // at least as long as items.
        if (params.checkedItems != null && params.checkedItems[position]) {
            listView.setItemChecked(position, true);
        }
        return view;
    }
}
