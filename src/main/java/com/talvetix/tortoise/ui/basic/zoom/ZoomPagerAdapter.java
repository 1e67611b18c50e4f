/*
 * Pager adapter that shows each ImageInfo of a list as a full-page image. setImages sizes a cache
 * of ItemViews holders indexed by position. instantiateItem inflates a page layout or reuses the
 * cached holder, starts the image load through ActivityHelper, and adds the holder's image layout
 * to the pager; that view also serves as the page key. destroyItem drops the cache entry and
 * removes the view.
 */
package com.talvetix.tortoise.ui.basic.zoom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.data.FaceType;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

/**
 * 大图
 */
public class ZoomPagerAdapter extends PagerAdapter {

	private Context context;
	private List<ImageInfo> images;
	/**
	 * Holder cache indexed by position and sized by setImages; its length does not follow later
	 * changes in list size.
	 */
	private ItemViews[] itemViews;
	private ZoomImageView.OnImageTapListener tapListener;
	private ActivityHelper imageLoader;
	private View.OnClickListener clickListener;

	public ZoomPagerAdapter(Context context, ZoomImageView.OnImageTapListener listener, View.OnClickListener clickListerner) {
		this.context = context;
		this.tapListener = listener;
		this.clickListener = clickListerner;
		imageLoader = new ActivityHelper(context, null);
	}

	/**
	 * Must be called before pages are created, since createItemView writes into itemViews, and
	 * calling it again discards every cached holder. The list is kept by reference.
	 */
	public void setImages(List<ImageInfo> images) {
		this.images = images;
		itemViews = new ItemViews[getCount()];
	}

	/**
	 * Empties the caller's list itself, since the same reference is stored, and drops the cache;
	 * getCount then returns 0.
	 */
	public void clearImages() {
		if (images != null)
			images.clear();
		if (itemViews != null)
			itemViews = null;
	}

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
	}

	/**
	 * Returns null for an out-of-range position, when there is no list, or after clearImages.
	 */
	public ItemViews getItemView(int position) {
		return itemViews != null && position >= 0 && position < getCount() ? itemViews[position] : null;
	}

	private void clearItemView(int position) {
		if (itemViews != null && position >= 0 && position < getCount()) {
			itemViews[position] = null;
		}
	}

	public ImageInfo getImage(int position) {
		return images != null && position >= 0 && position < getCount() ? images.get(position) : null;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createItemView(container, position);
	}

	/**
	 * A cached holder is reused without inflating, but the image is reloaded either way. The
	 * returned view must be the same object added to the container, because isViewFromObject
	 * compares identity.
	 */
	public View createItemView(ViewGroup container, int position) {
		ImageInfo image = getImage(position);
		ItemViews itemView = getItemView(position);
		if (itemView == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.activity_chat_image_view, null);
			itemView = new ItemViews();
			itemView.imageView = (ImageView) view.findViewById(R.id.iv_big_image);
			itemView.progressLayout = (RelativeLayout) view.findViewById(R.id.chat_pro_layout);
			itemView.progressText = (TextView) view.findViewById(R.id.chat_pro_txt);
			itemView.imageLayout = (RelativeLayout) view.findViewById(R.id.chat_image_layout);
			itemView.downloadView = (LinearLayout) view.findViewById(R.id.download_view);
			itemViews[position] = itemView;
		}
		loadImage(itemView, image);
		itemView.imageLayout.setOnClickListener(clickListener);
		Logger.info("ZoomViewPagerAdapter", "add view : " + itemView.imageLayout + " position : " + position);
		container.addView(itemView.imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return itemView.imageLayout;
	}

	public void loadImage(ItemViews itemViews, ImageInfo imageInfo) {

		// Nothing is requested for an empty path. Otherwise the request passes the path three
		// times, once appended to a fixed base address, together with a transparent colour
		// resource and 800 by 800 dimensions.
		if (!StringUtils.isEmpty(imageInfo.getPath())) {
			imageLoader
					.displayImage(itemViews.imageView,
							new ActivityHelper.ImageRequest(FaceType.ORIGINAL, imageInfo.getPath(),
									ActivityHelper.ResultDispatcher.Blog, R.color.transparent,
									"http://image-host.example/" + imageInfo.getPath(), 800,
									800, imageInfo.getPath()));
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The cached holder is cleared, so a later instantiateItem for this position inflates a
		// fresh page.
		clearItemView(position);
		Logger.info("ZoomViewPagerAdapter", "remove view : " + object + " position : " + position);
		container.removeView((View) object);
	}

	/**
	 * Only delegates to clearImages.
	 */
	public void recycle() {
		clearImages();
	}

	/**
	 * View holder for one page; its fields are bound from the inflated layout in createItemView.
	 */
	public static class ItemViews {
		public RelativeLayout imageLayout;
		public ImageView imageView;
		public RelativeLayout progressLayout;
		public TextView progressText;
		public LinearLayout downloadView;
	}

}
