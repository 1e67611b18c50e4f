/*
 * Opens ImagePagerActivity on a tapped image, passing the adapter's whole id array as "images" and
 * the tapped index as "position". The activity is started through the adapter's context.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.ui.basic.ImagePagerActivity;

class ImageClickListener implements View.OnClickListener {
    final BlogPhotoListAdapter adapter;
    private final int position;
    ImageClickListener(BlogPhotoListAdapter blogphotolistadapter, int i)
    {
        adapter = blogphotolistadapter;
        position = i;
    }

    public void onClick(View view)
    {
    	Intent intent = new Intent(adapter.context, ImagePagerActivity.class);
		intent.putExtra("images", adapter.imageUrls);
		intent.putExtra("position", position);
        adapter.context.startActivity(intent);
    }
}
