/*
 * onTouchEvent grows the header by the finger's movement divided by PULL_RATIO. On release past
 * headerViewHeight it sets refreshing and calls the listener. The footer is built only when
 * load-more is first enabled. Each state holds a timeout message on its own Handler, which
 * stopRefresh, stopLoadMore and reset cancel.
 */
package com.talvetix.tortoise.shop.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.util.DensityUtils;

/**
 * The cart's list. Pulling the top down further than the header's height asks the listener to
 * refresh; the footer, when load-more is on, asks it for more rows. Each state lasts until
 * stopRefresh/stopLoadMore, or at most STATE_TIMEOUT.
 */
public class XListViewCart extends ListView {
	private static final long STATE_TIMEOUT = 10000;
	/**
	 * Finger travel per pixel of header growth: a 90 px drag grows the header by 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	public interface RefreshListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	int headerViewHeight;
	View headerViewContent;
	private LinearLayout headerView;
	private TextView footerView;
	private RefreshListener listener;
	private int listenerId;
	private boolean refreshing;
	private boolean loadingMore;
	private float lastY = -1;
	private final Handler refreshHandler = new CartRefreshHandler(this);
	private final Handler loadHandler = new CartLoadHandler(this);

	public XListViewCart(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView content = new TextView(context);
		content.setText("下拉刷新");
		content.setGravity(Gravity.CENTER);
		content.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 48)));
		headerViewContent = content;
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(content);
		// Starts at zero height, set as AbsListView params so that setHeaderHeight can cast and
		// edit them later.
		headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(headerView, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new CartHeightListener(this));
	}

	public void setListener(RefreshListener listener, int id) {
		this.listener = listener;
		this.listenerId = id;
	}

	public void setPullLoadEnable(boolean enable) {
		// Built on the first enable only; later calls just toggle its visibility. Until then
		// footerView stays null.
		if (enable && footerView == null) {
			footerView = new TextView(getContext());
			footerView.setText("查看更多");
			footerView.setGravity(Gravity.CENTER);
			footerView.setMinHeight(DensityUtils.dpToPx(getContext(), 48));
			footerView.setOnClickListener(new CartLoadMoreClickListener(this));
			addFooterView(footerView);
		}
		if (footerView != null) {
			footerView.setVisibility(enable ? VISIBLE : GONE);
		}
	}

	public void startLoadMore() {
		// Without a listener nothing happens, not even the footer text. The timeout is queued
		// before onLoadMore, so a stopLoadMore called from inside the callback cancels it.
		if (!loadingMore && listener != null) {
			loadingMore = true;
			footerView.setText("正在加载…");
			loadHandler.sendEmptyMessageDelayed(0, STATE_TIMEOUT);
			listener.onLoadMore(listenerId);
		}
	}

	public void stopLoadMore() {
		loadingMore = false;
		loadHandler.removeMessages(0);
		if (footerView != null) {
			footerView.setText("查看更多");
		}
	}

	public void stopRefresh() {
		refreshing = false;
		refreshHandler.removeMessages(0);
		setHeaderHeight(0);
	}

	/** Ends both states and hides the header. */
	public void reset() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is per event because lastY moves on each one, and the header is resized
			// relative to its current height.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerView.getLayoutParams().height;
			// The header grows on a downward move at the top, and once open it also shrinks on
			// upward moves: height 40 with a 36 px move up becomes 40 + (int)(-20) = 20.
			if (getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
				setHeaderHeight(height + (int) (deltaY / PULL_RATIO));
			}
			break;
		// Every action other than down and move, up and cancel among them, settles the header.
		default:
			// A release starts a refresh only when the header's height is known, the header was
			// pulled past it and a listener is set.
			if (!refreshing && headerViewHeight > 0 && headerView.getLayoutParams().height > headerViewHeight
					&& listener != null) {
				refreshing = true;
				refreshHandler.sendEmptyMessageDelayed(0, STATE_TIMEOUT);
				listener.onRefresh(listenerId);
			}
			// While refreshing, the header is held open at headerViewHeight after every release;
			// otherwise it closes.
			setHeaderHeight(refreshing ? headerViewHeight : 0);
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
	}
}
