/*
 * Full-screen, swipeable viewer for an array of image paths passed in the intent as "images",
 * opening at "position". The adapter inflates each page on demand and loads its path, behind a
 * fixed host prefix, with Glide into a zoomable image view. Tapping that view finishes the screen.
 * A row of dot indicators, one per image, marks the selected page through the page-change
 * listener. With a null or empty array no views are set up, and only the empty layout shows.
 */
package com.talvetix.tortoise.ui.basic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.ui.basic.view.ProgressWheel;
import com.talvetix.tortoise.ui.basic.view.TouchImageView;
import com.talvetix.tortoise.util.log.Logger;

public class ImagePagerActivity extends Activity {

    private ViewPager viewPager;
    private LinearLayout indicatorGroup;
    /**
     * Image paths relative to the fixed host prefix added when each page loads.
     */
    private String[] images;
    private ImageView[] indicators;
    private int position;
    private ColorDrawable placeholder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view_pager);
        images = getIntent().getStringArrayExtra("images");
        // Defaults to the first page when the extra is missing.
        position = getIntent().getIntExtra("position", 0);

        if (images != null && images.length != 0) {
            indicators = new ImageView[images.length];
            initViews();
        }
        // Transparent, so a page shows nothing until its image arrives.
        placeholder = new ColorDrawable(Color.TRANSPARENT);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicatorGroup = (LinearLayout) findViewById(R.id.viewGroup);

        for (int i = 0; i < images.length; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
            // 10 pixels of space on each side of every dot.
            lp.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(lp);
            this.indicators[i] = imageView;
            // Only the first dot starts focused, whatever the starting position.
            if (i == 0) {
                this.indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
            } else {
                this.indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
            }
            indicatorGroup.addView(this.indicators[i]);
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setOnPageChangeListener(new IndicatorPageListener());
        viewPager.setCurrentItem(position);
    }

    private class IndicatorPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every dot is set to focus, then each dot other than the selected page is switched to
            // blur; e.g. with three images and position 1 the dots read blur, focus, blur.
            for (int i = 0; i < indicators.length; i++) {
                indicators[i].setBackgroundResource(R.drawable.banner_dian_focus);
                if (position != i) {
                    indicators[i].setBackgroundResource(R.drawable.banner_dian_blur);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * Removes the page view that instantiateItem added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            (container).removeView((View) object);
        }

        ImagePagerActivity getActivity() {
            return ImagePagerActivity.this;
        }

        public View createPage(final ViewGroup container, int position) {
            View view = View.inflate(container.getContext(), R.layout.scale_image_item, null);
            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.iv_photo);
            final ProgressWheel progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
            // Tapping the image closes the viewer.
            imageView.setOnClickListener(new PageClickListener(this));
            Logger.info("bob","图片URLhttp://images.example/"+images[position]);
            Glide.with(ImagePagerActivity.this)
                    .load("http://images.example/"+images[position]).placeholder(placeholder)
                    .into(new ImageLoadTarget(this, imageView, progressWheel));
            // The page fills the pager and is returned as its own key object.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }
    }
}
