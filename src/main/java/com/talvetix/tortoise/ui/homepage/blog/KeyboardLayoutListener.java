/*
 * On every layout pass, subtracts the activity root view's height from the full window height.
 * When the difference is at most 355 and the bottom comment bar is visible, the comment text is
 * cleared and the normal bottom bar is shown instead. Example: a window height of 1920 and a root
 * height of 1880 give 40, so the swap happens.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BlogFeedDetailActivity activity;
    KeyboardLayoutListener(BlogFeedDetailActivity blogfeeddetailactivity)
    {
    	activity = blogfeeddetailactivity;
    }

    public void onGlobalLayout()
    {
        int screenHeight = activity.rootView.getRootView().getHeight();
        int heightDifference = screenHeight - activity.rootView.getHeight();
        if(heightDifference > 355 || activity.bottomCommentLayout == null || activity.bottomCommentLayout.getVisibility() != View.VISIBLE)
            return;
        activity.commentEdit.setText("");
        activity.bottomLayout.setVisibility(View.VISIBLE);
        activity.bottomCommentLayout.setVisibility(View.GONE);
    }
}
