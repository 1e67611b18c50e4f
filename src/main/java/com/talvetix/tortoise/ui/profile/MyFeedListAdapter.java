/*
 * Renders the current user's feeds: each row shows an avatar, a formatted time, the trimmed text
 * and a grid of photos built from the feed's comma-separated source id. Rows reuse their child
 * views through a FeedHolder stored as the view tag. Each photo grid gets its own
 * PhotoGridAdapter, whose cells open ImagePagerActivity through PhotoClickListener. updateFeeds
 * replaces the whole list and triggers a redraw. feeds is assigned only at its declaration, so
 * getCount and getView can index it directly.
 */
package com.talvetix.tortoise.ui.profile;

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
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

public class MyFeedListAdapter extends BaseAdapter {
    
    /**
     * Caches a row's child views so getView looks them up once per inflated row, not on every
     * bind.
     */
    private static class FeedHolder {
        private ImageView headImage;
        private TextView timeText;
        private TextView messageText;
        private ImageView divider;
        private GridView photoGrid;
    }
    
    /**
     * The same caching for one photo cell of a grid.
     */
    private static class PhotoHolder {
    	private ImageView photoImage;
    }
    
    
    /**
     * Package-visible because PhotoClickListener reaches it through PhotoGridAdapter.owner to
     * start the image pager.
     */
    Activity activity;
    
    /**
     * Transform handed to ImageLoader.loadAvatar for each row's avatar; it is built once on
     * Glide's bitmap pool.
     */
    private CropCircleTransform imageLoader;

    private DiscoverStore service;

    /**
     * Holder of the row being bound; every getView call reassigns it, so it only has meaning
     * inside that call.
     */
    private FeedHolder currentHolder;

    private List<BlogBean> feeds = new ArrayList<BlogBean>();

    /**
     * Avatar size in pixels, taken from the list_head_size dimension and passed to the avatar
     * loader.
     */
    private int headSize;
    
    /**
     * Display width in pixels at construction; each photo cell requests a third of it, so 1080 px
     * gives 360 px.
     */
    private int screenWidth;

    public MyFeedListAdapter(Activity activity, DiscoverStore service) {
    	 // The metrics are read once here, so a later change in display width does not update
    	 // screenWidth.
    	 DisplayMetrics dm = new DisplayMetrics();  
         activity.getWindowManager().getDefaultDisplay().getMetrics(dm);  
         screenWidth = dm.widthPixels;
        headSize = activity.getResources().getDimensionPixelSize(R.dimen.list_head_size);
        
        this.activity = activity;
        this.service = service;
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool cacheProvider = Glide.get((Context) activity).getBitmapPool();
        this.imageLoader = new CropCircleTransform(cacheProvider);
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A row is inflated only when the list offers no recycled view. Otherwise the holder saved
        // in its tag is reused.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            currentHolder = new FeedHolder();
            view = inflater.inflate(R.layout.my_feed_list_item, null);
            currentHolder.headImage = (ImageView) view.findViewById(R.id.sns_head);
            currentHolder.timeText = (TextView) view.findViewById(R.id.sns_time);
            currentHolder.messageText = (TextView) view.findViewById(R.id.sns_msg);
            currentHolder.divider = (ImageView) view.findViewById(R.id.divider);
            currentHolder.photoGrid = (GridView) view.findViewById(R.id.sns_photo_gridView);
            view.setTag(currentHolder);
        } else {
            currentHolder = (FeedHolder) view.getTag();
        }

        BlogBean blogBean = feeds.get(position);
        String nickname = "";
        String imgId = null;
        // Avatar id and nickname come from the attached PetInfo. With no PetInfo, the nickname
        // stays empty and imgId stays null, so no avatar load is made.
        PetInfo petInfo = blogBean.getPetInfo();
        String petid = blogBean.getPetId();
        if (petInfo != null) {
            nickname = petInfo.getNickname();
            imgId = petInfo.getAvatarId();
        }
        blogBean.getFlags();
        // Reset to the default head first. A recycled row may still show the previous feed's
        // avatar, and the load below runs only when imgId is set.
        currentHolder.headImage.setImageResource(R.drawable.icon_default_head_new);
        currentHolder.timeText.setText(TimeFormatUtils.formatTime(
        		String.valueOf(blogBean.getCreateTime()), "", ""));

