/*
 * On a background thread, stores the grid's photo list as tagList, which the activity uses to
 * count upload results, then asks the publish service to upload those photos.
 */
package com.talvetix.tortoise.ui.homepage.blog;

class LoadPhotoListThread extends Thread {
    final BlogFeedPublishActivity activity;
    LoadPhotoListThread(BlogFeedPublishActivity blogfeedpublishactivity)
    {
    	activity = blogfeedpublishactivity;
    }

    public void run()
    {
    	activity.tagList = activity.photoAdapter.getPhotos();
    	activity.publishService.uploadImages(activity.photoAdapter.getPhotos());
    }
}
