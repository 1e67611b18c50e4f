/*
 * Runs a search when the keyboard's search action fires and the search field holds text. It hides
 * the keyboard even when the field is empty.
 */
package com.talvetix.tortoise.shop.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talvetix.tortoise.util.StringUtils;

class ProductSearchEditorActionListener implements TextView.OnEditorActionListener {
    ProductSearchEditorActionListener(ProductSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean b = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 回车键
            final String s = activity.searchEdit.getEditableText().toString();
            if (!StringUtils.isEmpty(s)) {
                // 搜索数据
                activity.search(s);
            }
            // 打开/关闭软键盘
            activity.hideKeyboard(activity.searchEdit);
            // Returning true marks the search action as handled. Every other action returns false
            // and gets the default handling.
            b = true;
        }
        return b;
    }
    
    final ProductSearchActivity activity;
}
