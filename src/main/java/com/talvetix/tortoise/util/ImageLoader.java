package com.talvetix.tortoise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.b.a.e_2;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.RoundedCornersTransform;

/**
 * image loader
 * 
 */

public class ImageLoader {

	/**
	 * One shared first layer for every fade.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);

	public static void loadImage(Context context, ImageView iv, String url,
			int size) {

		e_2.b(context)
				.a(url).a(com.b.a.d.b.b_2.ALL)
				.a(size, size).a(R.drawable.pet_pic_defult)
				.b(R.drawable.pet_pic_defult).a().c()
				.a(iv);
	}
	public static void loadImage(Context context, ImageView iv, String url) {
		
		e_2.b(context)
				.a(url).a(com.b.a.d.b.b_2.ALL).a().c()
				.a(iv);
	}

	/**
	 * The value 5 is handed to RoundedCornersTransform. The same drawable resource is given to
	 * both resource calls.
	 */
	public static void loadRoundedImage(Context context, ImageView iv,
			String url, int size) {
		e_2.b(context).a(url)
				.a(new com.b.a.d.d.a.d[] { new RoundedCornersTransform(context, 5) })
				.a(com.b.a.d.b.b_2.ALL).a(size, size)
				.a(R.drawable.img_default)
				.b(R.drawable.img_default).c().a(iv);
	}

	/**
	 * The circle transform comes from the caller, so one instance can serve many loads.
	 */
	public static void loadAvatar(Context context, ImageView iv, CropCircleTransform mCircleTransform, String url, int size) {
		e_2.b(context)
				.a(url)
				.a(size, size)
				.a(new com.b.a.d.g[] { mCircleTransform })
				.a(R.drawable.icon_default_head_new)
				.b(R.drawable.icon_default_head_new)
				.c()
				.a(iv);
	}

	/**
	 * Cross-fades over 500 ms from the shared transparent layer to the new bitmap instead of
	 * swapping it in at once.
	 */
	public static void setBitmapWithFade(ImageView iv, Bitmap bitmap) {
		Drawable d = new BitmapDrawable(iv.getResources(), bitmap);
		TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { transparentDrawable, d });
		iv.setImageDrawable(transitionDrawable);

		transitionDrawable.startTransition(500);
	}

}
