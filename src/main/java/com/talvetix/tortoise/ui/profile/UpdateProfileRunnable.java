/*
 * Runs on the UI thread after LoadProfileThread stores userInfo. It shows the user's name and,
 * when an avatar id is present, loads the avatar with the activity's image options and size. A
 * null userInfo leaves both views unchanged.
 */
package com.talvetix.tortoise.ui.profile;

import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

class UpdateProfileRunnable implements Runnable {
    
    final LoadProfileThread owner;

    UpdateProfileRunnable(LoadProfileThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.userInfo != null) {
            owner.activity.nameView.setText(owner.activity.userInfo.getName());
            String imgId = owner.activity.userInfo.getAvatarId();
            Logger.info("",  "imgId = " + imgId);
            // Unlike the feed list, the avatar id is passed to the loader without a URL prefix.
            if (!StringUtils.isEmpty(imgId)) {
                ImageLoader.loadAvatar(owner.activity, owner.activity.avatarView,
                        owner.activity.imageOptions, imgId, owner.activity.avatarSize);
            }
        }
    }
}
