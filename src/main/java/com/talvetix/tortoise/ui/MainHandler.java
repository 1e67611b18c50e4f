/*
 * Main-thread handler for MainActivity: message 101 shows the loaded profile's nickname and, when
 * the profile has an image id, loads the avatar with the activity's circular transform and avatar
 * size; message 102 only logs.
 */
package com.talvetix.tortoise.ui;

import android.os.Handler;
import android.os.Message;

import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 101:
            // The profile is read again from the shared field, so it is checked for null here too.
            if (activity.profile != null) {
                activity.nameView.setText(activity.profile.getNickname());
                String imgId = activity.profile.getImageId();
                Logger.info("devlog", (new StringBuilder()).append("imgId = ").append(imgId).toString());
                if (!StringUtils.isEmpty(imgId))
                    ImageLoader.loadAvatar(activity, activity.avatarView, activity.imageLoader, imgId, activity.avatarSize);
            }
            break;

        case 102:
        	Logger.debug("MainActivity", "SHOW_NEWCOMMENT_TOAST  showNewMessageToast");
			break;

        default:
            break;
        }
    }
}
