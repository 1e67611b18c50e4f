/*
 * Shows a paged list of blog feed entries with pull-to-refresh and load-more. onCreate wires up
 * the refresh frame, the load-more container and the adapter, then starts background fetch
 * threads. Their results arrive later as messages in handleStateMessage. That method fills or
 * extends the adapter, lowers comment counts, removes deleted entries or starts another fetch. The
 * firstLoad flag decides whether a result replaces the list or is appended, and currentPage
 * records the page reached.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.common.model.BlogFeedResult;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

public class BlogFeedListActivity extends BasicActivity {
	ListView feedListView;
	BlogFeedListAdapter feedAdapter;

	DiscoverStore feedService;
	PtrClassicFrameLayout refreshLayout;

	private RelativeLayout feedLayout;
	private LinearLayout guideLayout;
	private View backTopView;

	// 当前加载到第几页
	int currentPage;

	LoadMoreListViewContainer loadMoreContainer;

	/**
	 * Used as the request size and to detect the last page: a load-more result shorter than this
	 * is the final page.
	 */
	private final int pageSize = 20;

	/**
	 * While true, a successful result replaces the adapter contents and a failed fetch only shows
	 * a toast instead of starting another load.
	 */
	boolean firstLoad = true;
	private Handler handler = new BlogFeedListHandler(this);

	@Override
	protected void handleStateMessage(Message msg) {
		Logger.debug("BlogFeedListActivity", "handleStateMessage");
		// Runs before the switch, so every message, even one no branch handles, ends a pending
		// pull-to-refresh animation.
		refreshLayout.refreshComplete();
		switch (msg.what) {

		// 加载feed列表
		case 805306374: {
			Payload newPayload = (Payload) msg.obj;
			BlogFeedResult feedResult = (BlogFeedResult) newPayload.getValue();
			// A result code of 0 counts as success; any other code shows a toast and leaves the
			// list as it was.
			if (feedResult.getResultInfo().getCode() == 0) {
				List<BlogBean> items = feedResult.getBlogs();
				// On first load the list is replaced and the page counter set to 1; later pages
				// are appended. Example: with pageSize 20, a load-more that returns 12 items
				// appends them, and because 12 < 20 the container is called with currentPage and
				// false.
				if (firstLoad) {
					feedAdapter.setBlogItems(items);
					currentPage = 1;
				} else {
					feedAdapter.addBlogItems(items);
					if (items.size() < pageSize) {
						loadMoreContainer.a(currentPage, false);
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "\u52a0\u8f7d\u6570\u636e\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			}

			break;
		}
			// 加载feed列表
		case 805306375: {
			// A failed first load only shows a toast, while a failed load-more starts a new
			// BlogFeedListLoadThread.
			if (firstLoad) {
				Toast.makeText(getApplicationContext(), "\u52a0\u8f7d\u6570\u636e\u5931\u8d25",
						Toast.LENGTH_SHORT).show();
			} else {
				// 加载更多失败
				new BlogFeedListLoadThread(this).start();
			}
			break;
		}

		// This code and the next two all start a fresh fetch through onRefreshRequested, which
		// runs BlogFeedListFirstLoadThread.
		case 805306372:{
			 onRefreshRequested();
			break;
		}
		case 805306378:
			// 尝试刷新feed列表
			 onRefreshRequested();

			break;
		case 805306380: {
			// 尝试刷新feed列表
			onRefreshRequested();
			break;
		}
		// The payload carries a BlogComment; only its blog id is used, to lower that entry's
		// comment count in the adapter.
		case 805306386:{
			Payload deletePayload = (Payload) msg.obj;
			BlogComment blogComment= (BlogComment) deletePayload.getValue();
			feedAdapter.decrementCommentCount(blogComment.getBlogId());
			break;
		}
		// The payload value is the id string of the blog entry to remove from the adapter.
		case 805306384: {
			Payload deletePayload = (Payload) msg.obj;
			String blogId = (String) deletePayload.getValue();
			feedAdapter.removeBlogItem(blogId);
			break;
		}
		// Reloads from the beginning for the current user, with sinceId "0" and firstload true.
		case 268435461:
			Logger.info("blogdev", "blogfeedlist LOGIN_SUCCESS_REFRESH");
			loadFeed(BaseApplication.getCurrentUserId(), "0", pageSize, true);
			break;

		default:
			break;

		}
		// The base class receives every message after this class has handled it.
		super.handleStateMessage(msg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_feed_list);
		initServices();
		initViews();
		initRefreshViews();
		setupAdapter();
		final String uid = BaseApplication.getCurrentUserId();
		loadFeed(uid, "0", pageSize, true);
		showContent();
	}

	/**
	 * Finds the pull-to-refresh frame and the load-more container, then attaches the handler, UI
	 * handler and load-more listener, each of which holds this activity.
	 */
	private void initRefreshViews() {
		refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.load_more_list_view_ptr_frame);
		refreshLayout.setLastUpdateTimeRelateObject(this);
		refreshLayout.setPtrHandler(new BlogFeedListPtrHandler(this));
		// load more container
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
		loadMoreContainer.a();
		loadMoreContainer.a(new BlogFeedListLoadMoreListener(this));
		refreshLayout.addPtrUIHandler(new BlogFeedListPtrUiHandler(this));
	}

	@Override
	protected void initServices() {
		feedService = getService(DiscoverStore.class);
	}

	/**
	 * Starts a BlogFeedListRefreshThread that carries only this activity and the firstload flag.
	 */
	final void loadFeed(String userId, String sinceId, int count,
			boolean firstload) {
		new BlogFeedListRefreshThread(this, firstload).start();
	}

	private void onRefreshRequested() {
		fetchFeedData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// BlogFeedListStopLoadRunnable runs on the refresh frame after a 100 ms delay. The adapter
		// is then redrawn so visible rows show its current data.
		refreshLayout.postDelayed(new BlogFeedListStopLoadRunnable(this), 100);
		if (feedAdapter != null) {
			feedAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The adapter is created only once, so a repeat call keeps the existing list, but every call
	 * still starts a new fetch.
	 */
	private void setupAdapter() {
		if (feedAdapter == null) {
			feedAdapter = new BlogFeedListAdapter(this, feedService);
			feedListView.setAdapter(feedAdapter);
		}
		fetchFeedData();
	}

	private void fetchFeedData() {
		new BlogFeedListFirstLoadThread(this).start();
	}

	private void initViews() {
		
		backTopView = this.findViewById(R.id.sns_back_top);
		backTopView.setBackgroundResource(R.drawable.sns_list_top_bg);
		ImageView backImg = (ImageView) findViewById(R.id.sns_back_top_img);
		backImg.setImageResource(R.drawable.icon_back_up);
		backTopView.setOnClickListener(new BlogFeedListScrollToTopListener(this));
		feedListView = (ListView) findViewById(R.id.sns_facebook_list);
		feedListView
				.setOnItemClickListener(new BlogFeedItemClickListener(this));
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// feedLayout is made visible by showContent once the initial loads have been started.
		feedLayout = (RelativeLayout) findViewById(R.id.sns_feed_layout);
		guideLayout = ((LinearLayout) findViewById(R.id.sns_guid_layout));
	}

	private void showContent() {
		feedLayout.setVisibility(View.VISIBLE);
	}

}
