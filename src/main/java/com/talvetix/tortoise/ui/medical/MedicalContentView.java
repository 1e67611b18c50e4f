/*
 * Scrollable vertical list of MedicalItem rows built from Preference options, with helpers that
 * turn the current selection into comma-joined strings. addItems inflates one row per option and
 * numbers rows starting after the rows already present; removeItemsAfter drops every row whose
 * position is greater than a given row's. Each add or removal moves lineIndex and calls
 * updateHeight, which caps this view's height at a fixed number of lines. The string and check
 * helpers walk items in list order, which is the order rows were added.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.KeyValueEntry;
import com.talvetix.tortoise.common.model.Preference;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class MedicalContentView extends ScrollView {
	private Context context;
	private LayoutInflater inflater;

	private LinearLayout itemContainer;
	/**
	 * Kept in step with itemContainer's children: createItem adds to both and removeItemsAfter
	 * removes from both.
	 */
	private List<MedicalItem> items = new ArrayList<MedicalItem>();
	/**
	 * Zero-based index of the last row; it starts at -1 so one row gives 0, and updateHeight
	 * compares it against the line cap.
	 */
	private int lineIndex = -1;
	private int baseIndex = 0;
	private int itemMarginPx = 0;
	private boolean hasPending = false;
	private boolean isLoaded = false;

	ItemSelectionListener listener;


	public MedicalContentView(Context context) {
		super(context);
		initView(context);
	}

	public MedicalContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public MedicalContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * @return the items
	 */
	public List<MedicalItem> getItems() {
		// Returns the live list itself, so changes made by the caller affect this view.
		return items;
	}

	public void setListener(ItemSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Inits the view.
	 * 
	 * @param context
	 *            the context
	 */
	public void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		itemContainer = new LinearLayout(this.context);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemContainer.setLayoutParams(lp);
		addView(itemContainer);

		baseIndex = 0;

		float px = 36;
		Resources r = getContext().getResources();
		// 36 dp to pixels by screen density; density 2.0 gives 72.
		itemMarginPx = (int) (px * r.getDisplayMetrics().density);
	}

	/**
	 * Gets the line height.
	 * 
	 * @return the line height
	 */
	private int getLineHeight() {
		// A line height saved under this key in the default preferences wins; otherwise the
		// dimension resource is used.
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt("pref_key_line_height",
				context.getResources().getDimensionPixelSize(R.dimen.medical_item_line_height));
	}

	private void addItem(Preference option, KeyValueEntry optionTable, int position) {
		MedicalItem mItem = createItem(option, optionTable, position);
		itemContainer.addView(mItem);
		++lineIndex;
		updateHeight(mItem.getItemHeight());
	}

	/**
	 * Adds the items.
	 * 
	 * @param options
	 *            the Medical Options
	 */
	public void addItems(List<Preference> options) {
		if (options == null || options.size() < 1) {
			return;
		}

		// New rows continue numbering after the existing ones: two rows present and three options
		// give positions 2, 3 and 4.
		int startPosition = 0;
		if (items != null && items.size() >= 1) {
			startPosition = items.size();
		}

		for (Preference option : options) {
			addItem(option, null, startPosition);
			startPosition++;
		}
	}

	public void removeItemsAfter(MedicalItem item) {
		if (items == null || item == null) {
			return;
		}

		// Matches are collected and removed after the loop, since removing from items while
		// iterating it would throw ConcurrentModificationException.
		List<MedicalItem> removed = new ArrayList<MedicalItem>();
		for (MedicalItem mItem : items) {
			if (mItem == null) {
				continue;
			}
			// Positions are compared rather than list indices, so every row numbered after the
			// given one is removed, wherever it sits in the list.
			if (mItem.getPosition() > item.getPosition()) {
				itemContainer.removeView(mItem);
				--lineIndex;
				updateHeight(mItem.getItemHeight());
				removed.add(mItem);
			}
		}

		items.removeAll(removed);
	}

	/**
	 * Updates this view's height: capped at a fixed number of lines once exceeded.
	 */
	private void updateHeight(int itemHeight) {
		Logger.debug("MedicalContentView", "setRecipientViewHeight :"
				+ "lineLayoutIndex = " + lineIndex + ", " + "height = "
				+ itemHeight);

		boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

		int maxLines = isLandscape ? 2 : 5;
		// lineIndex above maxLines - 1 means more rows than the cap: in portrait the sixth row
		// makes lineIndex 5, so the height becomes 5 line heights, and landscape caps at 2. Below
		// the cap the height returns to wrap content; itemHeight is only logged.
		if (lineIndex > maxLines - 1) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = maxLines * getLineHeight();
			setLayoutParams(lp);
		} else {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = LayoutParams.WRAP_CONTENT;
			setLayoutParams(lp);
		}
	}

	private MedicalItem createItem(Preference option, KeyValueEntry optionTable, int position) {
		// Inflated with no parent, so the layout params are set explicitly here.
		MedicalItem mItem = (MedicalItem)inflater.inflate(R.layout.medical_question_item_lay, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, 0, 0, 0);
		mItem.setLayoutParams(lp);
		mItem.setOnClickListener(new MedicalItemClickListener(this, mItem));
		mItem.bind(option, optionTable, position);
		// Registering the row in items here means addItem only has to add it to the container.
		items.add(mItem);
		return mItem;
	}
	
	/**
	 * Appends each disabled row info's token in order, and at the first enabled info appends its
	 * nickname and stops: tokens a and b on disabled rows, then an enabled row with nickname c,
	 * give "a,b,c". Returns null with no rows, and skips rows without info.
	 */
	public String getItemPath(MedicalItem item) {
		if(items == null || items.size() < 1) {
			return null;
		}else {
			StringBuffer sb = new StringBuffer();
			final int size = items.size();			
			for(int i=0; i<size; i++) {
				MedicalItem itemIndex = items.get(i);
				if(itemIndex == null || itemIndex.getMedicalInfo() == null) {
					continue;
				}else {
					Preference optionInfo = itemIndex.getMedicalInfo();
					if(optionInfo.isEnabled()) {
						if(optionInfo.getNickname() != null) {
							if(sb.length() > 0) {
								sb.append(",");
							}
							sb.append(optionInfo.getNickname());
						} else {
							Logger.error("medical_dev", "there must be an error in getting path");
						}
						break;
					} else {
						if(sb.length() == 0) {
							sb.append(optionInfo.getToken());
						} else {
							sb.append(",").append(optionInfo.getToken());
						}
						continue;
					}					
				}				
			}
			Logger.debug("MedicalContentView", "getItemPath "+sb.toString());
			return sb.toString();
		}
	}
	
	/**
	 * An empty list gives true. It stops at the first row without a chosen option: if that row has
	 * info, a toast names the info's email field first; a null row returns false with no toast.
	 */
	public boolean checkAllSelected() {
		int size = items.size();
		for(int i=0; i<size; i++) {
			MedicalItem item = items.get(i);
			if(item != null && item.getOption() != null) {
				continue;
			}else if(item != null && item.getMedicalInfo() != null){
				Toast.makeText(context, "请选择\""+item.getMedicalInfo().getEmail()+"\"后再提交问题", 
							Toast.LENGTH_SHORT).show();
				return false;
			}else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Joins the keys of chosen options in row order, skipping rows with none; null when there are
	 * no rows, but an empty string when rows exist and none has a choice.
	 */
	public String getItemIds() {
		if(items == null || items.size() < 1) {
			return null;
		}else {
			final int size = items.size();
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<size; i++) {
				MedicalItem itemIndex = items.get(i);
				if(itemIndex != null && itemIndex.getOption() != null) {
					if(sb.length() > 0) {
						sb.append(",");
					}
					sb.append(itemIndex.getOption().getKey());
				}
			}
			return sb.toString();
		}		
	}
	
	/**
	 * Same walk as getItemIds, joining option values instead of keys.
	 */
	public String getItemNames() {
		if(items == null || items.size() < 1) {
			return null;
		}else {
			final int size = items.size();
			StringBuffer sb = new StringBuffer();
			for(int i=0; i<size; i++) {
				MedicalItem itemIndex = items.get(i);
				if(itemIndex != null && itemIndex.getOption() != null) {
					if(sb.length() > 0) {
						sb.append(",");
					}
					sb.append(itemIndex.getOption().getValue());
				}
			}
			return sb.toString();
		}		
	}

	/**
	 * Callback for a row being picked, stored through setListener.
	 */
	public interface ItemSelectionListener {
		public void onItemSelected(MedicalItem item);
	}
}
