/*
 * Dialog click listener that passes the stored comment id and nickname to the presenter's
 * deleteFeed. The item index is ignored, so every choice in the dialog does the same thing.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.DialogInterface;

class BlogDetailReplyDialogListener implements android.content.DialogInterface.OnClickListener {

    final BlogFeedDetailActivity activity;
    private final String commentId;
    private final String nickname;

    BlogDetailReplyDialogListener(BlogFeedDetailActivity bfda, String s, String s1) {
        activity = bfda;
        commentId = s;
        nickname = s1;
    }

    @Override
    public void onClick(DialogInterface dialog, int item1) {
        activity.presenter.deleteFeed(commentId, nickname);
    }
}
