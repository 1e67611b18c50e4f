/*
 * Backs a list whose first row is a question (a BlogBean) and whose later rows are its replies.
 * Row 0 shows the question text and loads a web page for the question into a WebView, with the
 * page chosen by file type. Reply rows appear as chat bubbles: on the right when the reply's
 * author is the current user, and on the left otherwise. A bubble whose sourceId lists
 * comma-separated photo ids gets a photo grid through the inner PhotoGridAdapter, whose cells open
 * PhotoClickListener. Callers set the question and replies and then notify the adapter; without a
 * question the list is empty.
 */
package com.talvetix.tortoise.ui.feedinginfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.util.ImageJsBridge;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.TimeFormatUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

/**
 * 话题详情adapter
 */
public class QuestionDetailAdapter extends BaseAdapter {
	public ActivityHelper apiService;

	/**
	 * Holder of the row that getView bound most recently, reassigned on every call.
	 * QuestionDetailWebViewClient reads it when it is constructed to learn which row's empty view
	 * and WebView to swap on a load error.
	 */
	QuestionDetailViewHolder holder;
	QuestionDetailActivity activity;
	/**
	 * Screen width in pixels, read once in the constructor. Each grid photo is requested at a
	 * third of this width.
	 */
	private int screenWidth;

	private BlogBean question;
	private List<BlogComment> replies;

	/**
	 * Attached to the question text and to the text of any reply bubble that has content.
	 */
	private View.OnLongClickListener longClickListener;

	public QuestionDetailAdapter(QuestionDetailActivity activity,
			View.OnLongClickListener longClickListener) {
		this.activity = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		this.longClickListener = longClickListener;
		apiService = new ActivityHelper(activity, null);
	}

	public void setTitle(String name) {
	}

	public void setQuestion(BlogBean question) {
		this.question = question;
	}

	public void setReplies(List<BlogComment> replies) {
		this.replies = replies;
	}

