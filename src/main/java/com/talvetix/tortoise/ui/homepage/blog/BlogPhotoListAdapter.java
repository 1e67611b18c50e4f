/*
 * Shows a blog entry's image ids as a grid, one cell per array element. Each non-empty id is
 * loaded from a fixed media base address at a third of the screen width. Its cell also gets an
 * ImageClickListener that opens a pager at that index. Empty ids clear both the image and the
 * click handler, so a recycled cell shows nothing stale.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.log.Logger;

public class BlogPhotoListAdapter extends BaseAdapter{
	Context context;
	public ActivityHelper imageLoader;
	String[] imageUrls;
	
	public BlogPhotoListAdapter(Context context, String[] imageUrls) {
		super();
		this.context = context;
		this.imageUrls = imageUrls;
		this.imageLoader = new ActivityHelper(context, null);
	}

	@Override
	public int getCount() {
		// Counts every array element, so empty ids still take up a cell.
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.blog_list_photo_grid_item, null);
			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.photo_iv);
			convertView.setTag(holder);
		}else{
			holder = (ImageViewHolder) convertView.getTag();
		}
		String uri = imageUrls[position];
		if(!TextUtils.isEmpty(imageUrls[position])){
			Logger.info("blogdev", "imgId= " + uri);
			ImageLoader.loadImage(context, holder.imageView, "http://media.example/"+uri, BaseApplication.screenWidth / 3);
			holder.imageView.setOnClickListener(new ImageClickListener(this, position));
		}else{
			// Reset so a recycled view keeps neither the previous image nor its click target.
			holder.imageView.setImageDrawable(null);
			holder.imageView.setOnClickListener(null);
		}
		
		return convertView;
	}
	
	private static class ImageViewHolder {
		private ImageView imageView;
	}

}
