/*
 * Pull-to-refresh handler for the blog detail screen. A pull reloads the comments of the shown
 * blog by its id. A pull is allowed only when the activity's comment list can be pulled down, not
 * the content view the library passes in.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class BlogDetailPtrHandler implements PtrHandler {

    final BlogFeedDetailActivity activity;

    BlogDetailPtrHandler(BlogFeedDetailActivity bfda) {
        activity = bfda;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        //重新加载评论
        activity.loadComments(activity.blogBean.getId());
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        //下拉刷新
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, activity.commentList, header);
    }
}
