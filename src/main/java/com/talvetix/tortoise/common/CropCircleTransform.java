/*
 * Glide transformation that cuts the largest centred square out of a bitmap and paints it as an
 * anti-aliased circle on an ARGB_8888 bitmap whose side is that square's side. It reuses a pooled
 * bitmap when one is available. The output size ignores outWidth and outHeight.
 */
package com.talvetix.tortoise.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransform implements Transformation<Bitmap> {

	private BitmapPool bitmapPool;

	public CropCircleTransform(BitmapPool pool) {
		this.bitmapPool = pool;
	}

	@Override
	public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
		Bitmap source = resource.get();
		int size = Math.min(source.getWidth(), source.getHeight());
		// For a 300x200 source, size is 200 and the offsets are 50 and 0. Translating the shader
		// by -50 puts source columns 50 to 249 under the circle.
		int width = (source.getWidth() - size) / 2;
		int height = (source.getHeight() - size) / 2;

		// The pool may have no bitmap of this size and config, in which case a new one is
		// allocated.
		Bitmap bitmap = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
		if (bitmap == null)
			bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		if (width != 0 || height != 0) {
			// source isn't square, move viewport to center
			Matrix matrix = new Matrix();
			matrix.setTranslate(-width, -height);
			shader.setLocalMatrix(matrix);
		}
		paint.setShader(shader);
		paint.setAntiAlias(true);

		// The circle is inscribed in the square: its centre is (r, r) and its radius is half the
		// side.
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		// Wrapping the bitmap with the pool lets Glide return it to the pool when the resource is
		// released.
		return BitmapResource.obtain(bitmap, bitmapPool);
	}

	@Override
	public String getId() {
		// A constant id suits this transform because its output depends on nothing but the input
		// bitmap.
		return "CropCircleTransformation()";
	}

}
