/*
 * Opens the blog detail screen for a tapped feed row. The list adapter's item at that position is
 * cast to BlogBean and sent as the "blogBean" extra of an action intent, so that adapter must
 * return real BlogBean items from getItem.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.BlogBean;

class BlogFeedItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final BlogFeedListActivity activity;

    BlogFeedItemClickListener(BlogFeedListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        BlogBean blog = (BlogBean) parent.getAdapter().getItem(position);
        Intent it = new Intent("com.talvetix.tortoise.BLOG_FEED_DETAIL_ACTIVITY");
        it.putExtra("blogBean", blog);
        activity.startActivity(it);
    }
}
