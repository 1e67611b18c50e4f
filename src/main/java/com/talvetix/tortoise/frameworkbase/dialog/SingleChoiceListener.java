/*
 * Forwards a list row click to the item-click callback with the dialog and the clicked position;
 * the dialog is not dismissed here.
 */
package com.talvetix.tortoise.frameworkbase.dialog;

import android.view.View;
import android.widget.AdapterView;

class SingleChoiceListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    private final AlertController controller;

    SingleChoiceListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // itemClickListener is non-null here, since createListView attaches this listener only in
        // that case.
        params.itemClickListener.onClick(controller.dialog, position);
    }
}