        Logger.info("MyFeedListAdapter", "loadphoto petid: " + petid
                + " imgId: " +imgId + " nickname:" + nickname);
        // The avatar URL is a fixed prefix plus imgId, loaded with the circle transform at
        // headSize.
        if (!StringUtils.isEmpty(imgId)) {
            ImageLoader.loadAvatar(activity, currentHolder.headImage, imageLoader,
                    "http://photos.example/" + imgId, headSize);
        }
        String massage = blogBean.getContent();
        // Null or empty content hides the text view. Otherwise the view is made visible again,
        // since a recycled row may have hidden it. Content of only spaces stays visible but shows
        // blank after trim.
        if (TextUtils.isEmpty(massage)) {
            currentHolder.messageText.setVisibility(View.GONE);
        } else {
            currentHolder.messageText.setVisibility(View.VISIBLE);
            currentHolder.messageText.setText(massage.trim());
        }
        // A new listener is created on every bind, replacing the one the recycled row held.
        currentHolder.headImage.setOnClickListener(new HeadClickListener(this));
        String sourceId = blogBean.getSourceId();
        Logger.info("MyFeedListAdapter", "sourceId " + sourceId);
        
        String[] photoUrls = null;
        // The literal string "null" counts as no photos. String.split drops trailing empty parts,
        // so "a,b," gives two cells and ",," gives an empty array, which hides the grid below.
        if(!StringUtils.isEmpty(sourceId) && !"null".equals(sourceId)){
        	photoUrls = sourceId.split("\\,");
        }
        if(photoUrls != null && photoUrls.length > 0){
        	// A fresh grid adapter on each bind, so the grid shows only this feed's ids.
        	currentHolder.photoGrid.setAdapter(new PhotoGridAdapter(photoUrls));
            currentHolder.photoGrid.setVisibility(View.VISIBLE);
        }else{
        	currentHolder.photoGrid.setVisibility(View.GONE);
        }
        // Only the last row hides its divider; every other row shows it again, which matters for
        // recycled views.
        if (feeds != null && position == feeds.size() - 1) {
            currentHolder.divider.setVisibility(View.GONE);
        } else {
            currentHolder.divider.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void updateFeeds(List<BlogBean> feeds) {
        // Copies the given items into the adapter's own list instead of keeping the caller's
        // reference. Null simply leaves the list empty.
        this.feeds.clear();
        if (feeds != null) {
            this.feeds.addAll(feeds);
        }
        // Adapter changes must be made on the UI thread, since the list redraws from the new
        // contents.
        this.notifyDataSetChanged();
    }
    
    /**
     * Adapter for one feed's photo grid. Each cell loads one entry of photoUrls behind the same
     * fixed URL prefix, at a third of the screen width.
     */
    class PhotoGridAdapter extends BaseAdapter {

        // enclosing adapter, reached by the photo click listener
        final MyFeedListAdapter owner = MyFeedListAdapter.this;

        /**
         * Package-visible so PhotoClickListener can pass the whole array on to the pager.
         */
        String[] photoUrls;
        public PhotoGridAdapter(String[] photoUrls){
            this.photoUrls = photoUrls;
        }

        @Override
        public int getCount() {
            return photoUrls.length;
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
            PhotoHolder holder;
            // A cell is inflated only when no recycled view is offered; otherwise its PhotoHolder
            // comes from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.blog_list_photo_grid_item,
                        null);
                holder = new PhotoHolder();
                holder.photoImage = (ImageView) convertView.findViewById(R.id.photo_iv);
                convertView.setTag(holder);
            } else {
                holder = (PhotoHolder) convertView.getTag();
            }
            // Empty entries, such as the middle one of "a,,b", get no image load and no click
            // listener.
            if(!TextUtils.isEmpty(photoUrls[position])){
                String url = photoUrls[position];
                ImageLoader.loadImage(activity, holder.photoImage, "http://photos.example/" + photoUrls[position],
                        screenWidth / 3);
                // Each cell gets its own listener, which carries its position together with the
                // whole array.
                holder.photoImage
                		.setOnClickListener(new PhotoClickListener(this, position));
            }
            return convertView;
        }

    }

}
