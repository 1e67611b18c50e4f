/*
 * Shows another user's name and round avatar. onCreate asks PetService for the profile of the id
 * in the friendUserId extra. The answer comes back as a message to handleMessage, which fills the
 * views, or shows a toast when the fetch fails.
 */
package com.talvetix.tortoise.ui.profile;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.callback.PetService;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.Payload;
import com.talvetix.tortoise.common.model.UserInfo;
import com.talvetix.tortoise.ui.basic.BasicActivity;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;

/**
 * Another user's name and avatar, asked from the server for the "friendUserId" extra.
 */
public class FriendProfileActivity extends BasicActivity implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout backButton;
    private TextView nameView;
    private ImageView avatarView;

    private PetService feedService;
    private CropCircleTransform imageOptions;
    private int avatarSize;

    @Override
    protected void initServices() {
        feedService = super.getService(PetService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One circle-crop transform, built on Glide's shared bitmap pool, serves the avatar load.
        imageOptions = new CropCircleTransform(Glide.get(this).getBitmapPool());
        avatarSize = getResources().getDimensionPixelSize(R.dimen.list_head_size);
        setContentView(R.layout.friend_profile);
        titleView = (TextView) findViewById(R.id.title_textView);
        titleView.setText(R.string.profile_modify_title);
        backButton = (LinearLayout) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        nameView = (TextView) findViewById(R.id.name_tv);
        avatarView = (ImageView) findViewById(R.id.my_header);
        // The extra is read as a string; Integer.parseInt throws NumberFormatException if it is
        // missing or not a number.
        feedService.fetchProfile(Integer.parseInt(getIntent().getStringExtra("friendUserId")));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The base class sees each message before this switch.
        super.handleMessage(msg);
        switch (msg.what) {
        case 1073741892:
            // The reply's Payload wraps the UserInfo; a null value leaves the views as the layout
            // made them.
            UserInfo userInfo = (UserInfo) ((Payload) msg.obj).getValue();
            if (userInfo != null) {
                nameView.setText(userInfo.getName());
                // Without an avatar id nothing is loaded, so the image view keeps what the layout
                // gives it.
                if (!StringUtils.isEmpty(userInfo.getAvatarId())) {
                    ImageLoader.loadAvatar(this, avatarView, imageOptions, userInfo.getAvatarId(), avatarSize);
                }
            }
            break;
        case 1073741893:
            // The failure reply only shows a toast; the screen stays open.
            Toast.makeText(FriendProfileActivity.this, "获取资料失败", Toast.LENGTH_SHORT).show();
            break;
        default:
        }
    }
}
