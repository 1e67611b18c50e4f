/*
 * Shows a vertical, scrollable list of question rows, one JournalItem per ContentInfo, and reads
 * the user's picks back out as comma-joined strings. loadAnswers appends rows through addItem and
 * createItem, which keep the items list and the inner container's children in step and give each
 * row a running index; removeItemsAfter trims rows by that index. Each add or removal moves
 * lineIndex and calls updateHeight, which switches the view between wrap-content and a fixed
 * height of a few lines. The string getters and isAllAnswered all walk items in list order,
 * reading each row's ContentInfo answer and ChoiceOption value.
 */
package com.talvetix.tortoise.ui.journal;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ChoiceOption;
import com.talvetix.tortoise.common.model.ContentInfo;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class JournalContentView extends ScrollView {

	private Context context;
	private LayoutInflater inflater;
	private LinearLayout container;

	/**
	 * Rows in display order. createItem appends to this list and removeItemsAfter removes from it,
	 * mirroring the container's children.
	 */
	private List<JournalItem> items = new ArrayList<JournalItem>();
	private List<ContentInfo> answers = new ArrayList<ContentInfo>();

	/**
	 * Zero-based index of the last row shown: -1 with no rows and 0 after the first addItem, so
	 * with n rows it is n-1.
	 */
	private int lineIndex = -1;
	private int startIndex = 0;
	private int itemHeight = 0;
	private boolean pending = false;
	private boolean ready = false;

	/**
	 * Returns the live list, so callers see later additions and removals.
	 */
	public List<JournalItem> getItems() {
		return items;
	}

	ItemSelectListener listener;

	public void setListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public static interface ItemSelectListener {
		public void onNodeSelected(JournalItem item);
	}

	public JournalContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);

	}

	public JournalContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public JournalContentView(Context context) {
		super(context);
		init(context);

	}

	public void init(Context context) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		// A ScrollView holds a single direct child, so every row goes into this vertical
		// LinearLayout rather than into the view itself.
		container = new LinearLayout(this.context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		this.addView(container);
		startIndex = 0;
		// 36 dp converted to pixels, e.g. 72 px at a density of 2.0.
		itemHeight = (int) (36 * getContext().getResources()
				.getDisplayMetrics().density);

	}

	/**
	 * A saved integer under pref_key_line_height overrides the dimension resource; this is the
	 * per-line unit that updateHeight multiplies by the line cap.
	 */
	private int getLineHeight() {

		int defaultHeight = this.context.getResources()
				.getDimensionPixelSize(R.dimen.medical_item_line_height);

		int currentHeight = PreferenceManager.getDefaultSharedPreferences(
				context).getInt("pref_key_line_height", defaultHeight);

		return currentHeight;
	}

	private void addItem(ContentInfo path, ChoiceOption value, int index) {

		JournalItem item = createItem(path, value, index);

		container.addView(item);

		// Incremented after the row is attached, so updateHeight sees the new row count.
		lineIndex++;

		updateHeight(item.getItemHeight());

	}

	/**
	 * Rows appended by one call get consecutive indexes that continue from the current row count:
	 * with 3 rows present and 2 answers passed, the new rows get 3 and 4. A null or empty list
	 * returns early and leaves the stored answers untouched.
	 */
	public void loadAnswers(List<ContentInfo> answers) {
		Logger.info("JL", "ssize: " + (answers == null ? 0 : answers.size()));
		if (answers == null || answers.size() < 1) {
			return;
		}

		this.answers = answers;

		int startIndex = 0;

		if (items != null && items.size() >= 1) {
			startIndex = items.size();
		}

		for (ContentInfo path : answers) {

			addItem(path, null, startIndex);

			startIndex++;
		}

	}

	/**
	 * Removes every row whose index is greater than the given row's; for rows 0 to 4 and item 1,
	 * rows 2, 3 and 4 go. Matches are gathered in delItems and dropped from items after the loop,
	 * because removing from the list while iterating over it would throw
	 * ConcurrentModificationException.
	 */
	public void removeItemsAfter(JournalItem item) {
		if (items == null || item == null) {

			return;

		}

		List<JournalItem> delItems = new ArrayList<JournalItem>();

		for (JournalItem child : items) {
			if (child == null) {
				continue;
			}

			if (child.getIndex() > item.getIndex()) {

				container.removeView(child);

				// Kept one below the row count, so the height cap is re-evaluated after each
				// removal.
				lineIndex--;

				updateHeight(child.getItemHeight());

				delItems.add(child);

			}
		}

		items.removeAll(delItems);

	}

	// Lets the view grow with its lines up to a fixed count, then caps its height.
	private void updateHeight(int height) {

		Logger.debug("JournalContentView", "setRecipientViewHeight :"
				+ "lineLayoutIndex = " + lineIndex + ", height = " + height);
		// The cap is 5 lines in portrait and 2 in landscape.
		int lineCount = 5;

		boolean isWidthLayout = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		if (isWidthLayout)
			lineCount = 2;

		// The cap applies once the row count exceeds lineCount. In portrait, the sixth row makes
		// lineIndex 5, and 5 > 4, so the height becomes 5 × getLineHeight(); with five rows or
		// fewer the view wraps its content.
		if (lineIndex > (lineCount - 1)) {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.height = lineCount * getLineHeight();
			this.setLayoutParams(params);
		} else {
			ViewGroup.LayoutParams params = this.getLayoutParams();
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			this.setLayoutParams(params);
		}

	}

	private JournalItem createItem(ContentInfo path, ChoiceOption value,
			int index) {
		// Inflated without a parent, so its layout params are set here explicitly before addItem
		// attaches it.
		JournalItem item = (JournalItem) inflater.inflate(
				R.layout.journal_question_item_lay, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		item.setLayoutParams(params);
		item.setOnClickListener(new ItemClickListener(this, item));

		item.bind(path, value, index);

		// Added to items here while addItem adds it to the container; both happen on every add,
		// which keeps the two in step.
		items.add(item);

		return item;
	}

	/**
	 * Walks rows in order. Each disabled answer contributes its summary, and the first enabled
	 * answer contributes its tag, which JournalItem.setValue sets from the chosen option's id, and
	 * ends the walk. Rows A (disabled, summary x), B (disabled, y) and C (enabled, tag 7) yield
	 * x,y,7. An enabled answer with a null tag is logged, and the walk stops with what was
	 * collected so far.
	 */
	public String getItemPath(JournalItem item) {
		if (items == null || items.size() < 1) {
			return null;
		}
		StringBuffer buffer = new StringBuffer();
		int startIndex = 0;
		int endIndex = items.size();
		for (int i = startIndex; i < endIndex; i++) {
			item = items.get(i);
			if (item == null || item.getAnswer() == null) {
				continue;
			}

			ContentInfo p = item.getAnswer();

			if (p.isEnabled()) {

				if (p.getTag() != null) {

					if (buffer.length() > 0) {
						buffer.append(",");
					}
					buffer.append(p.getTag());
					break;
				} else {
					Logger.error("jdoe",
							"there must be an error in getting path");
					break;
				}
			} else {
				if (buffer.length() == 0) {
					buffer.append(p.getSummary());
				} else {
					buffer.append(",").append(p.getSummary());
				}

			}
		}

		Logger.debug("JournalContentView", "getItemPath " + buffer.toString());

		return buffer.toString();
	}

	/**
	 * Stops at the first row without a chosen value and returns false, showing a toast with that
	 * row's title when the row has an answer. With no rows, or with every row valued, it returns
	 * true.
	 */
	public boolean isAllAnswered() {
		boolean ret = true;
		int startIndex = 0;
		int endIndex = items.size();
		for (int i = startIndex; i < endIndex; i++) {
			JournalItem item = items.get(i);
			if (item == null || item.getValue() == null) {

				if (item != null && item.getAnswer() != null)
					Toast.makeText(
							context,
							"请选择\"" + item.getAnswer().getTitle() + "\"后再提交问题",
							Toast.LENGTH_SHORT).show();

				ret = false;
				break;
			}
		}

		return ret;
	}

	/**
	 * Ids of the chosen values joined with commas, skipping rows with no value. Returns null when
	 * there are no rows, and an empty string when rows exist but none has a value.
	 */
	public String getValueIds() {

		if (items == null || items.size() < 1) {
			return null;
		}

		int startIndex = 0;
		int endIndex = items.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = startIndex; i < endIndex; i++) {
			JournalItem item = items.get(i);
			if (item == null || item.getValue() == null) {
				continue;
			}

			if (buffer.length() > 0) {
				buffer.append(",");
			}

			buffer.append(item.getValue().getId());

		}

		return buffer.toString();
	}

	/**
	 * Comma-joined titles of the current rows, in the same order as getValueNames.
	 */
	public String getAnswerTexts() {

		// Rows whose answer or title is null are left out, so the number of entries can be smaller
		// than the row count.
		if (items == null || items.size() < 1) {
			return null;
		}

		int startIndex = 0;
		int endIndex = items.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = startIndex; i < endIndex; i++) {
			ContentInfo item = items.get(i).getAnswer();
			if (item == null || item.getTitle() == null) {
				continue;
			}

			if (buffer.length() > 0) {
				buffer.append(",");
			}

			buffer.append(item.getTitle());

		}

		return buffer.toString();
	}

	/**
	 * Names of the chosen values, comma-joined in row order, skipping rows with no value; returns
	 * null when there are no rows.
	 */
	public String getValueNames() {

		if (items == null || items.size() < 1) {
			return null;
		}

		int startIndex = 0;
		int endIndex = items.size();
		StringBuffer buffer = new StringBuffer();
		for (int i = startIndex; i < endIndex; i++) {
			JournalItem item = items.get(i);
			if (item == null || item.getValue() == null) {
				continue;
			}

			if (buffer.length() > 0) {
				buffer.append(",");
			}

			buffer.append(item.getValue().getName());

		}

		return buffer.toString();
	}

}
