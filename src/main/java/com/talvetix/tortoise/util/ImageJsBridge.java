/*
 * Exposes openImage to WebView JavaScript through @JavascriptInterface. It opens
 * ImagePagerActivity from the stored context, passing the image array and start position as
 * extras.
 */
package com.talvetix.tortoise.util;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.talvetix.tortoise.ui.basic.ImagePagerActivity;
import com.talvetix.tortoise.util.log.Logger;

/**
 * Java和JS交互
 */
public class ImageJsBridge {
    private Context context;

    public ImageJsBridge(Context context) {
        super();
        this.context = context;
    }

    /**
     * 打开网络或本地图片
     */
    @JavascriptInterface
    public void openImage(String[] images, int pos) {
        Logger.info("JL", "MJavascriptInterface.openImage");
        // The extra keys "images" and "position" are the contract with the activity being started.
        Intent intent = new Intent();
        intent.putExtra("images", images);
        intent.putExtra("position", pos);
        Logger.info("JL", "position:" + pos);
        intent.setClass(context, ImagePagerActivity.class);
        context.startActivity(intent);
    }
}
