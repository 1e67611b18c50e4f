/*
 * RecyclerView adapter for the photo grid, with three square tiles across the screen width. When
 * showCamera is true, position 0 is a camera tile; image tiles build their path from the current
 * directory prefix plus each item name. In multi-select mode each image shows a check button and a
 * dimming overlay, driven by the selection map taken from the hosting MediaChoseActivity at
 * construction. In other modes the image itself takes the click. Holders copy the static
 * layoutParams set in the constructor, so an adapter must exist before its holders are created.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;

import java.util.LinkedHashMap;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    /**
     * Static template copied by every holder; each new adapter overwrites it, so holders take the
     * latest size.
     */
    public static RecyclerView.LayoutParams layoutParams;
    Context context;
    List<String> items;
    int screenWidth;

    public static int viewTypeImage = 10;
    public static int viewTypeCamera = 11;
    public int selectionMode;// 1 = 多选，其他值 = 单选
    LinkedHashMap selectedImages;

    public int maxSelectable = 9;
    String currentDir;//当前列表所属在目录
    boolean showCamera = true;

    public LinkedHashMap getSelectedImages() {
        return selectedImages;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setCurrentDir(String currentDir) {
        this.currentDir = currentDir;
    }

    public String getCurrentDirPrefix() {
        // An empty directory gives no prefix, so item names are used as full paths; otherwise
        // "dir" becomes "dir/". setCurrentDir must run before any bind, since equals on a null
        // currentDir throws.
        return this.currentDir.equals("") ? "" : (this.currentDir + "/");
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public ImageGridAdapter(Context c, List<String> items, int selectionMode) {
        this.inflater = LayoutInflater.from(c);
        this.context = c;
        this.items = items;
        this.screenWidth = c.getResources().getDisplayMetrics().widthPixels;
        // Tiles are a third of the screen width on each side: on a 1080 px wide screen each is 360
        // by 360 px, with a 1 dp margin on every side.
        layoutParams = new RecyclerView.LayoutParams(screenWidth / 3, screenWidth / 3);
        int marginPx = dpToPx(c, 1f);
        layoutParams.setMargins(marginPx, marginPx, marginPx, marginPx);
        this.selectionMode = selectionMode;
        // The context must be a MediaChoseActivity, or this cast throws ClassCastException.
        this.selectedImages = ((MediaChoseActivity) c).getSelectedImages();
        this.requestManager = Glide.get(context).getBitmapPool();
    }

    /**
     * dp转px
     *
     * @return 转换的像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == viewTypeCamera) {
            View view = inflater.inflate(R.layout.item_photo_camera_layout, parent, false);
            return new CameraViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_photo_image_layout, parent, false);
            return new ImageViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera tile only while showCamera is true; every other position is an
        // image.
        return position == 0 && showCamera ? viewTypeCamera : viewTypeImage;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == viewTypeImage) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The adapter position is used directly as the index into items, with no offset for
            // the camera tile.
            String resourcePath = getCurrentDirPrefix() + items.get(position);
            loadImage(resourcePath, imageHolder.image);

            if (selectionMode == 1) {

                imageHolder.checkBox.setVisibility(View.VISIBLE);
                // A new listener is attached on every bind, carrying this tile's path and holder,
                // because a recycled holder may now show a different image.
                imageHolder.checkBox.setOnClickListener(new ImageSelectListener(this, resourcePath, imageHolder));

                // Selection is looked up by the full prefixed path, so keys in selectedImages must
                // use that same form.
                if (selectedImages.containsKey(resourcePath)) {
                    imageHolder.alphaView.setVisibility(View.VISIBLE);
                    imageHolder.checkBox.setSelected(true);
                } else {
                    imageHolder.alphaView.setVisibility(View.GONE);
                    imageHolder.checkBox.setSelected(false);
                }
                // The overlay and the check button get separate listeners for the same path.
                imageHolder.alphaView.setOnClickListener(new PreviewClickListener(this, resourcePath));
            } else {
                // Single-select mode: the check button and overlay are hidden, and the image view
                // itself is made clickable.
                imageHolder.checkBox.setVisibility(View.GONE);
                imageHolder.alphaView.setVisibility(View.GONE);
                imageHolder.image.setClickable(true);
                imageHolder.image.setOnClickListener(new SingleSelectClickListener(this, resourcePath));
            }
        } else {
            CameraViewHolder camera = (CameraViewHolder) holder;
            // The camera tile binds only a click listener on its layout.
            camera.cameraLayout.setOnClickListener(new ConfirmClickListener(this));
        }

    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cameraLayout;

        public CameraViewHolder(View rootView) {
            super(rootView);
            // Each view gets its own copy of the template rather than sharing one params instance
            // with other tiles.
            rootView.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            this.cameraLayout = (LinearLayout) rootView.findViewById(R.id.camera_lin);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View alphaView;
        ImageButton checkBox;

        public ImageViewHolder(View rootView) {
            super(rootView);
            rootView.setLayoutParams(new RecyclerView.LayoutParams(layoutParams));
            this.image = (ImageView) rootView.findViewById(R.id.iv_image);
            this.alphaView = rootView.findViewById(R.id.alpha_view);
            this.checkBox = (ImageButton) rootView.findViewById(R.id.checkimages);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one item while the camera tile is shown.
        return items.size() == 0 && showCamera ? 1 : items.size();
    }

    public void loadImage(String filePath, ImageView thumbnail) {
        // Loads the image at tile size with centerCrop. A thumbnail request at one tenth of that
        // size can appear first.
        Glide.with(context).load("file://" + filePath).thumbnail(0.1f).override(screenWidth / 3, screenWidth / 3).centerCrop().into(thumbnail);
    }

    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool requestManager;
}
