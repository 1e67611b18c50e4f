/*
 * Feeds the photo grid on the publish screen. Cell 0 always shows a fixed icon, and each later
 * cell shows one entry of photoPaths, so grid position p maps to index p - 1. The activity
 * replaces the list with setPhotos and reads it with getPhotos. Cells are removed by removePhoto
 * or by the per-cell delete icon.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BlogPhotoGridAdapter extends BaseAdapter {
	private Context context;
	private PhotoViewHolder holder;
	/**
	 * getPhotos hands out this same list rather than a copy, so the tagList stored by
	 * LoadPhotoListThread also sees later edits.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();

	public BlogPhotoGridAdapter(Context context) {
		this.context = context;
	}

	// 第一项为拍照入口
	@Override
	public int getCount() {
		// One more than the photo count to make room for the leading icon cell, so an empty list
		// still yields 1.
		return photoPaths.size() + 1;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new PhotoViewHolder();
			convertView = inflater.inflate(R.layout.blog_feed_photo_grid_item,
					null);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.photo_iv);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.delete_iv);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		// A fresh delete listener is set on every bind, so a recycled view deletes by the position
		// it now shows.
		holder.deleteView.setOnClickListener(new DeletePhotoListener(this, position));

		if (position == 0) {
			holder.deleteView.setVisibility(View.GONE);
			holder.photoView.setImageResource(R.drawable.icon_take_pictures);
		} else {
			holder.deleteView.setVisibility(View.VISIBLE);
			// Thumbnails are requested at one sixth of the screen width.
			ImageLoader.loadImage(context, holder.photoView,
					photoPaths.get(position - 1), BaseApplication.screenWidth / 6);
		}

		return convertView;
	}

	/**
	 * Copies the entries into the existing list, so references already handed out by getPhotos see
	 * the new contents.
	 */
	public void setPhotos(List<String> paths) {
		photoPaths.clear();
		photoPaths.addAll(paths);
		notifyDataSetChanged();
	}

	public void removePhoto(int position) {
		// Only positions 1 to size are accepted; position 0 and out-of-range positions are
		// ignored.
		if (position >= 1 && position <= photoPaths.size()) {
			photoPaths.remove(position - 1);
			notifyDataSetChanged();
		}
	}

	public ArrayList<String> getPhotos() {

		return photoPaths;
	}

	private static class PhotoViewHolder {
		private ImageView photoView;
		private ImageView deleteView;
	}

}
