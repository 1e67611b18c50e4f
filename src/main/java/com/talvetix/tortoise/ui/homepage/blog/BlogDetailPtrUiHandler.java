/*
 * Subclass of the library's g for the detail screen. Its one override only logs a debug message
 * under the detail activity's tag and changes no state.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import com.talvetix.tortoise.util.log.Logger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.g;

class BlogDetailPtrUiHandler extends g {

    final BlogFeedDetailActivity activity;

    BlogDetailPtrUiHandler(BlogFeedDetailActivity bfda) {
        activity = bfda;
    }

    @Override
    public void a(PtrFrameLayout frame) {
        Logger.debug("BlogFeedDetailActivity", "addPtrUIHandler");
    }
}
