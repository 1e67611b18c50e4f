/*
 * Lets the user walk down a locally stored category tree one level at a time, starting from parent
 * id "0". loadCategories lists the children of a parent id. When a level has none, it returns that
 * parent id as the "categoryID" extra with RESULT_OK and closes. Any touch the activity itself
 * receives closes it without setting a result.
 */
package com.talvetix.tortoise.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.database.PetshopCategoryDbHelper;
import com.talvetix.tortoise.common.model.Category;
import com.talvetix.tortoise.shop.view.RegionPickAdapter;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ProductCategoryChoiceActivity extends BasicActivity{
	
	private TextView backView;
	private ListView listView;
	private RegionPickAdapter adapter;
	/**
	 * "0" is the root level loaded by onCreate. loadCategories overwrites this with each id it is
	 * asked to show, so it always names the level shown or the id about to be returned.
	 */
	private String parentId = "0";
	private int depth = 0;
	public List<Category> categories = new ArrayList<Category>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_dialog);
		backView = (TextView) findViewById(R.id.category_back);
		listView = (ListView) findViewById(R.id.category_list);

		loadCategories(parentId);
		backView.setOnClickListener(new ConfirmCategoryListener(this));
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
	}

	@Override
	protected void initServices() {
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch event that reaches the activity closes it and consumes the event; no result is
		// set in that case.
		finish();
		return true;
	}

	void loadCategories(String parentId) {
		Logger.info("CategoryDebug", "parentId" + parentId);
		this.parentId = parentId;
		categories = PetshopCategoryDbHelper.getInstance().getCategories(parentId);
		// A null or empty list both count as a leaf. For example, loadCategories("12") with no
		// children returns "12". If the root "0" has no children, "0" is returned straight from
		// onCreate.
		if (categories != null && categories.size() > 0) {
			adapter = new RegionPickAdapter(this, categories);
			listView.setAdapter(adapter);
		} else {// 已是最末级分类，返回所选分类
			Logger.info("CategoryDebug", "categoryID sure!");
			Intent i = new Intent();
			i.putExtra("categoryID", this.parentId);
			setResult(RESULT_OK, i);
			finish();
		}

	}
}
