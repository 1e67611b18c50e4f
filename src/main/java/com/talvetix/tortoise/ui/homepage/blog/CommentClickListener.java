/*
 * Decides what a tap on a comment row does. On someone else's comment that has an id, it opens the
 * reply box with the commenter's nickname plus a colon, so "abc" becomes "abc:"; it passes null
 * when there is no user or nickname. Otherwise, when someone is signed in, it shows the options
 * dialog; this covers the user's own comments and comments with no user id. Signed-out taps on
 * such comments do nothing.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogComment;

class CommentClickListener implements View.OnClickListener {

    final BlogFeedDetailAdapter adapter;
    private final BlogComment comment;
    private final String commentId;

    CommentClickListener(BlogFeedDetailAdapter blogfeeddetailadapter, BlogComment blogcomment, String s) {
        adapter = blogfeeddetailadapter;
        comment = blogcomment;
        commentId = s;
    }

    @Override
    public void onClick(View v) {

        if (comment.getUserId() != null && !comment.getUserId().equals(BaseApplication.getCurrentUserId())) {

            if (commentId != null) {
                String nickname = null;
                if (comment.getUser() != null && comment.getUser().getNickname() != null) {
                    nickname = comment.getUser().getNickname() + ":";
                }
                adapter.activity.showReplyBox(commentId, nickname);
            }

        } else if (BaseApplication.getCurrentUserId() != null) {
            adapter.showCommentOptions(adapter.activity, comment);
        }

    }
}
