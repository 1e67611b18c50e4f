/*
 * Dialog listener for the comment options. When the chosen entry's text matches the expected
 * value, it asks blogService to delete the comment by author user id, blog id and comment id. The
 * index must lie within the items array given at construction.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.DialogInterface;

import com.talvetix.tortoise.common.model.BlogComment;

class CommentOptionsDialogListener implements android.content.DialogInterface.OnClickListener {

    final BlogFeedDetailAdapter adapter;
    private final String[] items;
    private final BlogComment comment;

    CommentOptionsDialogListener(BlogFeedDetailAdapter blogfeeddetailadapter, String as[], BlogComment blogcomment) {
        adapter = blogfeeddetailadapter;
        items = as;
        comment = blogcomment;
    }

    @Override
    public void onClick(DialogInterface dialog, int index) {
        if (items[index].equals("")) {
            adapter.blogService.deleteComment(comment.getUserId(), comment.getBlogId(), comment.getId());
        }
    }
}
