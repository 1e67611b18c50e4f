/*
 * Glide bitmap transformation that redraws a bitmap at its own size with rounded corners, using a
 * radius given in dp. The radius is converted to pixels with the system display density. The
 * output size ignores outWidth and outHeight.
 */
package com.talvetix.tortoise.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation {

	private float radius = 0f;

	public RoundedCornersTransform(Context context) {
		this(context, 10);
	}

	public RoundedCornersTransform(Context context, int dp) {
		super(context);
		// Density comes from Resources.getSystem(), not from the passed context. The default of 10
		// dp at density 2.0 gives a radius of 20 px.
		radius = dp * Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCorners(pool, toTransform);
	}

	private Bitmap roundCorners(BitmapPool pool, Bitmap source) {

		Bitmap result;

		// A null source yields a null result without touching the pool.
		if (source == null) {
			result = null;
		} else {
			// The result matches the source's dimensions. A pooled bitmap is used when one exists;
			// otherwise a new ARGB_8888 bitmap is created.
			result = pool.get(source.getWidth(), source.getHeight(),
					Bitmap.Config.ARGB_8888);
			if (result == null) {
				result = Bitmap.createBitmap(source.getWidth(),
						source.getHeight(), Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
			// The shader fills the rounded rect with the source pixels, so only the corner arcs
			// are left unpainted.
			canvas.drawRoundRect(rect, radius, radius, paint);
		}

		return result;

	}

	@Override
	public String getId() {
		// The rounded radius is part of the cache key, so transforms with different radii do not
		// share cached results. A 20 px radius gives the class name followed by 20. Radii that
		// round to the same integer share a key.
		return getClass().getName() + Math.round(radius);
	}

}
