/*
 * Binds a list of BlogBean feed entries to timeline rows. Each row shows a creation time, an
 * unread marker, up to four images, and either a text body or a table of up to three label/value
 * pairs. setData swaps in the list and triggers a redraw. getView then inflates or recycles a row
 * and hands the variable parts to bindFeedText and bindImages. Tapping a row's feed area opens the
 * entry's detail screen. A long press leads through showDeleteMenu and showConfirmDialog to
 * deleting the entry through petService.
 */
package com.talvetix.tortoise.ui.petsarchive;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.TimeFormatUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案详情适配器
 * 
 */
public class ArchiveDetailAdapter extends BaseAdapter {

	/**
	 * Host screen, used to inflate rows and load images, and read by the row listeners to start
	 * screens and build dialogs.
	 */
	Activity activity;
	/**
	 * Held by reference, not copied. setData may replace it with null, which getCount reports as
	 * zero rows.
	 */
	private List<BlogBean> feeds = new ArrayList<BlogBean>();
	/**
	 * Holder of the row currently being bound. getView overwrites it on every call, so the helpers
	 * receive it as a parameter instead of relying on it later.
	 */
	private ViewHolder viewHolder;

	/**
	 * Reached by DeleteConfirmListener through this adapter to delete a feed entry.
	 */
	DiscoverStore petService;

	public ArchiveDetailAdapter(Activity activity, DiscoverStore petService) {
		this.activity = activity;
		this.petService = petService;
	}

