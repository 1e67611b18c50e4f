/*
 * Draws a drawable fitted into the view, with a crop frame of the requested aspect over it. A drag
 * moves the frame inside the image, and getCropImage cuts the matching bitmap pixels out.
 * setCropDrawable and onSizeChanged both call layoutRects, which recentres the frame, and onDraw
 * and getCropImage read the two rects it sets.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the image fitted to the view under a crop frame of the crop's aspect, which the user
 * drags over the image.
 */
public class CropImageView extends View {
	private Drawable drawable;
	private CropHandleDrawable frameDrawable;
	private final Rect imageRect = new Rect();
	private final Rect cropRect = new Rect();
	private int cropWidth;
	private int cropHeight;
	private float lastX;
	private float lastY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		frameDrawable = new CropHandleDrawable(context);
	}

	public void setCropDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.drawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		// Before the first layout the size is 0 and layoutRects returns early; onSizeChanged lays
		// the rects out later.
		layoutRects(getWidth(), getHeight());
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		layoutRects(w, h);
	}

	/**
	 * The image is centred at the largest size that fits; the frame is the largest of the crop's
	 * aspect that fits the image, centred on it.
	 */
	private void layoutRects(int w, int h) {
		if (drawable == null || w == 0 || h == 0) {
			return;
		}
		// Worked example: a 2000x1500 image in a 1080x1920 view gives scale 0.54, imageW 1080,
		// imageH 810 and imageRect (0, 555, 1080, 1365).
		float scale = Math.min((float) w / drawable.getIntrinsicWidth(), (float) h / drawable.getIntrinsicHeight());
		int imageW = Math.round(drawable.getIntrinsicWidth() * scale);
		int imageH = Math.round(drawable.getIntrinsicHeight() * scale);
		imageRect.set((w - imageW) / 2, (h - imageH) / 2, (w - imageW) / 2 + imageW, (h - imageH) / 2 + imageH);
		// The frame is fitted the same way: a 720x720 crop in that 1080x810 image gives frameScale
		// 1.125 and cropRect (135, 555, 945, 1365).
		float frameScale = Math.min((float) imageW / cropWidth, (float) imageH / cropHeight);
		int frameW = (int) (cropWidth * frameScale);
		int frameH = (int) (cropHeight * frameScale);
		cropRect.set(imageRect.centerX() - frameW / 2, imageRect.centerY() - frameH / 2,
				imageRect.centerX() - frameW / 2 + frameW, imageRect.centerY() - frameH / 2 + frameH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		drawable.setBounds(imageRect);
		drawable.draw(canvas);
		frameDrawable.setBounds(cropRect);
		frameDrawable.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The frame stays within the image.
			int dx = (int) (event.getX() - lastX);
			int dy = (int) (event.getY() - lastY);
			// The limits are the gaps between the frame's and the image's edges: with cropRect
			// left at 135 inside a 0 to 1080 image, dx stays within -135 to 135.
			dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
			dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
			cropRect.offset(dx, dy);
			// lastX moves only by the applied dx, so truncated fractions carry over to the next
			// event, and a drag pushed past an edge must come back before the frame follows.
			lastX += dx;
			lastY += dy;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	/**
	 * The image's pixels under the frame, scaled to the crop size.
	 */
	public Bitmap getCropImage() {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// View pixels map to bitmap pixels by width alone, since the fit keeps the aspect. With
		// the bitmap at 2000x1500 the scale is 2000 / 1080, about 1.852, so the example frame maps
		// to x 250, y 0, 1500 by 1500.
		float scale = (float) bitmap.getWidth() / imageRect.width();
		int x = Math.round((cropRect.left - imageRect.left) * scale);
		int y = Math.round((cropRect.top - imageRect.top) * scale);
		// min keeps rounding from reaching past the bitmap's right or bottom edge.
		int w = Math.min(Math.round(cropRect.width() * scale), bitmap.getWidth() - x);
		int h = Math.min(Math.round(cropRect.height() * scale), bitmap.getHeight() - y);
		Bitmap part = Bitmap.createBitmap(bitmap, x, y, w, h);
		return Bitmap.createScaledBitmap(part, cropWidth, cropHeight, true);
	}
}
