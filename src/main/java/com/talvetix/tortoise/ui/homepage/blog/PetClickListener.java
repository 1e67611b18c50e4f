/*
 * Opens a pet's detail screen through an implicit intent action when an avatar in the blog feed is
 * tapped. It carries the pet object and a flag telling the screen whether the pet belongs to
 * someone other than the signed-in user, and starts the screen from the feed adapter's activity.
 */
package com.talvetix.tortoise.ui.homepage.blog;

import android.content.Intent;
import android.view.View;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.common.model.PetInfo;

class PetClickListener implements View.OnClickListener {
	final BlogFeedListAdapter adapter;
	private final String petId;
	private final PetInfo pet;
	private final String ownerId;
	PetClickListener(BlogFeedListAdapter listAdapter, String petId, PetInfo pet, String ownerId) {
		adapter = listAdapter;
		this.petId = petId;
		this.pet = pet;
		this.ownerId = ownerId;
	}
	@Override
	public void onClick(View v) {
		// A post without a pet id makes the tap do nothing; the pet extra itself may still be
		// null.
		if(petId != null){
			Intent petIntent  =new Intent("com.talvetix.tortoise.VIEWPET");
			petIntent.putExtra("petinfo", pet);
			// The flag is false only when the post's owner id equals the current user id; a null
			// owner counts as another user's pet.
			if(ownerId != null && ownerId.equals(BaseApplication.getCurrentUserId())){
				petIntent.putExtra("isFriendPet", false);
			}else{
				petIntent.putExtra("isFriendPet", true);
			}
			adapter.activity.startActivity(petIntent);
		}
	}
}
