/*
 * Handles the exit-prompt button that only dismisses the dialog, so the user stays on the publish
 * screen with the edits intact.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.DialogInterface;

class CancelExitListener
    implements android.content.DialogInterface.OnClickListener
{
    final BlogFeedPublishActivity activity;

    CancelExitListener(BlogFeedPublishActivity blogfeedpublishactivity)
    {
        activity = blogfeedpublishactivity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    	 dialog.dismiss();
    }
}
