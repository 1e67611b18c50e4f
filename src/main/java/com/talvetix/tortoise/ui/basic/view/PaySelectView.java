package com.talvetix.tortoise.ui.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.api.ApiUrls;

/**
 * Choice of pay type (root of layout pay_select_custom). Each choice's view id is its pay type:
 * ApiUrls.payTypeWeixin (WeChat), payTypeAlipay (Alipay), payTypeIbell.
 */
public class PaySelectView extends RadioGroup {
    public PaySelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] types = { ApiUrls.payTypeWeixin, ApiUrls.payTypeAlipay, ApiUrls.payTypeIbell };
        int[] labels = { R.string.wx_text, R.string.zfb_text, R.string.ibell_text };
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(context);
            button.setId(types[i]);
            button.setText(labels[i]);
            addView(button);
        }
    }

    /**
     * Selects the given pay type; a type that is not offered (such as -1) selects none.
     */
    public void a(int payType) {
        check(findViewById(payType) != null ? payType : -1);
    }

    /**
     * The selected pay type, or -1 when none is selected.
     */
    public int getSelectedType() {
        return getCheckedRadioButtonId();
    }
}
