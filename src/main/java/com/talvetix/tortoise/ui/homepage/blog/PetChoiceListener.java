/*
 * Stores the tapped index and the pet at that index in the given list, calls publish, then cancels
 * the dialog. The stored index preselects the same entry if the chooser opens again.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.DialogInterface;

import com.talvetix.tortoise.common.model.PetInfo;

import java.util.List;

class PetChoiceListener implements android.content.DialogInterface.OnClickListener {
    final BlogFeedPublishActivity activity;
    private final List list;
    PetChoiceListener(BlogFeedPublishActivity blogfeedpublishactivity, List list1)
    {
        activity = blogfeedpublishactivity;
        list = list1;
    }

    public void onClick(DialogInterface dialog, int i)
    {
        activity.selectedPetIndex = i;
        activity.selectedPet = (PetInfo)list.get(i);
        activity.publish();
           
        dialog.cancel();
    }
}
