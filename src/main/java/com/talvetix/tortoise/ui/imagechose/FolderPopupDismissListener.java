/*
 * Forwards the folder popup's dismissal to the hosting activity, so the fragment must be attached
 * to a MediaChoseActivity for the cast to succeed.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.widget.PopupWindow;

class FolderPopupDismissListener implements PopupWindow.OnDismissListener {
    final PhotoGalleryFragment fragment;

    FolderPopupDismissListener(PhotoGalleryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ((MediaChoseActivity) fragment.getActivity()).onFolderPopupDismiss();
    }
}