	@Override
	public int getCount() {
		return feeds == null ? 0 : feeds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Replaces the backing list and asks the list view to rebind its rows. The caller's list
	 * object itself becomes the data source.
	 */
	public void setData(List<BlogBean> feeds) {
		this.feeds = feeds;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		String[] images = null;
		// A null convertView means there is no row to recycle. One is inflated, all child views
		// are looked up once, and they are cached in a ViewHolder stored as the view's tag so
		// later reuses skip findViewById.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();

			convertView = vi.inflate(R.layout.archive_detail_list_item, null);

			viewHolder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.time_lay);
			viewHolder.timeIcon = (ImageView) convertView.findViewById(R.id.time_iv);
			viewHolder.timeText = (TextView) convertView.findViewById(R.id.time_tv);
			viewHolder.timeTopIcon = (ImageView) convertView.findViewById(R.id.time_top_iv);

			viewHolder.feedLayout = (RelativeLayout) convertView.findViewById(R.id.feedinfo_lay);
			viewHolder.feedContent = (TextView) convertView.findViewById(R.id.feed_content_tv);
			viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.first_imageView);
			viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.second_imageView);
			viewHolder.thirdImage = (ImageView) convertView.findViewById(R.id.third_imageView);
			viewHolder.fourthImage = (ImageView) convertView.findViewById(R.id.fourth_imageView);
			viewHolder.secondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);
			viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.head_layout);
			viewHolder.unreadIcon = (ImageView) convertView.findViewById(R.id.img_unread);
			
			
			viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.content_layout);
			viewHolder.firstText = (TextView) convertView.findViewById(R.id.first_textView);
			viewHolder.secondText = (TextView) convertView.findViewById(R.id.second_textView);
			viewHolder.thirdText = (TextView) convertView.findViewById(R.id.third_textView);
			viewHolder.fourthText = (TextView) convertView.findViewById(R.id.fourth_textView);
			viewHolder.fiveText = (TextView) convertView.findViewById(R.id.five_textView);
			viewHolder.sixText = (TextView) convertView.findViewById(R.id.six_textView);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Throws if position is outside feeds; the list view only asks for positions below
		// getCount.
		final BlogBean entity = feeds.get(position);
		String minMaxValueYTitle = entity.getMinMaxValueYTitle();
		String minMaxValueXTitle=entity.getMinMaxValueXTitle();
		String feedContent = entity.getContent();
		// Type 6 entries with values show their text content instead of the value table
		if (entity.getType() == 6 && !StringUtils.isEmpty(minMaxValueYTitle)) {
			viewHolder.feedContent.setVisibility(View.VISIBLE);
			viewHolder.contentLayout.setVisibility(View.GONE);
			// An empty body falls back to a fixed label so the row never shows blank text.
			if(StringUtils.isEmpty(feedContent)){
				viewHolder.feedContent.setText("基本症状");
			} else {
				viewHolder.feedContent.setText(feedContent);
			}
		} else {
			viewHolder.feedLayout.setBackgroundColor(333333);
			viewHolder.feedContent.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			
			// Titles are comma-separated. A null title leaves its array null, and bindFeedText
			// hides the whole table when the y side is null or empty. For example, x "a,b" with a
			// null y title shows no pairs.
			String[] ySplit = null;
			if(minMaxValueYTitle!=null){
				 ySplit = minMaxValueYTitle.split("\\,");
			}
			String[] xSplit = null;
			if(minMaxValueXTitle!=null){
				 xSplit = minMaxValueXTitle.split("\\,");
			}
			
			bindFeedText(xSplit, ySplit, viewHolder);
		}

		viewHolder.timeText.setText(TimeFormatUtils.formatTime(entity.getCreateTime()));

		// Only the value 1 shows the unread marker. Any other value hides it, which also clears a
		// marker left on a recycled row.
		if (entity.getUnreadFlag() == 1) {
			viewHolder.unreadIcon.setVisibility(View.VISIBLE);
		} else {
			viewHolder.unreadIcon.setVisibility(View.GONE);
		}

		String imgString = entity.getImages();
		// The literal text "null" is treated like an empty field, so no image cells appear.
		if (StringUtils.isEmpty(imgString) || "null".equals(imgString)) {
			imgString = null;
		}
		if (imgString != null) {
			// Example: "p1.jpg,p2.jpg" yields two names, which bindImages appends to the media
			// base address.
			images = imgString.split("\\,");
		}
		bindImages(images, viewHolder);
		// timeIcon is made visible for every position except the last. timeTopIcon is hidden only
		// at position 0.
		if (feeds == null || position != feeds.size() - 1) {
			viewHolder.timeIcon.setVisibility(View.VISIBLE);
		}
		if (feeds != null && position == 0) {
			viewHolder.timeTopIcon.setVisibility(View.GONE);
		} else {
			viewHolder.timeTopIcon.setVisibility(View.VISIBLE);
		}

		// New listeners are built on each bind so a recycled row always acts on this position's
		// entity, not the one it showed before.
		viewHolder.feedLayout.setOnClickListener(new FeedClickListener(this, entity));
		viewHolder.feedLayout.setOnLongClickListener(new FeedLongClickListener(this, entity));

		return convertView;
	}

	/**
	 * The title is a resource id passed straight through, while the message id is resolved through
	 * the application context. The positive button is labelled cancel and only dismisses; the
	 * negative button, labelled delete, runs listener.
	 */
	public void showConfirmDialog(int title, int message, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title).setMessage(BaseApplication.getAppContext().getResources().getString(message))
				.setPositiveButton(R.string.dialog_btn_cancel, null)
				.setNegativeButton(R.string.dialog_btn_delete, listener);
		builder.create().show();
	}

	/**
	 * Offers a single delete option. DeleteOptionListener matches the chosen text and then asks
	 * for confirmation through showConfirmDialog.
	 */
	void showDeleteMenu(Context context, final BlogBean entity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String[] options = new String[] { "删除" };
		builder.setItems(options, new DeleteOptionListener(this, options, entity));
		builder.create().show();
	}

	/**
	 * Caches a row's child views, attached to the row view through its tag.
	 */
	private static class ViewHolder {
		private RelativeLayout timeLayout;
		private ImageView timeIcon;
		private TextView timeText;
		private ImageView timeTopIcon;

		private RelativeLayout feedLayout;
		private TextView feedContent;
		public ImageView firstImage;
		public ImageView secondImage;
		public ImageView thirdImage;
		public ImageView fourthImage;

		public LinearLayout secondLayout;
		public LinearLayout headLayout;
		public ImageView unreadIcon;

		
		public LinearLayout contentLayout;
		public TextView firstText;
		public TextView secondText;
		public TextView thirdText;
		public TextView fourthText;
		public TextView fiveText;
		public TextView sixText;
	}

	/**
	 * Chooses a layout by image count and starts a load for each shown cell, appending each name
	 * to a fixed media base address. With 1 name only the first cell shows. With 2, the first and
	 * second cells plus secondLayout show. With 3, the first, second and fourth cells show and the
	 * third is hidden. With 4 or more, all four show and names past the fourth are ignored. Every
	 * cell's visibility is set in each case, so recycled rows keep no stale cells.
	 */
	private void bindImages(String[] images, ViewHolder viewHolder) {
		if (images == null || images.length == 0) {
			viewHolder.firstImage.setVisibility(View.GONE);
			viewHolder.secondImage.setVisibility(View.GONE);
			viewHolder.thirdImage.setVisibility(View.GONE);
			viewHolder.fourthImage.setVisibility(View.GONE);
			viewHolder.secondLayout.setVisibility(View.GONE);
			viewHolder.headLayout.setVisibility(View.GONE);
		} else {
			Logger.info("ArchiveDetailAdapter", "" + images.length);
			viewHolder.headLayout.setVisibility(View.VISIBLE);
			if (images.length == 1) {
				viewHolder.secondImage.setVisibility(View.GONE);
				viewHolder.thirdImage.setVisibility(View.GONE);
				viewHolder.fourthImage.setVisibility(View.GONE);
				viewHolder.secondLayout.setVisibility(View.GONE);
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				ImageLoader.loadImage(this.activity, viewHolder.firstImage, "http://media.example/" + images[0]);

			} else if (images.length == 2) {
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.VISIBLE);
				viewHolder.thirdImage.setVisibility(View.GONE);
				viewHolder.fourthImage.setVisibility(View.GONE);
				viewHolder.secondLayout.setVisibility(View.VISIBLE);
				
				ImageLoader.loadImage(this.activity, viewHolder.firstImage, "http://media.example/" + images[0]);
				ImageLoader.loadImage(this.activity, viewHolder.secondImage, "http://media.example/" + images[1]);

			} else if (images.length == 3) {
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.VISIBLE);
				viewHolder.thirdImage.setVisibility(View.GONE);
				viewHolder.fourthImage.setVisibility(View.VISIBLE);
				viewHolder.secondLayout.setVisibility(View.VISIBLE);
				
				ImageLoader.loadImage(this.activity, viewHolder.firstImage, "http://media.example/" + images[0]);
				ImageLoader.loadImage(this.activity, viewHolder.secondImage, "http://media.example/" + images[1]);
				ImageLoader.loadImage(this.activity, viewHolder.fourthImage, "http://media.example/" + images[2]);

			} else if (images.length >= 4) {
				viewHolder.firstImage.setVisibility(View.VISIBLE);
				viewHolder.secondImage.setVisibility(View.VISIBLE);
				viewHolder.thirdImage.setVisibility(View.VISIBLE);
				viewHolder.fourthImage.setVisibility(View.VISIBLE);
				viewHolder.secondLayout.setVisibility(View.VISIBLE);
				
				ImageLoader.loadImage(this.activity, viewHolder.firstImage, "http://media.example/" + images[0]);
				ImageLoader.loadImage(this.activity, viewHolder.secondImage, "http://media.example/" + images[1]);
				ImageLoader.loadImage(this.activity, viewHolder.thirdImage, "http://media.example/" + images[2]);
				ImageLoader.loadImage(this.activity, viewHolder.fourthImage, "http://media.example/" + images[3]);

			}

		}
	}

	/**
	 * Pairs are interleaved: x labels go to the first/third/five views and y values to the
	 * second/fourth/six views. For example, x "a,b,c" and y "1,2,3" read a 1 b 2 c 3. Views past
	 * an array's last entry are left empty.
	 */
	private void bindFeedText(String[] xAxis, String[] yAxis, ViewHolder viewHolder) {
		// A null or empty y array hides all six text views and the table container, even when x
		// labels exist.
		if (yAxis == null || yAxis.length == 0) {
			viewHolder.firstText.setVisibility(View.GONE);
			viewHolder.secondText.setVisibility(View.GONE);
			viewHolder.thirdText.setVisibility(View.GONE);
			viewHolder.fourthText.setVisibility(View.GONE);
			viewHolder.fiveText.setVisibility(View.GONE);
			viewHolder.sixText.setVisibility(View.GONE);
			viewHolder.contentLayout.setVisibility(View.GONE);
		} else {
			Logger.info("ArchiveDetailAdapter", "" + yAxis.length);
			viewHolder.contentLayout.setVisibility(View.VISIBLE);
			
			if (xAxis != null) {
				viewHolder.firstText.setText(xAxis[0]);
				viewHolder.thirdText.setText(xAxis.length > 1 ? xAxis[1] : "");
				viewHolder.fiveText.setText(xAxis.length > 2 ? xAxis[2] : "");
			}
			if (yAxis != null) {
				viewHolder.secondText.setText(yAxis[0]);
				viewHolder.fourthText.setText(yAxis.length > 1 ? yAxis[1] : "");
				viewHolder.sixText.setText(yAxis.length > 2 ? yAxis[2] : "");
			}
		}
	}

}
