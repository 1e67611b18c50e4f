/*
 * Toggles the selection of the image currently shown in the preview pager. It flips the check
 * button's state, asks the fragment to select or unselect the current image, then tells the
 * hosting MediaChoseActivity to refresh.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.view.View;
import android.widget.ImageButton;

class CheckClickListener implements View.OnClickListener {
    final ImagePreviewFragment fragment;
    private final ImageButton button;

    CheckClickListener(ImagePreviewFragment fragment, ImageButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View arg0) {
        // The clicked view is the same button passed in, so this is the state before the flip:
        // true means the image was chosen and is now being unselected.
        boolean isSelected = arg0.isSelected();
        this.button.setSelected(!isSelected);
        if (isSelected) {
            fragment.unselectCurrentImage();
        } else {
            fragment.selectCurrentImage();
        }
        MediaChoseActivity activity = (MediaChoseActivity) fragment.getActivity();
        activity.onSelectionChanged();
    }
}
