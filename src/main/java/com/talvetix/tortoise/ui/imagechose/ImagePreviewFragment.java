/*
 * Full-screen pager preview of a list of image paths, which arrive through the arguments together
 * with a start position. Once the view is created, one page view is inflated per path, each with a
 * toggle button wired to CheckClickListener. That listener calls selectCurrentImage or
 * unselectCurrentImage, which forward the path at the pager's current item to the hosting
 * MediaChoseActivity. The inner adapter holds these prebuilt views and adds or removes them
 * directly rather than inflating a page per position.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends Fragment {
    private ArrayList<String> imagePaths;
    private int startPosition;
    ViewPager pager;
    PreviewPagerAdapter pagerAdapter;
    List<View> pageViews = new ArrayList<View>();
    LayoutInflater inflater;

    public static ImagePreviewFragment newInstance(ArrayList<String> images, int position) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("images", images);
        args.putInt("pos", position);
        fragment.setArguments(args);
        return fragment;
    }

    public ImagePreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePaths = getArguments().getStringArrayList("images");
            // Without arguments, imagePaths stays null and populatePages returns without building
            // any pages.
            startPosition = getArguments().getInt("pos");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_preview_fragemnt, container, false);
        return view;

    }

    public void loadImage(String filePath, ImageView thumbnail) {
        Glide.with(getActivity()).load("file://" + filePath).thumbnail(0.1f).placeholder(R.drawable.imagechose_load_faild_selector).into(thumbnail);
    }

    final void unselectCurrentImage() {
        // The pager's current item is used as the index into imagePaths, which relies on pages
        // being built in the same order as the paths.
        String path = imagePaths.get(pager.getCurrentItem());
        ((MediaChoseActivity) getActivity()).unselectImage(path);
    }

    final void selectCurrentImage() {
        String path = imagePaths.get(pager.getCurrentItem());
        ((MediaChoseActivity) getActivity()).selectImage(path);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pager = (ViewPager) view.findViewById(R.id.pager);
        inflater = this.getLayoutInflater(savedInstanceState);
        populatePages(this.imagePaths);
    }

    private void populatePages(List<String> images) {
        if (images == null)
            return;
        pageViews.clear();
        for (int i = 0; i < images.size(); i++) {
            // Inflated with no parent; the pager container adds it later in instantiateItem.
            View pageItem = inflater.inflate(R.layout.pageitem_view, null);
            ImageView iv_image = (ImageView) pageItem.findViewById(R.id.iv_image);
            ImageButton checkBox = (ImageButton) pageItem.findViewById(R.id.checkimages);
            // Every page starts in the checked state, whatever the activity's current selection
            // is.
            checkBox.setSelected(true);
            checkBox.setOnClickListener(new CheckClickListener(this, checkBox));

            // Reads the imagePaths field, not the images parameter; the two are the same list when
            // this is called from onViewCreated.
            loadImage(imagePaths.get(i), iv_image);
            pageViews.add(pageItem);
        }
        // Clears child views left over from any earlier adapter before the new one is set.
        pager.removeAllViews();
        pagerAdapter = new PreviewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);

        // Page 0 is the default, and out-of-range values are ignored: with 5 images, a start of 4
        // jumps to the last page without animation, while 5 or -1 leaves the first page showing.
        if (startPosition > 0 && startPosition < images.size()) {
            pager.setCurrentItem(startPosition, false);
        }
    }

    public class PreviewPagerAdapter extends PagerAdapter {
        List<View> pageViews;
        /**
         * How many of the upcoming getItemPosition calls should answer POSITION_NONE.
         */
        private int pendingRefreshCount = 0;

        public PreviewPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public int getCount() {
            return this.pageViews.size();
        }

        @Override
        public void notifyDataSetChanged() {
            // Setting the counter to the page total makes up to that many following
            // getItemPosition calls return POSITION_NONE, so the pager drops and re-instantiates
            // its current pages instead of keeping them.
            this.pendingRefreshCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            if (this.pendingRefreshCount > 0) {
                this.pendingRefreshCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Skips positions past the end of the list, which can occur once the list is shorter
            // than when the page was added.
            if (pageViews.size() > position) {
                container.removeView(pageViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is returned as the page key, matching the identity check in
            // isViewFromObject.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }
}
