/*
 * Notified by the list view: item checked, then selection updated, then long-click end.
 */
package com.talvetix.tortoise.ui.basic.listview;

import android.view.View;

public interface SelectionCallback {
    void onItemChecked(int position, boolean checked, View clickedView);

    void onLongClickEnd();

    void onSelectionUpdated();
}
