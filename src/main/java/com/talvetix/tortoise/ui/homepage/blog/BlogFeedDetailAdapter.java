/*
 * Adapter behind the comment list of a blog detail screen. The activity supplies the whole list
 * through setCommentItems or trims it with removeCommentById, and each change calls
 * notifyDataSetChanged so the list redraws. getView binds one comment per row: nickname, formatted
 * time, an avatar loaded through a circle-crop transform, message text with a coloured reply
 * prefix, and a nested photo grid built from a comma-separated id string. Row and avatar taps go
 * to CommentClickListener and AvatarClickListener, which call back into the activity,
 * showCommentOptions and the blogService held here.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.ActivityHelper;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.model.BlogBean;
import com.talvetix.tortoise.common.model.BlogComment;
import com.talvetix.tortoise.discover.DiscoverStore;
import com.talvetix.tortoise.util.DensityUtils;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.TimeFormatUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlogFeedDetailAdapter extends BaseAdapter {


    private List<BlogBean> blogItems = new ArrayList<BlogBean>();
    /**
     * Starts empty, so getCount returns 0 before any data arrives; setCommentItems may later
     * replace it with null, which getCount and the removal and lookup methods check for.
     */
    private List<BlogComment> commentItems = new ArrayList<BlogComment>();

    /**
     * Caches a row's child views so a recycled row skips findViewById; it is stored as the row
     * view's tag.
     */
    private static class ViewHolder {
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView messageView;
        private TextView deleteView;
        private GridView photoGridView;
    }

    /**
     * Reassigned on every getView call, so it refers to the row being bound only for the length of
     * that call.
     */
    private ViewHolder holder;
    /**
     * Together with avatarSize, gridSpacing and paddingPx, this sets the width of a photo grid
     * that has fewer than five photos; screenWidth also sets each photo's load size.
     */
    private int screenWidth;
    private int paddingPx;
    private final int avatarSize;
    private final int gridSpacing;
    BlogFeedDetailActivity activity;
    public ActivityHelper imageDisplayer;
    DiscoverStore blogService;
    private CropCircleTransform bitmapPool;
    /**
     * Target pixel size for avatar loads, taken from a dimension resource.
     */
    private int listHeadSize;

    public BlogFeedDetailAdapter(BlogFeedDetailActivity activity, DiscoverStore blogService) {
        // The display width is read once, here; later getView calls reuse this value.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        avatarSize = DensityUtils.dpToPx(activity, 110);
        gridSpacing = DensityUtils.dpToPx(activity, 3);
        paddingPx = DensityUtils.dpToPx(activity, 12);
        this.activity = activity;
        imageDisplayer = new ActivityHelper(activity, null);
        this.blogService = blogService;
        // Glide's shared bitmap pool is wrapped in a CropCircleTransform, and the field (despite
        // its name) holds the transform, which getView passes to loadAvatar.
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(activity).getBitmapPool();
        this.bitmapPool = new CropCircleTransform(bitmapPool);
        listHeadSize = activity.getResources().getDimensionPixelSize(R.dimen.list_head_size);

    }

    @Override
    public int getCount() {

        if (commentItems == null) {
            return 0;
        } else {
            return commentItems.size();
        }
    }

    /**
     * Returns the user nickname of the first comment whose own id equals the given id. It returns
     * "" for a null or empty list, when no comment matches, or when the matching comment has no
     * user.
     */
    private String findNicknameByUserId(String uid) {

        if (commentItems == null || commentItems.size() < 1) {
            return "";
        }

        for (BlogComment m : commentItems) {
            if (m != null && m.getId() != null && m.getId().equals(uid)) {
                if (m.getUser() != null) {
                    return m.getUser().getNickname();
                } else {
                    return "";
                }

            }
        }

        return "";

    }

    /**
     * Neither getItem nor getItemId carries data (null and 0 for every position), so a comment
     * can't be fetched through the AdapterView; the row listeners hold their comment directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later edits show up on
     * the next redraw; null is accepted and counts as empty.
     */
    public void setCommentItems(List<BlogComment> commentItems) {
        this.commentItems = commentItems;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first comment whose id equals commentId, and redraws only if one was
     * removed. A null or empty id, a null list or an empty list returns at once.
     */
    public void removeCommentById(String commentId) {

        if (StringUtils.isEmpty(commentId) || commentItems == null || commentItems.size() <= 0) {
            return;
        }

        boolean removed = false;
        Iterator<BlogComment> itr = commentItems.iterator();
        while (itr.hasNext()) {
            BlogComment comment = itr.next();
            if (comment != null && commentId.equals(comment.getId())) {
                // The remove goes through the list, not the iterator, so the loop must break
                // straight after it; another next() on the changed ArrayList would throw
                // ConcurrentModificationException.
                commentItems.remove(comment);
                removed = true;
                break;
            }
        }

        if (removed) {
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New rows are inflated and cached once; the delete view is hidden here, and nothing in
        // this adapter shows it again.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(activity.LAYOUT_INFLATER_SERVICE);

            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.comment_list_item, null);

            holder.avatarView = (ImageView) convertView.findViewById(R.id.sns_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.sns_displayname);
            holder.timeView = (TextView) convertView.findViewById(R.id.sns_time);
            holder.messageView = (TextView) convertView.findViewById(R.id.sns_msg);
            holder.deleteView = (TextView) convertView.findViewById(R.id.delete_msg);
            holder.deleteView.setVisibility(View.GONE);
            holder.photoGridView = (GridView) convertView.findViewById(R.id.sns_photo_gridView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getView is only called for positions below getCount, so this get stays in range of the
        // current list.
        final BlogComment comment = commentItems.get(position);

        if (comment.getUser() != null) {
            holder.nameView.setText(comment.getUser().getNickname());
        }

        holder.timeView.setText(TimeFormatUtils.formatTime(String.valueOf(comment.getCreateTime()),
                "", ""));

        final String commentId = comment.getId();
        // Fresh listeners are set on each bind, so a recycled row acts on the comment it now
        // shows, not on the one it first held.
        convertView.setOnClickListener(new CommentClickListener(this, comment, commentId));

        String avatarUrl = "";
        if (comment.getUser() != null) {
            avatarUrl = comment.getUser().getAvatarUrl();
        }
        // The avatar is loaded only for a non-empty path, which is appended to a fixed image host
        // prefix.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadAvatar(activity, holder.avatarView, bitmapPool,
                    "http://images.example/" + avatarUrl,
                    listHeadSize);
        }

        holder.avatarView.setOnClickListener(new AvatarClickListener(this, comment));

        String msg = comment.getContent();

        // The literal text "null" is treated the same as a missing reply id. For a reply to "abc"
        // with message "hi", the text becomes "abc: hi" and the span over 0..3 colours only the
        // name.
        if (comment.getReplyToId() != null && !comment.getReplyToId().equals("null")) {
            String replyToName = findNicknameByUserId(comment.getReplyToId());

            String displayMsg = "" + replyToName + ": " + msg;

            SpannableString ss = new SpannableString(displayMsg);

            int rnl = 0;
            // A null nickname from the user record gives a zero-length span, so nothing is
            // coloured.
            if (replyToName == null) {
                rnl = 0;
            } else {
                rnl = replyToName.length();
            }
            int color = activity.getResources().getColor(R.color.green_color);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            ss.setSpan(colorSpan, 0, rnl, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(ss);

        } else if (TextUtils.isEmpty(msg)) {
            holder.messageView.setVisibility(View.GONE);
        } else {
            holder.messageView.setVisibility(View.VISIBLE);
            holder.messageView.setText(msg.trim());
        }

        String sourceId = comment.getImageIds();
        Logger.info("BlogFeedDetailAdapter", "imageGridView sourceId: " + sourceId);
        String[] sourceIds = null;

        // Image ids arrive as one comma-separated string, and the text "null" is treated as no
        // images; "a,b" splits into two cells.
        if (sourceId != null && !sourceId.equals("null")) {
            sourceIds = sourceId.split("\\,");
        }

        if (sourceIds != null && sourceIds.length > 0) {
            LinearLayout.LayoutParams gridlp = null;

            // With fewer than five photos the grid gets a fixed width of screenWidth - avatarSize
            // - gridSpacing - 2*paddingPx, for example 1080 - 330 - 9 - 72 = 669 px. With five or
            // more it uses -1 (MATCH_PARENT). The height is always -2 (WRAP_CONTENT), with a 10 dp
            // top margin.
            if (sourceIds.length < 5) {
                gridlp = new LinearLayout.LayoutParams(screenWidth - avatarSize - gridSpacing - 2 * paddingPx,
                        -2);
                gridlp.setMargins(paddingPx, DensityUtils.dpToPx(activity, 10), paddingPx, 0);
                holder.photoGridView.setLayoutParams(gridlp);
                Logger.info("BlogFeedDetailAdapter",
                        "imageGridView sourceIds.length < 5 setVisibility VISIBLE");
                holder.photoGridView.setVisibility(View.VISIBLE);
            } else {

                gridlp = new LinearLayout.LayoutParams(-1, -2);
                gridlp.setMargins(paddingPx, DensityUtils.dpToPx(activity, 10), paddingPx, 0);
                holder.photoGridView.setLayoutParams(gridlp);
                Logger.info("BlogFeedDetailAdapter", "imageGridView setVisibility VISIBLE");
                holder.photoGridView.setVisibility(View.VISIBLE);
            }
            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous comment's photos.
            holder.photoGridView.setAdapter(new PhotoGridAdapter(sourceIds));

        } else {
            Logger.info("BlogFeedDetailAdapter", "imageGridView setVisibility gone");
            holder.photoGridView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Builds a one-item dialog. CommentOptionsDialogListener gets the same items array, so it can
     * check the chosen entry's text before calling deleteComment.
     */
    final void showCommentOptions(final Context ctx, final BlogComment comment) {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        final String[] items = {""};
        builder.setItems(items, new CommentOptionsDialogListener(this, items, comment));
        builder.create().show();
    }

    /**
     * One grid cell per image id. It is an inner class so it can reach the activity and
     * screenWidth.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private String[] urls;

        public PhotoGridAdapter(String[] t) {
            super();
            this.urls = t;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both branches look up photo_iv, because a recycled cell reuses its inflated layout,
            // including the image view.
            ImageView iv = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) activity
                        .getSystemService(activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.blog_list_photo_grid_item, null);
                iv = (ImageView) convertView.findViewById(R.id.photo_iv);
            } else {
                iv = (ImageView) convertView.findViewById(R.id.photo_iv);
            }

            // Empty ids are skipped. Each photo is loaded at a third of the screen width, for
            // example 1080 / 3 = 360 px.
            if (!TextUtils.isEmpty(urls[position])) {

                ImageLoader.loadImage(activity, iv,
                        "http://images.example/" + urls[position],
                        screenWidth / 3);
            }
            return convertView;
        }
    }
}
