/*
 * Handles a tap on a category row by looking up that row's category id and passing it to the
 * activity's loadCategories.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.View;
import android.widget.AdapterView;

import com.talvetix.tortoise.util.log.Logger;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    CategoryItemClickListener(ProductCategoryChoiceActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.info("JL", "点击listview的item");
        //选择了其中一个"分类名称"后
        final String cid = activity.categories.get(position).getId();
        activity.loadCategories(cid);
    }
    
    final ProductCategoryChoiceActivity activity;
}
