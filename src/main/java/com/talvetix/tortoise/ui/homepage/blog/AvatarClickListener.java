/*
 * Opens a friend-profile screen when a comment's avatar is tapped, by firing an action intent that
 * carries the commenter's user id as the "friendUserId" extra. Taps do nothing on the signed-in
 * user's own comments or on comments with no user id.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.BlogComment;

class AvatarClickListener implements View.OnClickListener {

    final BlogFeedDetailAdapter adapter;
    private final BlogComment comment;

    AvatarClickListener(BlogFeedDetailAdapter blogfeeddetailadapter, BlogComment blogcomment1) {
        adapter = blogfeeddetailadapter;
        comment = blogcomment1;
    }

    @Override
    public void onClick(View v) {

        if (comment.getUserId() != null && !comment.getUserId().equals(BaseApplication.getCurrentUserId())) {

            Intent it = new Intent("com.talvetix.tortoise.FRIENDPROFILE");
            it.putExtra("friendUserId", comment.getUserId());
            // The listener has no context of its own, so it starts the activity through the
            // adapter's activity.
            adapter.activity.startActivity(it);
        }
    }
}
