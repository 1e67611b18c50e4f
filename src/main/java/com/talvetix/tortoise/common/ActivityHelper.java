/*
 * Shows photos in ImageViews. On a hit in the in-memory byte cache, displayImage decodes and shows
 * the image at once. On a miss it posts the placeholder and starts a download through
 * FaceHttpManager, unless the key is already in the pending set. Decoding scales the image down
 * toward the request's size, and every ImageView change is posted to the handler.
 */
package com.talvetix.tortoise.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.talvetix.tortoise.api.FaceHttpManager;
import com.talvetix.tortoise.common.data.FaceType;
import com.talvetix.tortoise.common.database.PetsDbHelper;
import com.talvetix.tortoise.util.log.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Photo loader: shows a request's placeholder, downloads the image through FaceHttpManager
 * (AvatarLoadCallback), keeps the bytes in memory and shows the decoded image.
 */
public class ActivityHelper {
	/**
	 * Shared by all instances; each constructor replaces it with the application context, which
	 * the decode and placeholder paths read for resources.
	 */
	static Context context;

	/**
	 * Where a photo comes from.
	 */
	public enum ResultDispatcher {
		Contacts, Friend, Stranger, Pet, FriendPet, Blog
	}

	public static class ImageRequest {
		final FaceType sizeType;
		final String name;
		final ResultDispatcher sourceType;
		final int placeholderResId;
		final String url;
		final int width;
		final int height;
		final String key;

		public ImageRequest(FaceType sizeType, String name, ResultDispatcher sourceType, int placeholderResId,
				String url, int width, int height, String key) {
			this.sizeType = sizeType;
			this.name = name;
			this.sourceType = sourceType;
			this.placeholderResId = placeholderResId;
			this.url = url;
			this.width = width;
			this.height = height;
			this.key = key;
		}
	}

	static class Target {
		final ImageView imageView;

		Target(ImageView imageView) {
			this.imageView = imageView;
		}
	}

	/**
	 * Keeps the downloaded bytes and puts the images on screen; runs on the download thread.
	 */
	static class Owner {
		final ActivityHelper outer;
		final Set<String> pending = Collections.synchronizedSet(new HashSet<String>());
		/**
		 * sizeOf counts bytes, so the cache holds at most 8 * 1024 * 1024 = 8,388,608 bytes of
		 * image data and evicts the least recently used entries past that.
		 */
		private final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(8 * 1024 * 1024) {
			@Override
			protected int sizeOf(String key, byte[] value) {
				return value.length;
			}
		};

		Owner(ActivityHelper outer) {
			this.outer = outer;
		}

		/**
		 * All three put methods write into this one cache, so their keys share one namespace.
		 */
		void putAvatarCache(String key, byte[] data) {
			cache.put(key, data);
		}

		void putFriendPetAvatarCache(String key, byte[] data) {
			cache.put(key, data);
		}

		void cachePhoto(String key, byte[] data) {
			cache.put(key, data);
		}

		/**
		 * Decodes data, scaled down to about the request's size, and shows it; undecodable data
		 * shows the placeholder.
		 */
		void handleResponse(byte[] data, Target target, ImageRequest request) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions; for bytes that cannot be decoded outWidth
			// and outHeight stay -1, so the loop below does not run.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			options.inSampleSize = 1;
			// Doubles the sample size while the next halving still covers the request. For
			// example, a 1000x800 image requested at 200x150 stops at 4 and decodes at 250x200. A
			// width or height of 0 or less keeps full size.
			while (request.width > 0 && request.height > 0 && options.outWidth / (options.inSampleSize * 2) >= request.width
					&& options.outHeight / (options.inSampleSize * 2) >= request.height) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap == null) {
				Logger.info("PhotoLoader", "cannot decode " + request.key);
				applyDrawable(context.getResources().getDrawable(request.placeholderResId), target, true);
			} else {
				applyDrawable(new BitmapDrawable(context.getResources(), bitmap), target, false);
			}
		}

		void applyDrawable(final Drawable drawable, final Target target, boolean isPlaceholder) {
			// Posting puts the ImageView change on the handler's thread, which is the main thread
			// by default.
			outer.handler.post(new Runnable() {
				@Override
				public void run() {
					target.imageView.setImageDrawable(drawable);
				}
			});
		}
	}

	/**
	 * Told with message 2 each time a download ends.
	 */
	final Handler handler;
	final PetsDbHelper imageStore = PetsDbHelper.getInstance();
	private final Owner owner = new Owner(this);
	private final FaceHttpManager faceManager = new FaceHttpManager();

	/**
	 * handler may be null; the loader then uses one of its own on the main thread.
	 */
	public ActivityHelper(Context context, Handler handler) {
		ActivityHelper.context = context.getApplicationContext();
		this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
	}

	public void displayImage(ImageView imageView, ImageRequest request) {
		Target target = new Target(imageView);
		// A cache hit decodes on the calling thread and skips the placeholder.
		byte[] data = owner.cache.get(request.key);
		if (data != null) {
			owner.handleResponse(data, target, request);
			return;
		}
		owner.applyDrawable(context.getResources().getDrawable(request.placeholderResId), target, true);
		// Set.add returns false for a key already in the set, so a repeat request for that key
		// starts no download and only gets the placeholder.
		if (owner.pending.add(request.key)) {
			faceManager.loadFace(request.url, request.sizeType, new AvatarLoadCallback(owner, request, target));
		}
	}
}
