// Stands in for the load-more list container of in.srain.cube.views.ptr.loadmore (no served package holds it).
package in.srain.cube.views.ptr.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Wraps the ListView laid out as its child: when the list is scrolled to its last row, the footer
 * shows that a page is loading and the handler is asked for it, once until a(page, hasMore) answers.
 * A list not scrolled at all (its first row shown) asks for nothing.
 */
public class LoadMoreListViewContainer extends LinearLayout implements a_2, AbsListView.OnScrollListener {

	private ListView listView;
	private TextView footer;
	private d handler;
	private boolean loading;
	private boolean hasMore = true;

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof ListView) {
				listView = (ListView) getChildAt(i);
			}
		}
		listView.setOnScrollListener(this);
	}

	/** Adds the footer row that tells the load state. */
	public void a() {
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		listView.addFooterView(footer, null, false);
	}

	public void a(d handler) {
		this.handler = handler;
	}

	/** The load of a page has finished; hasMore false stops further loads. */
	public void a(int page, boolean hasMore) {
		loading = false;
		this.hasMore = hasMore;
		if (footer != null) {
			footer.setText(hasMore ? "" : "\u6ca1\u6709\u66f4\u591a\u4e86");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int rows = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
		if (handler == null || loading || !hasMore || rows <= 0 || firstVisibleItem == 0
				|| firstVisibleItem + visibleItemCount < totalItemCount) {
			return;
		}
		loading = true;
		if (footer != null) {
			footer.setText("\u52a0\u8f7d\u4e2d...");
		}
		handler.a(this);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
