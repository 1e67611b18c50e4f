/*
 * Reacts to each edit of the search field once the edit is done. It stores the text as the
 * activity's keyword. Empty text hides the clear button and empties the results. Any other text
 * shows the button and searches again. The other two callbacks do nothing.
 */
package com.talvetix.tortoise.shop.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.talvetix.tortoise.util.StringUtils;

class ProductSearchTextWatcher implements TextWatcher {
    ProductSearchTextWatcher(ProductSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String s = editable.toString();
        // keyword is updated on every edit, including when the field becomes empty.
        activity.keyword = s;
        if (StringUtils.isEmpty(s)) {
            activity.clearButton.setVisibility(View.GONE);
            // resultAdapter can still be null here, and then clearing is skipped. Passing null to
            // setItems empties the results shown.
            if (activity.resultAdapter != null) {
                activity.resultAdapter.setItems(null);
                activity.resultAdapter.notifyDataSetChanged();
            }
        } else {
            activity.clearButton.setVisibility(View.VISIBLE);
            // 搜索数据
            activity.search(s);
        }
    }
    
    final ProductSearchActivity activity;

}
