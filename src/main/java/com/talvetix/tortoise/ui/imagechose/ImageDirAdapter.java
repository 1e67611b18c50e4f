/*
 * List adapter for the directory picker. Each row shows a thumbnail, a name, a count and a check
 * icon that marks the single selected row. Rows reuse inflated views through a DirViewHolder kept
 * in the view's tag. setSelectedIndex moves the check mark and redraws the list. Thumbnails load
 * through Glide from a local file path, sized to a 96 dp square.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.ResourceItem;

import java.util.List;

public class ImageDirAdapter extends BaseAdapter {
    List<ResourceItem> directories;
    Context context;
    LayoutInflater inflater;

    int itemSize = 0;
    /**
     * Starts at 0, so the first row shows the check icon until setSelectedIndex is called.
     */
    int selectedIndex = 0;

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        this.notifyDataSetChanged();
    }

    public ImageDirAdapter(List<ResourceItem> directories, Context context) {
        this.directories = directories;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        itemSize = dpToPx(context, 96f);
    }

    @Override
    public int getCount() {
        return this.directories.size();
    }

    @Override
    public Object getItem(int position) {
        return this.directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class DirViewHolder {
        public DirViewHolder(View rootView) {
            this.checkedIcon = (ImageView) rootView.findViewById(R.id.is_checked);
            this.thumbnail = (ImageView) rootView.findViewById(R.id.id_dir_item_image);
            this.countView = (TextView) rootView.findViewById(R.id.id_dir_item_count);
            this.nameView = (TextView) rootView.findViewById(R.id.id_dir_item_name);
        }

        ImageView checkedIcon;
        ImageView thumbnail;
        TextView countView;
        TextView nameView;
    }

    public void loadThumbnail(String filePath, ImageView thumbnail) {
        Glide.with(this.context)
                .load("file://" + filePath)
                .thumbnail(0.1f)
                .override(this.itemSize, this.itemSize)
                .placeholder(R.drawable.imagechose_load_faild_selector).into(thumbnail);
    }

    /**
     * dp转px
     *
     * @return 转换的像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1 dp at density 2.75 gives
        // 3.25, which truncates to 3, and 96 dp at density 1.5 gives 144.5, which truncates to
        // 144.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        DirViewHolder holder = null;
        // A null convertView means there is no recycled row, so a new row is inflated and its
        // holder is stored in the tag. Otherwise the holder already in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_dir_item, null);
            holder = new DirViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DirViewHolder) convertView.getTag();
        }

        ResourceItem dir = this.directories.get(index);
        // The item's title is used as the file path of the thumbnail image.
        loadThumbnail(dir.getTitle(), holder.thumbnail);
        // Drops the first character of the file name for display, so the name must have at least
        // one character or substring throws.
        holder.nameView.setText(dir.getFileName().substring(1));
        // The item's index value is shown as the row's count.
        holder.countView.setText(dir.getIndex() + "");
        // Both branches set visibility because a recycled row keeps the icon state of the row it
        // last showed.
        if (index == selectedIndex) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
