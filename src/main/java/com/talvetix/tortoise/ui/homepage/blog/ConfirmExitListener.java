/*
 * Handles the exit-prompt button that discards the edits: it finishes the publish activity and
 * then dismisses the dialog.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.DialogInterface;

class ConfirmExitListener
    implements android.content.DialogInterface.OnClickListener
{

    final BlogFeedPublishActivity activity;

    ConfirmExitListener(BlogFeedPublishActivity blogfeedpublishactivity)
    {
        activity = blogfeedpublishactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	activity.finish();
    	 dialog.dismiss();
    }
}