	/**
	 * Counts the question plus its replies: a question with 3 replies gives 4 rows. With no
	 * question the count is 0 even if replies were set, and a null reply list gives only the
	 * question row.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (question != null) {
			if (replies != null) {
				count = replies.size();
			}
			count++;
		}
		return count;
	}

	/**
	 * Row 0 maps to the question and row n to reply n - 1, matching the layout used by getCount.
	 */
	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return question;
		} else {
			return replies.get(position - 1);
		}
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// View lookups are done and cached only for a freshly inflated row. A recycled row gets
		// its holder back from the view's tag.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
			      Context.LAYOUT_INFLATER_SERVICE);
			holder = new QuestionDetailViewHolder();
			convertView = inflater.inflate(R.layout.questiondetail_list_item, null);

			holder.headMsg = (LinearLayout) convertView.findViewById(R.id.chat_item_head_msg);

			holder.headText = (TextView) convertView.findViewById(R.id.chat_item_head_context);
			holder.webView = (WebView) convertView.findViewById(R.id.webview_detail);
			holder.emptyView = convertView.findViewById(R.id.productdetail_null);

			holder.headGrid = (GridView) convertView.findViewById(R.id.head_gridView);
			holder.leftMsg = (LinearLayout) convertView.findViewById(R.id.chat_item_left_msg);
			holder.leftHead = (ImageView) convertView.findViewById(R.id.chat_item_left_head);
			holder.leftText = (TextView) convertView.findViewById(R.id.chat_item_left_context);

			// 左侧图片列表
			holder.leftGrid = (GridView) convertView.findViewById(R.id.left_gridView);

			holder.rightMsg = (RelativeLayout) convertView.findViewById(R.id.chat_item_right_msg);
			holder.rightHead = (ImageView) convertView.findViewById(R.id.chat_item_right_head);
			holder.rightText = (TextView) convertView.findViewById(R.id.chat_item_right_context);
			holder.time = (TextView) convertView.findViewById(R.id.chat_show_time);

			// 右侧图片列表
			holder.rightGrid = (GridView) convertView.findViewById(R.id.right_gridView);

			convertView.setTag(holder);
		} else {
			holder = (QuestionDetailViewHolder) convertView.getTag();
		}

		// 初始化
		holder.leftMsg.setVisibility(View.GONE);
		// Both bubbles and both grids start hidden because a recycled row may still show another
		// row's content. The branches below reveal only what the current row needs.
		holder.rightMsg.setVisibility(View.GONE);
		holder.leftGrid.setVisibility(View.GONE);
		holder.rightGrid.setVisibility(View.GONE);

		// Long-click listeners are cleared so that a recycled bubble never keeps one from an
		// earlier reply. They are attached again below only when the bound reply has content.
		holder.rightText.setOnLongClickListener(null);
		holder.leftText.setOnLongClickListener(null);

		if (question != null) {
			if (position == 0) {
				holder.headMsg.setVisibility(View.VISIBLE);

				String title = question.getTitle();
				String desc = question.getDescription();
				// Title and description are joined only for file type 6 with a non-empty title, so
				// title "A" with description "B" shows "AB". In every other case only the
				// description is shown, and the text view is hidden when the description is empty.
				if (question.getFileType() == 6 && !StringUtils.isEmpty(title)) {
					if (StringUtils.isEmpty(desc)) {
						holder.headText.setText(title);
					} else {
						holder.headText.setText(title + "" + desc);
					}
				} else {
					if (StringUtils.isEmpty(desc)) {
						holder.headText.setVisibility(View.GONE);
					} else {
						holder.headText.setText(desc);
					}
				}

				holder.headText.setOnLongClickListener(longClickListener);
				// 显示图片列表
				String photoStr = question.getSourceId();
				Logger.info(
                           "QuestionDetailAdapter",
                           "sourceId " + photoStr);
				String[] photos = null;
				// sourceId holds comma-separated photo ids. An empty value or the literal text
				// "null" means no photos, and "a,b" yields two grid cells.
				if (!StringUtils.isEmpty(photoStr) && !"null".equals(photoStr)) {
					photos = photoStr.split("\\,");
				}
				if (photos != null && photos.length > 0) {
					holder.headGrid.setAdapter(new PhotoGridAdapter(photos));
					holder.headGrid.setVisibility(View.GONE);
				} else {
					holder.headGrid.setVisibility(View.GONE);
				}

				// The question body is shown in the WebView, fitted to the screen in a single
				// column. Images and JavaScript are enabled so that the image-tap script injected
				// by QuestionDetailWebViewClient can run.
				WebSettings mWebSettings = holder.webView.getSettings();
				mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				mWebSettings.setAllowFileAccess(true);
				mWebSettings.setUseWideViewPort(true);
				mWebSettings.setLoadWithOverviewMode(true);

				mWebSettings.setLoadsImagesAutomatically(true);
				mWebSettings.setJavaScriptEnabled(true);

				//判断是否为文章，file_type=1为文章
				if (question.getFileType()==1) {
					holder.webView.loadUrl(ApiUrls.journalEditUrl + question.getId());
				}else {
					holder.webView.loadUrl(ApiUrls.feedReportEditUrl + question.getId());
				}
				// ImageJsBridge is registered under "imagelistener", the name the injected script
				// calls as window.imagelistener.openImage. The web client is created after holder
				// has been set for this row, so it captures this row's views.
				holder.webView.addJavascriptInterface(new ImageJsBridge(activity), "imagelistener");
				holder.webView.setWebViewClient(new QuestionDetailWebViewClient(QuestionDetailAdapter.this));
			} else {
				holder.headMsg.setVisibility(View.GONE);
				// The size check keeps position - 1 inside the list. With 2 replies, positions 1
				// and 2 map to indexes 0 and 1, and any larger position binds nothing.
				if (replies != null && replies.size() >= position) {
					BlogComment reply = replies.get(position - 1);
					if (reply != null) {
						String target = reply.getUserId();
						// A reply counts as the current user's own when its user id equals
						// BaseApplication's current user id. A null user id always falls to the
						// left side.
						if (target != null && target.equals(BaseApplication.getCurrentUserId())) {
							// 自己主动发出的
							holder.rightMsg.setVisibility(View.VISIBLE);
							if (reply.getContent() != null) {
								holder.rightText.setVisibility(View.VISIBLE);
								holder.rightText.setText(reply.getContent());
								holder.rightText.setOnLongClickListener(longClickListener);
							} else {
								holder.rightText.setVisibility(View.GONE);
							}

							// Only the right-hand bubble sets the time text. The create time is
							// turned into a string before it is formatted.
							holder.time.setText(TimeFormatUtils.formatTime(reply.getCreateTime() + "", "", ""));
							
							String photoStr = reply.getSourceId();
							Logger.info(
		                           "QuestionDetailAdapter",
		                           "sourceId " + photoStr);
							String[] photos = null;
							if (!StringUtils.isEmpty(photoStr) && !"null".equals(photoStr)) {
								photos = photoStr.split("\\,");
							}
							if (photos != null && photos.length > 0) {
								// A new grid adapter is created on every bind, so the grid shows
								// this reply's photos rather than those of a recycled row.
								holder.rightGrid.setAdapter(new PhotoGridAdapter(photos));
								holder.rightGrid.setVisibility(View.VISIBLE);
							} else {
								holder.rightGrid.setVisibility(View.GONE);
							}
							
						} else {
							// 来自对方
							holder.leftMsg.setVisibility(View.VISIBLE);

							if (reply.getContent() != null) {
								holder.leftText.setVisibility(View.VISIBLE);
								holder.leftText.setText(reply.getContent());
								holder.leftText.setOnLongClickListener(longClickListener);
							} else {
								holder.leftText.setVisibility(View.GONE);
							}
							
							// The left bubble parses photos the same way as the question and the
							// right bubble, and fills the left grid.
							String photoStr = reply.getSourceId();
							Logger.info(
		                           "QuestionDetailAdapter",
		                           "sourceId " + photoStr);
							String[] photos = null;
							if (!StringUtils.isEmpty(photoStr) && !"null".equals(photoStr)) {
								photos = photoStr.split("\\,");
							}
							if (photos != null && photos.length > 0) {
								holder.leftGrid.setAdapter(new PhotoGridAdapter(photos));
								holder.leftGrid.setVisibility(View.VISIBLE);
							} else {
								holder.leftGrid.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		}

		return convertView;
	}

	// 显示图片列表
	class PhotoGridAdapter extends BaseAdapter {
		/**
		 * Exposes the outer adapter so that PhotoClickListener can reach the activity through it.
		 */
		final QuestionDetailAdapter adapter = QuestionDetailAdapter.this;
		/**
		 * Photo ids from a split sourceId. PhotoClickListener passes this same array to the image
		 * pager.
		 */
		String[] urls;

		public PhotoGridAdapter(String[] urls) {
			this.urls = urls;
		}

		@Override
		public int getCount() {
			// One cell per id, including empty ids.
			return urls.length;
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
				holder.photo = (ImageView) convertView.findViewById(R.id.photo_iv);
				convertView.setTag(holder);
			} else {
				holder = (PhotoViewHolder) convertView.getTag();
			}

			// Empty ids, as in "a,,b", get neither an image load nor a click listener. Other ids
			// are loaded from the photo host with the id appended, at a third of the screen width
			// (360 on a 1080-pixel screen).
			if (!TextUtils.isEmpty(urls[position])) {
				String urlPath = urls[position];
	
				ImageLoader.loadImage(activity,
						holder.photo,
						"http://photos.example/"+urls[position],
						screenWidth / 3);
				holder.photo.setOnClickListener(new PhotoClickListener(this, position));
			}

			return convertView;
		}
	}

	private static class PhotoViewHolder {
		private ImageView photo;
	}

	/**
	 * Views of one list row: the question header area, plus the left and right reply bubbles with
	 * their photo grids. Only the enclosing adapter can create one.
	 */
	static class QuestionDetailViewHolder {
		private LinearLayout headMsg;
		View emptyView;
		private TextView headText;
		WebView webView;

		// 顶部图片
		private GridView headGrid;

		private LinearLayout leftMsg;
		private ImageView leftHead;
		private TextView leftText;

		private GridView leftGrid;

		private RelativeLayout rightMsg;
		private ImageView rightHead;
		private TextView rightText;
		private TextView time;

		private GridView rightGrid;

		private QuestionDetailViewHolder() {
		}
	}
}
