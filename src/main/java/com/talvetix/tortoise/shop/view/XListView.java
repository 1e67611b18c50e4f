/*
 * onTouchEvent drives the header's height and the refreshing flag, and startLoadMore drives the
 * loading flag. stopRefresh, stopLoadMore and resetState undo these states and cancel the matching
 * timeout message on refreshHandler or loadHandler. Each callback carries the id given with the
 * listener, so one listener can serve several lists. Pull thresholds are measured against
 * headerViewHeight.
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

import com.talvetix.tortoise.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-to-refresh header (always list position 0) and a load-more footer.
 * Pulling the top of the list down past the header's height asks the listener to refresh, a tap
 * on the footer asks it to load more. The owner ends either state with stopRefresh or
 * stopLoadMore; one that gets no answer ends by itself after a while.
 */
public class XListView extends ListView {

	public interface OnXListListener {
		void onRefresh(int id);

		void onLoadMore(int id);
	}

	/**
	 * Adds nothing to OnXListListener, so setXListViewListener accepts an implementation of
	 * either.
	 */
	public interface IXListViewListener extends OnXListListener {
	}

	private static final long TIMEOUT = 10000;

	/** Set by ListHeightListener after the first layout. */
	int headerViewHeight;
	View headerViewContent;
	/**
	 * The header's own height changes while its 60dp content stays pinned to the header's bottom,
	 * so growing the header reveals the content from its bottom edge upward.
	 */
	private final LinearLayout headerView;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerHint;
	private final Handler refreshHandler = new ListRefreshHandler(this);
	private final Handler loadHandler = new ListLoadHandler(this);
	private OnXListListener listener;
	private int listenerId;
	private boolean pullRefresh = true;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		headerTime = new TextView(context);
		content.addView(headerHint);
		content.addView(headerTime);
		headerViewContent = content;
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.BOTTOM);
		headerView.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (60 * getResources().getDisplayMetrics().density)));
		// The header starts collapsed and is added as non-selectable, so it takes no space until
		// it is pulled.
		setHeaderShown(0);
		addHeaderView(headerView, null, false);

		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerHint = new TextView(context);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		footerHint.setPadding(0, 20, 0, 20);
		footerHint.setOnClickListener(new ListLoadMoreClickListener(this));
		footer.addView(footerHint);
		addFooterView(footer, null, false);
		getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightListener(this));
	}

	public void setXListViewListener(OnXListListener listener, int id) {
		this.listener = listener;
		listenerId = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		// INVISIBLE keeps the content's space; the flag alone stops onTouchEvent from pulling.
		headerViewContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		// Only hides the hint; startLoadMore does not read this setting.
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void updateRefreshTime() {
		headerTime.setText(getContext().getString(R.string.xlistview_header_last_time,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
	}

	public void startLoadMore() {
		if (loading) {
			return;
		}
		loading = true;
		footerHint.setText(R.string.xlistview_footer_hint_loading);
		// Scheduled before the callback, so a listener that calls stopLoadMore from inside
		// onLoadMore cancels this message.
		loadHandler.sendEmptyMessageDelayed(0, TIMEOUT);
		if (listener != null) {
			listener.onLoadMore(listenerId);
		}
	}

	public void stopLoadMore() {
		loading = false;
		loadHandler.removeMessages(0);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		refreshing = false;
		refreshHandler.removeMessages(0);
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderShown(0);
	}

	/** Back to rest: no refresh and no loading shown. */
	public void resetState() {
		stopRefresh();
		stopLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Half the finger's travel since ACTION_DOWN: a press at raw y 500 moved to 801 gives
		// (int) 301 / 2 = 150. Both values use the state from before this event, so ACTION_DOWN
		// itself sees 0 and false.
		int pulled = downY < 0 ? 0 : (int) (ev.getRawY() - downY) / 2;
		// Position 0 is the header, so a pull needs the list scrolled to its top and no refresh
		// running.
		boolean pulling = pullRefresh && !refreshing && downY >= 0 && getFirstVisiblePosition() == 0;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pulling) {
			setHeaderShown(pulled);
			// headerViewHeight is 0 until the first layout, so until then any downward pull shows
			// the ready hint.
			headerHint.setText(pulled > headerViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			downY = -1;
			if (pulling && pulled > headerViewHeight) {
				// The flag and the timeout are set before onRefresh, so a listener that calls
				// stopRefresh right away finds both to clear.
				refreshing = true;
				setHeaderShown(headerViewHeight);
				headerHint.setText(R.string.xlistview_header_hint_loading);
				refreshHandler.sendEmptyMessageDelayed(0, TIMEOUT);
				if (listener != null) {
					listener.onRefresh(listenerId);
				}
			} else if (pulling) {
				// A short pull springs back. When not pulling, as during a refresh, the header is
				// left as it is.
				setHeaderShown(0);
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderShown(int height) {
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Math.max(height, 0)));
	}
}
