package com.talvetix.tortoise.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCornersTransform extends com.b.a.d.d.a.d {

	private static float radius = 0f;

	public RoundedCornersTransform(Context context) {
		this(context, 10);
	}

	public RoundedCornersTransform(Context context, int dp) {
		super(context);
		radius = dp * Resources.getSystem().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap a(com.b.a.d.b.a.c pool, Bitmap toTransform, int outWidth, int outHeight) {
		return roundCorners(pool, toTransform);
	}

	private static Bitmap roundCorners(com.b.a.d.b.a.c pool, Bitmap source) {

		Bitmap result;

		if (source == null) {
			result = null;
		} else {
			result = pool.a(source.getWidth(), source.getHeight(),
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
			canvas.drawRoundRect(rect, radius, radius, paint);
		}

		return result;

	}

	@Override
	public String a() {
		return getClass().getName() + Math.round(radius);
	}

}
