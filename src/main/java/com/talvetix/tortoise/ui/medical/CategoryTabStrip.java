/*
 * Draws a horizontally scrolling row of category tabs with a sliding highlight that follows a
 * ViewPager. The tabs live in one horizontal LinearLayout child. PageListener records the current
 * page and swipe fraction in currentPage and pageOffset, scrolls the strip and invalidates it.
 * draw then asks calculateIndicatorRect for the blended indicator rect and paints the indicator
 * drawable there. It also repaints the texts of the tabs at and beside the current page, clipped
 * to that rect, in the highlight color, and adds edge drawables on whichever side still has
 * content to scroll to.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvetix.tortoise.R;

public class CategoryTabStrip extends HorizontalScrollView {
	private ViewPager viewPager;
	private LinearLayout tabContainer;
	private LinearLayout.LayoutParams tabLayoutParams;
	private final PageListener pageListener = new PageListener();
	private LayoutInflater inflater;
	private int pageCount;
	/**
	 * Page index and swipe fraction in [0,1) from the last onPageScrolled; both feed
	 * calculateIndicatorRect, and draw reads currentPage to choose which tabs to repaint.
	 */
	private int currentPage = 0;
	private float pageOffset = 0;

	private Drawable indicatorDrawable;
	private Drawable leftEdge;
	private Drawable rightEdge;
	/**
	 * Three reusable text drawables, one each for the previous, current and next tab, indexed by
	 * tab index minus currentPage plus one.
	 */
	private TextDrawable[] indicatorTexts;
	private Rect bounds;

	/**
	 * Holds 10 here and is converted from dp to pixels in the constructor; after that it is the
	 * pixel margin kept between the indicator and the viewport edges.
	 */
	private int tabPadding = 10;
	/**
	 * Last scroll X this view asked for in scrollToTab; a new scrollTo is issued only when the
	 * computed target differs from it, not from the actual scroll position.
	 */
	private int scrollTarget = 0;

	public CategoryTabStrip(Context context) {
		this(context, null);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);

		indicatorTexts = new TextDrawable[3];
		for (int idx = 0; idx < indicatorTexts.length; ++idx) {
			indicatorTexts[idx] = new TextDrawable(getContext());
		}

		bounds = new Rect();

		// When the tabs together are narrower than this view, the container is stretched to the
		// full width.
		setFillViewport(true);
		// Makes sure this view's own drawing pass runs, which the indicator and edge painting
		// depend on.
		setWillNotDraw(false);

		tabContainer = new LinearLayout(context);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabContainer);

		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, getResources()
						.getDisplayMetrics());
		tabLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		indicatorDrawable = getResources().getDrawable(
				R.drawable.bg_category_indicator);
		leftEdge = getResources().getDrawable(R.drawable.ic_category_left_edge);
		rightEdge = getResources().getDrawable(
				R.drawable.ic_category_right_edge);
	}

	/**
	 * Gives an empty rect when there is no child at currentPage; a child there must contain
	 * R.id.category_text. The rect is in scroll-content coordinates, shifted by this view's padding.
	 */
	private void calculateIndicatorRect(Rect rect) {
		// getChildAt gives null for an index with no child, which is how an empty strip ends up
		// with an empty rect.
		ViewGroup tab = (ViewGroup) tabContainer.getChildAt(currentPage);
		if (tab == null) {
			rect.setEmpty();
			return;
		}
		TextView tv = (TextView) tab.findViewById(R.id.category_text);

		// Text position inside the scroll content: the tab's left within the container plus the
		// text's left within the tab.
		float left = tab.getLeft() + tv.getLeft();
		float right = left + tv.getWidth();

		// While swiping, blend the indicator towards the next tab's text
		if (pageOffset > 0 && currentPage < pageCount - 1) {
			ViewGroup nextTab = (ViewGroup) tabContainer
					.getChildAt(currentPage + 1);
			TextView nextTv = (TextView) nextTab
					.findViewById(R.id.category_text);

			float nextTabLeft = nextTab.getLeft() + nextTv.getLeft();

			// Linear blend: left 100, next text left 200 and pageOffset 0.25 give 100*0.75 +
			// 200*0.25 = 125; the right edge blends the same way, so the width morphs between the
			// two texts.
			left = left * (1 - pageOffset) + nextTabLeft * pageOffset;
			right = right * (1 - pageOffset)
					+ (nextTabLeft + nextTv.getWidth()) * pageOffset;
		}

		rect.set((int) left + getPaddingLeft(), tab.getTop() + getPaddingTop()
				+ tv.getTop(), (int) right + getPaddingLeft(), tab.getTop()
				+ getPaddingTop() + tv.getTop() + tv.getHeight());
	}

	/**
	 * Widest scroll offset: container width minus the view's inner width, floored at 0; a 600 px
	 * container in a 400 px view with no padding gives 200.
	 */
	private int getMaxScrollX() {
		return getChildCount() > 0 ? Math.max(
				0,
				getChildAt(0).getWidth() - getWidth() + getPaddingLeft()
						+ getPaddingRight()) : 0;
	}

	/**
	 * The target is derived from currentPage and pageOffset through calculateIndicatorRect, not
	 * from the two arguments.
	 */
	private void scrollToTab(int tabIndex, int offset) {
		if (pageCount == 0) {
			return;
		}

		// Scroll only as far as needed to keep the indicator inside the padded viewport
		calculateIndicatorRect(bounds);
		int newScrollX = scrollTarget;
		// With tabPadding 20, an indicator left of 50 while scrolled to 100 gives 50 < 120, so the
		// target becomes 30; an indicator right of 500 at scroll 0 in a 400 px view gives 500 >
		// 380, so the target becomes 120.
		if (bounds.left < getScrollX() + tabPadding) {
			newScrollX = bounds.left - tabPadding;
		} else if (bounds.right > getScrollX() + getWidth() - tabPadding) {
			newScrollX = bounds.right - getWidth() + tabPadding;
		}

		if (newScrollX != scrollTarget) {
			scrollTarget = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// Tabs are drawn first so the indicator and highlighted texts land on top of them.
		super.draw(canvas);

		calculateIndicatorRect(bounds);
		if (indicatorDrawable != null) {
			indicatorDrawable.setBounds(bounds);
			indicatorDrawable.draw(canvas);
		}

		// Redraw the texts around the current tab, clipped to the indicator, in the highlight color
		for (int idx = 0; idx < tabContainer.getChildCount(); ++idx) {
			// Only tabs currentPage-1 to currentPage+1 can fall under the indicator, and this
			// bound keeps the indicatorTexts index within 0..2.
			if (idx < currentPage - 1 || idx > currentPage + 1) {
				continue;
			}

			ViewGroup tab = (ViewGroup) tabContainer.getChildAt(idx);
			TextView tv = (TextView) tab.findViewById(R.id.category_text);
			if (tv == null) {
				continue;
			}

			TextDrawable d = indicatorTexts[idx - currentPage + 1];

			// Saved and restored per tab so each clip starts from the full canvas instead of
			// accumulating.
			int saved = canvas.save();
			calculateIndicatorRect(bounds);
			// Clipping to the indicator shows the highlight-colored copy only where the indicator
			// covers the text, so a half-covered tab shows two colors mid-swipe.
			canvas.clipRect(bounds);

			d.setText(tv.getText());
			d.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize());
			d.setColor(getResources().getColor(R.color.category_tab_highlight_text));

			// Centers the drawable's intrinsic size inside the TextView; a 100 px wide TextView
			// with 60 px of text starts the text 20 px in.
			int textLeft = tab.getLeft() + tv.getLeft()
					+ (tv.getWidth() - d.getIntrinsicWidth()) / 2
					+ getPaddingLeft();
			int textTop = tab.getTop() + tv.getTop()
					+ (tv.getHeight() - d.getIntrinsicHeight()) / 2
					+ getPaddingTop();
			d.setBounds(textLeft, textTop, d.getIntrinsicWidth() + textLeft,
					d.getIntrinsicHeight() + textTop);
			d.draw(canvas);
			canvas.restoreToCount(saved);
		}

		int saved = canvas.save();
		int scrollX = getScrollX();
		int height = getHeight();
		int width = getWidth();
		// The canvas is in scrolled content coordinates here; translating by scrollX pins the edge
		// drawables to the visible left and right sides.
		canvas.translate(scrollX, 0);

		// The left edge appears only once scrolled away from the start; the right edge appears
		// only while scrollX is below getMaxScrollX.
		if (leftEdge != null && scrollX > 0) {
			leftEdge.setBounds(0, 0, leftEdge.getIntrinsicWidth(), height);
			leftEdge.draw(canvas);
		}

		if (rightEdge != null && scrollX < getMaxScrollX()) {
			rightEdge.setBounds(width - rightEdge.getIntrinsicWidth(), 0, width,
					height);
			rightEdge.draw(canvas);
		}

		canvas.restoreToCount(saved);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Stored before scrolling because scrollToTab and the following draw both read these
			// fields.
			currentPage = position;
			pageOffset = positionOffset;

			scrollToTab(position,
					(int) (tabContainer.getChildAt(position).getWidth() * positionOffset));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When the value from viewPager.getCurrentItem() is 0, or equals pageCount - 1, this snaps to the
			// exact scroll end. Any other value only brings the indicator into view.
			if (state == 0) {
				if (viewPager.getCurrentItem() == 0) {
					scrollTo(0, 0);
				} else if (viewPager.getCurrentItem() == pageCount - 1) {
					scrollTo(getMaxScrollX(), 0);
				} else {
					scrollToTab(viewPager.getCurrentItem(), 0);
				}
			}
		}

		@Override
		public void onPageSelected(int state) {

		}

	}
}
