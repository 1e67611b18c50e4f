/*
 * Opens QuestionDetailActivity for a tapped row of the feed list. It passes the row's feed id and
 * sets needQueryServer to true.
 */
package com.talvetix.tortoise.ui.profile;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.ui.feedinginfo.QuestionDetailActivity;

class FeedItemClickListener implements AdapterView.OnItemClickListener {
    
	final MyFeedListActivity activity;

	FeedItemClickListener(MyFeedListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is read from the list's own adapter and cast, so that adapter's items
        // must be BlogBean or the cast throws ClassCastException.
        BlogBean blogBean = (BlogBean) ((Adapter) parent.getAdapter()).getItem(position);
        Intent intent = new Intent(activity, QuestionDetailActivity.class);
        intent.putExtra("feedid", blogBean.getFeedId());
        intent.putExtra("needQueryServer", true);
        activity.startActivity(intent);
    }

}
