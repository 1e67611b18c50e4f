/*
 * Backs a scrolling feed of blog posts, binding each post to a row with a pet avatar, name, time,
 * message, comment and like counts, and an optional grid of photos. Rows are recycled through a
 * view holder stored in each row's tag, and each bind builds a fresh PhotoGridAdapter from the
 * post's comma-separated image ids. The list is filled through setBlogItems or addBlogItems and
 * changed in place by removeBlogItem and decrementCommentCount, each of which calls
 * notifyDataSetChanged only when it changed something. Taps on avatars and photos are handed to
 * PetClickListener and PhotoClickListener.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.TimeFormatUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class BlogFeedListAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter: setBlogItems and addBlogItems copy elements into this list rather than
	 * keeping the caller's list.
	 */
	private List<BlogBean> blogItems = new ArrayList<BlogBean>();

	Activity activity;
	/**
	 * Shared across binds and overwritten by every getView call, so it only refers to the row
	 * currently being bound.
	 */
	private FeedViewHolder holder;
	private int screenWidth;
	private CropCircleTransform imageLoader;
	private int headSize;
	private DiscoverStore callback;
	public BlogFeedListAdapter(Activity activity,DiscoverStore callback) {
		// Screen width is read once here; later photo loads request a size of a third of it.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		headSize = activity.getResources().getDimensionPixelSize(R.dimen.list_head_size);
		this.activity = activity;
		this.callback = callback;
		// A transform built on Glide's shared bitmap pool and passed to every avatar load.
		imageLoader = new CropCircleTransform(Glide.get((Context) activity).getBitmapPool());
	}

	@Override
	public int getCount() {
		return blogItems.size();
	}

	@Override
	public Object getItem(int position) {
		return blogItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated and its child views looked up only when the list has no recycled
		// view to reuse; otherwise the holder saved in the tag is reused.
		if (convertView == null) {

			LayoutInflater mInflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			holder = new FeedViewHolder();

			convertView = mInflater.inflate(R.layout.blog_feed_list_item, null);

			holder.headImage = (ImageView) convertView.findViewById(R.id.sns_head);

			holder.displayName = (TextView) convertView.findViewById(R.id.sns_displayname);

			holder.timeText = (TextView) convertView.findViewById(R.id.sns_time);

			holder.messageText = (TextView) convertView.findViewById(R.id.sns_msg);


			holder.commentIcon = (ImageView) convertView.findViewById(R.id.sns_comment_iv);

			holder.commentCount = (TextView) convertView.findViewById(R.id.sns_comment_count_tv);

			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.blog_comment_lay);

			holder.likeLayout = (LinearLayout) convertView.findViewById(R.id.blog_like_lay);

			holder.likeIcon = (ImageView) convertView.findViewById(R.id.sns_liked_iv);

			holder.likeCount = (TextView) convertView.findViewById(R.id.sns_liked_count_tv);

			holder.deleteDivider = convertView.findViewById(R.id.delete_divider);

			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.blog_delete_lay);

			holder.photoGrid = (GridView) convertView.findViewById(R.id.sns_photo_gridView);

			convertView.setTag(holder);
		} else {

			holder = (FeedViewHolder) convertView.getTag();
		}
		BlogBean blog = blogItems.get(position);
		final PetInfo pet = blog.getPet();
		final String petId = blog.getPetId();
		// Defaults used when the post has no pet: an empty name and no avatar id, so no avatar
		// load is started.
		String petName = "";
		String imgId = null;
		if(pet != null){
			petName = pet.getNickname();
			imgId = pet.getHeadImage();
		}
		final String ownerId = blog.getUserId();

		// Resets the avatar to the default before any load, so a recycled row never keeps the
		// previous post's picture when this post has no image id.
		holder.headImage.setImageResource(R.drawable.icon_default_head_new);
		holder.displayName.setText(petName);
		holder.timeText.setText(TimeFormatUtils.formatTime(String.valueOf(blog.getCreateTime()),"",""));	
		if (ownerId != null && ownerId.equals(BaseApplication.getCurrentUserId())) {
			// 自己的动态
			holder.deleteDivider.setVisibility(8);
			holder.deleteLayout.setVisibility(8);
		}else{

			holder.deleteDivider.setVisibility(8);
			holder.deleteLayout.setVisibility(8);
		}

		Logger.info("BlogFeedListAdapter", "loadphoto petid: "+petId+" imgId: "+imgId + " nickname:"+ petName);
		if (!StringUtils.isEmpty(imgId)) {
			// The avatar address is a fixed base followed by the pet's head image id.
			final String url = "http://photos.example/"+imgId;
			ImageLoader.loadAvatar(activity, holder.headImage, imageLoader, url, headSize);
		}
		String message = blog.getMessage();
		// A null or empty message and a non-empty one set different visibility on the message
		// view; non-empty text is trimmed before display.
		if(TextUtils.isEmpty(message)){
			holder.messageText.setVisibility(8);
		}else{
			holder.messageText.setVisibility(0);
			holder.messageText.setText(message.trim());
		}
		holder.commentCount.setText(String.valueOf(blog.getCommentCount()));
		holder.likeCount.setText(String.valueOf(blog.getLikeCount()));


		// A new listener is attached on every bind so a recycled row opens the pet of its current
		// post.
		holder.headImage.setOnClickListener(new PetClickListener(this,petId,pet,ownerId));
		String sourceId = blog.getSourceIds();
		Logger.info("BlogFeedListAdapter", "sourceId "+sourceId);
		String[] images = null;
		// The literal text "null" is treated like no ids. Splitting drops trailing empty strings,
		// so "a,b," gives ["a","b"], while "a,,b" keeps an empty middle entry that the photo grid
		// skips.
		if(!StringUtils.isEmpty(sourceId) && !"null".equals(sourceId)){
			images = sourceId.split("\\,");
		}
		if(null == images || images.length <= 0){
			holder.photoGrid.setVisibility(View.GONE);
		}else {
			// The grid gets a new adapter on every bind, holding this post's id array.
			holder.photoGrid.setAdapter(new PhotoGridAdapter(images));
			holder.photoGrid.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class FeedViewHolder {
		private ImageView headImage;
		private ImageView commentIcon;
		private TextView commentCount;
		private ImageView likeIcon;
		private TextView likeCount;
		private TextView displayName;
		private TextView timeText;
		private TextView messageText;
		private LinearLayout deleteLayout;
		private LinearLayout commentLayout;
		private LinearLayout likeLayout;
		private GridView photoGrid;
		private View deleteDivider;
	}

	/**
	 * Appends to the current items; a null list is ignored and triggers no refresh.
	 */
	public void addBlogItems(List<BlogBean> blogItems) {
		if (blogItems != null) {
			this.blogItems.addAll(blogItems);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Removes only the first post whose id matches; an empty id or empty list does nothing.
	 */
	public void removeBlogItem(String blogId){
		if(!StringUtils.isEmpty(blogId) 
				&& blogItems != null && blogItems.size()>0){
			boolean found = false;
			for(BlogBean blog: blogItems){
				if(blog!=null && blogId.equals(blog.getId())){
					found = true;
					blogItems.remove(blog);
					// Breaking right after the removal stops the for-each loop from advancing its
					// iterator over the modified list, which would throw
					// ConcurrentModificationException.
					break;
				}
			}

			if(found){
				notifyDataSetChanged();
				return ;
			}
		}
	}
	
	public void decrementCommentCount(String blogId){
		if(!StringUtils.isEmpty(blogId)){
			Logger.debug("BlogFeedListAdapter", "plusBlogCommentCount "+ blogId);
			boolean found = false; 
			if(blogItems != null && blogItems.size()>0){
				for(int i = 0; i < blogItems.size(); i ++){
					BlogBean blog = blogItems.get(i);
					if(blog!=null && blogId.equals(blog.getId())){
						found = true;
						// The count is clamped at zero, so a post showing 0 comments stays at 0
						// instead of going to -1.
						int comments = blog.getCommentCount() - 1;
						if(comments<0){
							comments = 0;
						}
						blogItems.get(i).setCommentCount(comments);
						break;
					}
				}
			}else{
				// With no items there is nothing to update and no refresh is sent.
				return ;
			}
			Logger.debug("BlogFeedListAdapter", "plusBlogCommentCount "+ blogId + " found= "+ found);
			if(found){
				notifyDataSetChanged();
				return ;
			}
		}
	}

	/**
	 * Replaces all items; a null list leaves the feed empty, and a refresh is sent in either case.
	 */
	public void setBlogItems(List<BlogBean> blogItems) {
		this.blogItems.clear();
		if (blogItems != null) {
			this.blogItems.addAll(blogItems);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live internal list; changes made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public List<BlogBean> getBlogItems() {
		return blogItems;
	}

	private static class PhotoViewHolder {
		private ImageView photoImage;
	}

	class PhotoGridAdapter extends BaseAdapter {
		/**
		 * Exposes the enclosing adapter so PhotoClickListener can reach its activity.
		 */
		final BlogFeedListAdapter outer = BlogFeedListAdapter.this;
		String[] imageUrls;

		public PhotoGridAdapter(String[] imageUrls) {
			this.imageUrls = imageUrls;
		}

		@Override
		public int getCount() {
			// One grid cell per id, including empty ids, whose cells are left without an image or
			// click listener.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			PhotoViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.blog_list_photo_grid_item, null);
				holder = new PhotoViewHolder();
				holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_iv);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}
			if (!TextUtils.isEmpty(imageUrls[position])) {
				final String url = "http://photos.example/"+imageUrls[position];
				// Each cell requests a size of a third of the screen width, e.g. 360 pixels on a
				// 1080-pixel-wide screen.
				ImageLoader.loadImage(activity, holder.photoImage, url, screenWidth/3);
				holder.photoImage.setOnClickListener(new PhotoClickListener(this, position));
			}
			return convertView;
		}

	}
}
