/*
 * Wraps Glide calls that load a URL into an ImageView with a fixed set of options per use: a plain
 * load, a square-resized load, a rounded-corner load and a circular avatar load, all through
 * Glide.with(context). setBitmapWithFade instead fades in a Bitmap already in memory, without
 * Glide.
 */
package com.talvetix.tortoise.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talvetix.tortoise.R;
import com.talvetix.tortoise.common.CropCircleTransform;
import com.talvetix.tortoise.common.RoundedCornersTransform;

/**
 * image loader
 * 
 */

public class ImageLoader {

	/**
	 * One shared transparent drawable serves as the starting layer of every fade made by
	 * setBitmapWithFade.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(
			Color.TRANSPARENT);

	/**
	 * size is used for both width and height, so the decoded image is square before centerCrop.
	 * The same default picture shows while loading and on failure.
	 */
	public static void loadImage(Context context, ImageView iv, String url,
			int size) {

		Glide.with(context)
				.load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(size, size).placeholder(R.drawable.pet_pic_defult)
				.error(R.drawable.pet_pic_defult).centerCrop().crossFade()
				.into(iv);
	}
	/**
	 * Unlike the sized variant, no override, placeholder or error drawable is set.
	 */
	public static void loadImage(Context context, ImageView iv, String url) {
		
		Glide.with(context)
				.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().crossFade()
				.into(iv);
	}

	/**
	 * Applies RoundedCornersTransform with argument 5 and shows img_default while loading or on
	 * error.
	 */
	public static void loadRoundedImage(Context context, ImageView iv,
			String url, int size) {
		Glide.with(context).load(url)
				.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] { new RoundedCornersTransform(context, 5) })
				.diskCacheStrategy(DiskCacheStrategy.ALL).override(size, size)
				.placeholder(R.drawable.img_default)
				.error(R.drawable.img_default).crossFade().into(iv);
	}

	/**
	 * The caller passes the circle transform, so one instance can be shared across many avatar
	 * loads.
	 */
	public static void loadAvatar(Context context, ImageView iv, CropCircleTransform mCircleTransform, String url, int size) {
		Glide.with(context)
				.load(url)
				.override(size, size)
				.bitmapTransform(mCircleTransform)
				.placeholder(R.drawable.icon_default_head_new)
				.error(R.drawable.icon_default_head_new)
				.crossFade()
				.into(iv);
	}

	public static void setBitmapWithFade(ImageView iv, Bitmap bitmap) {
		Drawable d = new BitmapDrawable(iv.getResources(), bitmap);
		TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { transparentDrawable, d });
		iv.setImageDrawable(transitionDrawable);

		// Cross-fades from the transparent layer to the bitmap over 500 ms.
		transitionDrawable.startTransition(500);
	}

}
