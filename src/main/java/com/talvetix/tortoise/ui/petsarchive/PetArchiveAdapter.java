package com.talvetix.tortoise.ui.petsarchive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetix.tortoise.BaseApplication;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.model.PetInfo;
import com.talvetix.tortoise.util.ImageLoader;
import com.talvetix.tortoise.util.StringUtils;
import com.talvetix.tortoise.util.log.Logger;

import java.util.List;

/**
 * Grid of pets. The cell at position pets.size() shows the manage tile instead of a pet.
 */
public class PetArchiveAdapter extends BaseAdapter {

	public List<PetInfo> pets;
	private Context context;
	private boolean selectable;

	public void setPets(List<PetInfo> pets) {
		this.pets = pets;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public PetArchiveAdapter(List<PetInfo> pets, Context context) {
		this.pets = pets;
		this.context = context;
	}

	@Override
	public int getCount() {
		// With no list the count is 0; otherwise one more cell for the manage tile.
		return pets == null ? 0 : pets.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return pets == null ? null : pets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PetGridHolder holder = null;
		// Views are recycled. A holder is made once per inflated view and kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.pets_archive_grid_list, null);
			holder = new PetGridHolder();
			holder.infoView = convertView.findViewById(R.id.pet_info);
			holder.petImage = (ImageView) convertView.findViewById(R.id.pet_image);
			holder.unreadBadge = (ImageView) convertView.findViewById(R.id.img_unread);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_pet_name);
			holder.manageView = convertView.findViewById(R.id.member_manager);
			holder.plusImage = (ImageView) convertView.findViewById(R.id.plus_img);
			convertView.setTag(holder);
		} else {
			holder = (PetGridHolder) convertView.getTag();
		}

		// A null list, or a position one past the last pet, shows the manage tile. Both branches
		// set both visibilities so a recycled cell switches cleanly.
		if (pets == null || position == pets.size()) {
			holder.infoView.setVisibility(View.GONE);
			holder.manageView.setVisibility(View.VISIBLE);
		} else {
			if (pets != null) {
				PetInfo pet = pets.get(position);
				holder.manageView.setVisibility(View.GONE);
				holder.infoView.setVisibility(View.VISIBLE);
				// An empty name leaves the text view as it was.
				if (!StringUtils.isEmpty(pet.getName()))
					holder.nameText.setText(pet.getName());
				// The badge is set either way so a recycled cell never keeps another pet's badge.
				if (pet.isUnread()) {
					holder.unreadBadge.setVisibility(View.VISIBLE);
				} else {
					holder.unreadBadge.setVisibility(View.GONE);
				}
				String imgId = pet.getImageId();
				Logger.info("devuser", "imgId = " + imgId + " position= " + position);
				// With an image id the picture is loaded rounded at a third of the screen width,
				// e.g. 1080 px gives 360. Without one the default drawable is shown.
				if (!StringUtils.isEmpty(imgId)) {
					if (!StringUtils.isEmpty(imgId)) {
						String imgName = "http://media.example/" + imgId;
						ImageLoader.loadRoundedImage(context, holder.petImage,
								imgName, BaseApplication.screenWidth / 3);
					}
				} else {
					holder.petImage.setImageResource(R.drawable.img_default);
				}

			}
		}
		return convertView;
	}

	private static class PetGridHolder {
		private View infoView;
		private ImageView petImage;
		private ImageView unreadBadge;
		private TextView nameText;
		private View manageView;
		private ImageView plusImage;
	}
}
