/*
 * Keeps params.checkedItems in step with the list's check state on each click, then reports the
 * click and the new state to the multi-choice callback.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MultiChoiceListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    private final ListView listView;
    private final AlertController controller;

    MultiChoiceListener(AlertController.AlertParams params, ListView listView, AlertController controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (params.checkedItems != null) {
            // ListView updates the row's check state before calling this, so the new state is what
            // gets copied. multiChoiceListener is non-null because createListView attaches this
            // listener only in that case.
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        params.multiChoiceListener.onClick(controller.dialog, position,listView.isItemChecked(position));
    }
}
