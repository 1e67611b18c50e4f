package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetix.tortoise.util.DensityUtils;
import com.talvetix.tortoise.util.ImageLoader;

import java.util.List;

/**
 * One square photo per URL, for the product detail's photo strip. The URLs are complete.
 */
public class PhotoListAdapter extends BaseAdapter {
	private Context context;
	private List<String> photos;

	public PhotoListAdapter(Context context, List<String> photos) {
		this.context = context;
		this.photos = photos;
	}

	/**
	 * Only swaps the list; the strip shows it once it is bound again.
	 */
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView photo = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		int size = DensityUtils.dpToPx(context, 160);
		photo.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.loadImage(context, photo, photos.get(position));
		return photo;
	}
}
