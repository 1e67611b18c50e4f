/*
 * Shows a portrait, swipeable pager of images whose URLs arrive in the launching intent under
 * "image_list". initData drops empty URLs and shifts the start index to match, and it finishes the
 * screen if no valid start image is left. Only after that are the pager and its zoom adapter built
 * and moved to the start page. A page-change listener keeps the current index, image and item view
 * in step with the pager, and the adapter is recycled when the screen is destroyed.
 */
package com.talvetix.tortoise.ui.basic;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.zoom.ImageInfo;
import com.talvetix.tortoise.ui.basic.zoom.ZoomImageView;
import com.talvetix.tortoise.ui.basic.zoom.ZoomPagerAdapter;
import com.talvetix.tortoise.ui.basic.zoom.ZoomPagerAdapter.ItemViews;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BasicActivity {

    private ViewPager viewPager;
    private ZoomPagerAdapter zoomer;

    private List<ImageInfo> images;
    private ImageInfo currentImage;
    private ItemViews currentZoomItem;

    private int currentIndex = 0;
    private int imageCount = 0;
    private int progress;

    private ProgressThread progressThread = null;
    private ZoomListener imageTapListener = new ZoomListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.blog_imageshower);
        initData();
        // initData may have called finish(), and building views over a missing image list would
        // fail, so stop here.
        if (isFinishing()) {
            return;
        }
        initViews();
        setupPager();
        new AlbumClickListener(this);
    }

    /**
     * Order matters: the adapter needs its images before it is attached, and the item view for the
     * start page is looked up only after the pager has moved to that page.
     */
    private void setupPager(){
        zoomer.setImages(images);
        viewPager.setAdapter(zoomer);
        viewPager.setCurrentItem(currentIndex);
        currentZoomItem = zoomer.getItemView(currentIndex);
    }



    private void initData() {
        ImageListArgs data = (ImageListArgs) getIntent().getSerializableExtra("image_list");
        // An empty list, or a start index past its end, ends the screen at once.
        if (data.images == null || data.images.size() == 0 || data.index >= data.images.size()) {
            finish();
            return;
        }
        Logger.info("alice", "initData data.mList" + data.images.size());
        currentIndex = data.index;
        images = new ArrayList<ImageInfo>();
        for(int i = 0;i < data.images.size();i++){
            String  imageUrl = data.images.get(i);
            if(!StringUtils.isEmpty(imageUrl)){
                ImageInfo imageinfo = new ImageInfo(imageUrl);
                images.add(imageinfo);
            } else if (i < data.index) {
                currentIndex--;
            }
        }
        // If the start entry itself was empty, the index falls on the next kept image; if no later
        // image remains, it points past the end and the screen closes.
        if (currentIndex >= images.size()) {
            finish();
            return;
        }
        currentImage = images.get(currentIndex);
        imageCount = images.size();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.img_bigicon);
        AlbumCloseListener closeAlbumListener = new AlbumCloseListener(this);
        zoomer = new ZoomPagerAdapter(this, null, closeAlbumListener);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }


    class ProgressThread extends Thread{
        public boolean stopped;
        AlbumActivity activity;

        @Override
        public void run() {
            while(!stopped){
                if(activity.progress == 50){
                    cancel();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(activity.progress >= 0 && activity.progress <= 50){
                    activity.progress += 1;
                }else{
                    stopped = true;
                }
            }
        }
        public void cancel(){
            stopped =true;
        }
    }

    private class ZoomListener implements ZoomImageView.OnImageTapListener {

        @Override
        public void onImageTap() {
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the current item view, image and index matching the page the user has moved
            // to.
            currentZoomItem = zoomer.getItemView(position);
            currentImage = images.get(position);
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    // Bundle arguments when an album activity starts
    public static class ImageListArgs implements Serializable {

        public List<String> images;
        public int index;
    }

    @Override
    protected void onDestroy() {
        // zoomer is still null when onCreate returned early after initData finished the screen.
        if (zoomer != null) {
            zoomer.recycle();
        }
        super.onDestroy();
    }
}
