/*
 * Image view that pans and zooms its bitmap by combining a fixed base matrix with a supplementary
 * matrix, which every zoom and translation edits. onTouch feeds the gesture detector for taps,
 * drags the image with one finger and pinch-scales it with two. On release it starts snap-back
 * flings or zoom animations, posted as runnables to the view's handler, which call back into
 * translateBy and zoomTo. The fit scale is recomputed whenever a bitmap is set. centerImage and
 * the touch edge checks use a viewport size taken from the screen metrics, while keepImageInBounds
 * uses the view's own laid-out size.
 */
package com.talvetix.tortoise.ui.basic.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.talvetix.tortoise.util.ImageUtil;
import com.talvetix.tortoise.util.log.Logger;

/**
 * This class is used to display image zooming in and out
 * <p>
 * To achieve the goal, this class use two matrixs, the {@code baseMatrix} and {@code suppMatrix} are used to display the image correctly.
 * The result matrix {@code displayMatrix} is the {@code baseMatrix} post-concatenated with the {@code suppMatrix}.
 * <p>
 * The difference between {@code baseMatrix} and {@code suppMatrix} is that, {@code baseMatrix}
 * represents the basic matrix which relates to the original image , while {@code suppMatrix}
 * represents the supplementary matrix which relates to the state when the picture was zoomed in
 * and out.
 */
public class ZoomImageView extends ImageView implements GestureDetector.OnDoubleTapListener, View.OnTouchListener {
	private static final String TAG = ZoomImageView.class.getSimpleName();

	/**
	 * Scale at which the image width equals viewWidth; set by calculateFitScale and used as the
	 * double-tap and pinch-release target.
	 */
	private float fitScale;
	/**
	 * Viewport size from the screen metrics in initView, less the title-bar allowance and anything
	 * removed by zoomToCenterHeight; it is not updated on layout.
	 */
	private int viewWidth;
	private int viewHeight;
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * The basic matrix relates to the image, is used to display the image correctly
	 */
	protected Matrix baseMatrix = new Matrix();
	/**
	 * The supplementary matrix relates to the state when the picture was zoomed in and out
	 */
	protected Matrix suppMatrix = new Matrix();
	/**
	 * Last bitmap passed to setImageBitmap; keepImageInBounds does nothing while it is null.
	 */
	protected Bitmap bitmap = null;
	int lastWidth = -1;
	int lastHeight = -1;
	float maxScale = 4.0f;
	float minScale = 0.1f;
	/**
	 * Bound to the thread that constructs the view; every animation runnable is posted here and
	 * reposts itself each frame.
	 */
	protected Handler handler = new Handler();
	/**
	 * Distance already applied by the running fling. ScrollXRunnable uses lastScrollY and
	 * ScrollYRunnable uses lastScrollX, and flingX and flingY reset the matching field to zero
	 * before posting.
	 */
	float lastScrollX = 0;
	float lastScrollY = 0;

	private GestureDetector gestureDetector;

	private OnImageTapListener tapListener;

	/**
	 * Example: view width 1080 and image width 540 give fitScale 2.0; the height ratio is only
	 * logged. When the width ratio exceeds 1, the image is also zoomed around the view centre to
	 * scale ImageUtil.dpToPx(30), which zoomTo clamps.
	 */
	private void calculateFitScale() {
		float scaleWidth = viewWidth / (float) imageWidth;
		float scaleHeight = viewHeight / (float) imageHeight;
		fitScale = scaleWidth;
		Logger.info(TAG, "scaleWidth= " + scaleWidth + " scaleHeight= " + scaleHeight + " scaleRate= " + fitScale);
		if (scaleWidth > 1) {
			zoomToCenter(ImageUtil.dpToPx(30.0f));
		}
	}

	public float getFitScale() {
		return fitScale;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	@Override
	public void setImageResource(int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
		setImageBitmap(bitmap);
	}

	@Override
	public void setImageBitmap(Bitmap b) {
		super.setImageBitmap(b);
		imageHeight = b.getHeight();
		imageWidth = b.getWidth();
		bitmap = b;
		resetToFit();
	}

	/**
	 * Recomputes the fit scale, zooms to it and then centres, so each new bitmap starts fitted to
	 * the viewport width.
	 */
	public void resetToFit() {
		calculateFitScale();
		zoomTo(fitScale, viewWidth / 2f, viewWidth / 2f);
		centerImage();
	}

	/**
	 * Maps the bitmap rectangle through the current display matrix and adjusts each requested
	 * axis. If the image is smaller than the view it is centred; otherwise a gap at the leading or
	 * trailing edge is closed. Example: view width 1000 and mapped width 600 with left at 100 give
	 * deltaX = 400/2 - 100 = 100, moving the left edge to 200.
	 */
	protected void keepImageInBounds(boolean horizontal, boolean vertical) {
		if (bitmap != null) {
			float deltaX = 0, deltaY = 0;

			Matrix m = getDisplayMatrix();

			RectF r = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

			m.mapRect(r);

			float height = r.height();
			float width = r.width();

			if (vertical) {
				int h = getHeight();
				if (height < h) {
					deltaY = (h - height) / 2 - r.top;
				} else if (r.top > 0) {
					deltaY = -r.top;
				} else if (r.bottom < h) {
					deltaY = getHeight() - r.bottom;
				}
			}

			if (horizontal) {
				int w = getWidth();
				if (width < w) {
					deltaX = (w - width) / 2 - r.left;
				} else if (r.left > 0) {
					deltaX = -r.left;
				} else if (r.right < w) {
					deltaX = w - r.right;
				}
			}
			translateBy(deltaX, deltaY);

			setImageMatrix(getDisplayMatrix());
		}
	}

	/**
	 * Only shrinks viewHeight by v, and repeated calls accumulate; nothing is zoomed.
	 */
	public void zoomToCenterHeight(int v) {
		viewHeight -= v;
	}

	/**
	 * Runs from both constructors, before any bitmap is set. It fixes the viewport size, switches
	 * to matrix scaling so setImageMatrix takes effect, and routes touches and double taps to this
	 * view.
	 */
	private void initView() {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		viewWidth = displayMetrics.widthPixels;
		viewHeight = displayMetrics.heightPixels;
		reduceForTitleBar();
		setScaleType(ImageView.ScaleType.MATRIX);
		setOnTouchListener(this);
		gestureDetector = new GestureDetector(getContext(), new GestureListener());
		gestureDetector.setOnDoubleTapListener(this);
	}

	public ZoomImageView(Context context) {
		super(context);
		initView();

	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * The target offset on each axis is half the leftover viewport space, or zero when the scaled
	 * image is larger. Subtracting the current translation gives the shift. Example: viewWidth
	 * 1080, image width 540 at scale 1 and current translate X 0 give dw = 270.
	 */
	public void centerImage() {
		float w = imageWidth * getCurrentScale(), h = imageHeight * getCurrentScale();

		float dw = viewWidth - w, dh = viewHeight - h;

		if (dw > 0) {
			dw /= 2f;
		} else {
			dw = 0;
		}

		if (dh > 0) {
			dh /= 2f;
		} else {
			dh = 0;
		}

		float[] v = new float[9];
		// Indices 2 and 5 are the translate X and translate Y entries of the image matrix.
		getImageMatrix().getValues(v);

		dw = dw - v[2];
		dh = dh - v[5];

		translateBy(dw, dh);
	}

	/**
	 * Scratch buffer shared by every getMatrixValue call.
	 */
	private final float[] mMatrixValues = new float[9];

	/**
	 * Copies the matrix into the shared buffer and returns one entry; whichValue is a Matrix index
	 * constant such as MSCALE_X.
	 */
	protected float getMatrixValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		minScale = 0f;
		return mMatrixValues[whichValue];
	}

	protected float getMatrixScale(Matrix matrix) {
		return getMatrixValue(matrix, Matrix.MSCALE_X);
	}

	/**
	 * The zoom level is read from the supplementary matrix alone, so the base matrix does not
	 * count toward it; with no rotation or skew, MSCALE_X is the uniform scale.
	 */
	protected float getCurrentScale() {
		return getMatrixScale(suppMatrix);
	}

	/**
	 * Combines the baseMatrix and suppMatrix to transform a rectangle of the
	 * image from source coordinates into destination coordinates.
	 * 
	 * @return - A Matrix the display matrix.
	 */
	private final Matrix displayMatrix = new Matrix();

	/**
	 * The same displayMatrix instance is rebuilt and returned on every call, so a caller must not
	 * hold it across later calls.
	 */
	protected Matrix getDisplayMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	protected void zoomTo(float scale, float focalX, float focalY) {
		zoomToClamped(scale, focalX, focalY, true);
	}

	/**
	 * Scales relative to the current zoom: deltaScale is target divided by current, applied around
	 * the focal point, and then the image is pulled back into bounds. Example: current 2.0 and
	 * target 3.0 give a 1.5 post-scale. Pinch passes clamp false, so the zoom can overshoot
	 * maxScale until release.
	 */
	protected void zoomToClamped(float scale, float focalX, float focalY, boolean clamp) {
		if (clamp) {
			if (scale > maxScale) {
				scale = maxScale;
			} else if (scale < minScale) {
				scale = minScale;
			}
		}
		float oldScale = getCurrentScale();
		float deltaScale = scale / oldScale;
		suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
		setImageMatrix(getDisplayMatrix());
		keepImageInBounds(true, true);
	}

	/**
	 * The step is the scale difference divided by the duration. Example: from 1.0 to 2.0 over 200
	 * ms gives 0.005 per ms. The animator recomputes from startTime on every frame, so dropped
	 * frames do not stretch the animation.
	 */
	protected void animateZoom(float scale, float focalX, float focalY, float durationMs) {
		float incrementPerMs = (scale - getCurrentScale()) / durationMs;
		float currentMs = getCurrentScale() + minScale;
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimator(this, durationMs, startTime, currentMs, incrementPerMs, focalX, focalY));
	}

	/**
	 * Uses the same per-millisecond step computation as animateZoom, but posts a ZoomAnimatorAlt.
	 */
	protected void animateZoomToMax(float scale, float focalX, float focalY, float durationMs) {
		float incrementPerMs = (scale - getCurrentScale()) / durationMs; // scale放大的值/时间
		float currentMs = getCurrentScale() + maxScale;
		long startTime = System.currentTimeMillis();
		handler.post(new ZoomAnimatorAlt(this, durationMs, startTime, currentMs, incrementPerMs, focalX, focalY));
	}

	protected void zoomToCenter(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	/**
	 * Every pan passes through here: the shift is posted onto the supplementary matrix and the
	 * combined matrix is re-applied, with no bounds check.
	 */
	public void translateBy(float deltaX, float deltaY) {
		suppMatrix.postTranslate(deltaX, deltaY);
		setImageMatrix(getDisplayMatrix());
	}

	/**
	 * Animates a vertical scroll by the given distance
	 */
	protected void flingY(float velocityY, float animationDurationMs) {
		long startTime = System.currentTimeMillis();
		lastScrollX = 0;
		handler.post(new ScrollYRunnable(this, animationDurationMs, startTime, velocityY / animationDurationMs));
	}

	/**
	 * Animates a horizontal scroll by the given distance
	 */
	protected void flingX(float velocityX, float animationDurationMs) {
		long startTime = System.currentTimeMillis();
		lastScrollY = 0;
		handler.post(new ScrollXRunnable(this, animationDurationMs, startTime, velocityX / animationDurationMs));

	}

	/**
	 * Touch modes: none between gestures, drag for one finger, and zoom once a second pointer
	 * arrives.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_DRAG = 1;
	private final int STATE_ZOOM = 2;

	private float lastTouchX;
	private float lastTouchY;

	private int touchMode = STATE_NONE;

	/**
	 * Last non-zero move delta on each axis; on release, a non-zero value means that axis was
	 * dragged, which enables snap-back on it.
	 */
	private float lastDx;
	private float lastDy;

	private float scaledWidth;
	private float scaledHeight;
	private float[] currentValues = new float[9];
	/**
	 * Finger distance at the first two-pointer move, zero until measured, and the zoom level when
	 * the gesture began; the pinch scale is the distance ratio applied to that zoom.
	 */
	private float pinchStartDistance;
	private float pinchStartScale;

	/**
	 * The gesture detector sees every event first so that single and double taps are still
	 * recognised; the event is always consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(event);
		}

		// Snapshot of the scaled image size and current translation, taken before the event is
		// handled and used by both the drag edge tests and the release snap-back.
		final int viewWidth = this.viewWidth;
		final int viewHeight = this.viewHeight;
		scaledWidth = getCurrentScale() * getImageWidth();
		scaledHeight = getCurrentScale() * getImageHeight();
		final Matrix m = getImageMatrix();
		m.getValues(currentValues);
		float currentX;
		float currentY;
		currentX = event.getX();
		currentY = event.getY();

		touchEvent: switch (event.getAction() & MotionEvent.ACTION_MASK) {
		/* TOUCH-1:开始拖动 */
		case MotionEvent.ACTION_DOWN:
			touchMode = STATE_DRAG;
			pinchStartDistance = 0;
			pinchStartScale = getCurrentScale();
			lastDx = 0;
			lastDy = 0;
			lastTouchX = currentX;
			lastTouchY = currentY;

			break;

		/* TOUCH-2:多点触屏 */
		case MotionEvent.ACTION_POINTER_DOWN:
			touchMode = STATE_ZOOM;
			break;

		/* TOUCH-3:拖动或缩放 */
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() == 2) {
				touchMode = STATE_ZOOM;
			}
			// MOVE-2-拖动:计算位移
			float dx = lastTouchX - currentX;
			float dy = lastTouchY - currentY;
			lastTouchX = currentX;
			lastTouchY = currentY;

			if (dx != 0) {
				lastDx = dx;
			}
			if (dy != 0) {
				lastDy = dy;
			}

			// MOVE-2-拖动:执行
			switch (touchMode) {
			case STATE_DRAG:
				// Comparing rightEdge with scaledWidth gives the sign of the translation. The
				// parent may take the gesture when the image is shifted right of the left edge, or
				// shifted left until its right edge is inside the view; otherwise this view keeps
				// the gesture.
				final float rightEdge = currentValues[Matrix.MTRANS_X] + scaledWidth;
				if (rightEdge < viewWidth && Math.abs(rightEdge - viewWidth) >= 0.0001f && rightEdge < scaledWidth) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else if (rightEdge > scaledWidth) {
					v.getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					v.getParent().requestDisallowInterceptTouchEvent(true);
				}
				// An axis on which the scaled image is smaller than the viewport cannot be
				// dragged; clearing lastDx or lastDy also suppresses snap-back on that axis.
				if (scaledWidth < viewWidth) {
					dx = 0;
					lastDx = 0;
				}
				if (scaledHeight < viewHeight) {
					dy = 0;
					lastDy = 0;
				}
				translateBy(-dx, -dy);
				break;

			case STATE_ZOOM:
				if (event.getPointerCount() >= 2) {
					final float deltaX = event.getX(0) - event.getX(1);
					final float deltaY = event.getY(0) - event.getY(1);
					final float newPinchDistance = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY);
					// The first two-pointer move only records the baseline. Example: a baseline of
					// 200 px at zoom 1.0 and a current distance of 300 px give scale 1.5 around
					// the midpoint of the fingers. Clamping is skipped here, and the limits are
					// checked on release.
					if (pinchStartDistance == 0) {
						pinchStartDistance = newPinchDistance; // 记录缩放点距离
					} else {
						final float scale = newPinchDistance / pinchStartDistance * pinchStartScale;
						final float centerX = (event.getX(0) + event.getX(1)) / 2;
						final float centerY = (event.getY(0) + event.getY(1)) / 2;
						zoomToClamped(scale, centerX, centerY, false);
					}
				}
				break;
			}
			break;

		/* TOUCH-4-1：松开 ——拖拽惯性,边缘检测;缩放回弹,边缘检测 */
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Logger.info(TAG, "ACTION_UP");
			// Right and bottom edges of the image, computed from the snapshot taken at the top of
			// this call.
			final float rightSide = currentValues[Matrix.MTRANS_X] + scaledWidth;
			final float bottom = currentValues[Matrix.MTRANS_Y] + scaledHeight;

			// UP-1:根据触屏状态进行（惯性和）边缘检测
			switch (touchMode) {
			case STATE_DRAG:
				Logger.info(TAG, "DRAG");
				// 惯性:检测有无惯性
				final float vX = lastDx;
				final float vY = lastDy;
				// Snap-back on an axis runs only if the finger moved on it. A gap at the right
				// edge is closed by flinging across its width over 200 ms, and a left edge at or
				// beyond zero is flung back by the translation; both checks can fire.
				if (vX != 0) {
					float animationDistance;
					float animationDuration;
					// UP-1-惯性-1:检测右边缘
					if (rightSide < viewWidth) {
						animationDistance = viewWidth - rightSide;
						animationDuration = 200;
						flingX(animationDistance, animationDuration);
					}

					// UP-1-惯性-2:检测左边缘
					if (currentValues[Matrix.MTRANS_X] >= 0) {
						animationDistance = -(currentValues[Matrix.MTRANS_X]);
						animationDuration = 200;
						flingX(animationDistance, animationDuration);
					}
				}
				if (vY != 0) {
					float animationDistance;
					float animationDuration;
					// UP-1-惯性-3:检测下边缘
					if (bottom < viewHeight) {
						animationDistance = viewHeight - bottom;
						animationDuration = 200;
						flingY(animationDistance, animationDuration);
					}

					// UP-1-惯性-4:检测上边缘
					if (currentValues[Matrix.MTRANS_Y] > 0) {
						animationDistance = -(currentValues[Matrix.MTRANS_Y]);
						animationDuration = 200;
						flingY(animationDistance, animationDuration);
					}
				}
				break;

			// 缩放回弹:检测点
			case STATE_ZOOM:
				Logger.info(TAG, "ZOOM");
				float minScaled = getFitScale();
				float currentScaled = getCurrentScale();
				// once a bounce animation starts, touchMode is left unchanged
				if (minScaled > currentScaled) {
					// Below the fit scale, the image animates back to it over 200 ms around the
					// viewport centre.
					this.animateZoom(minScaled, viewWidth / 2, viewHeight / 2, 200);
					break touchEvent;
				}
				// The zoom can be above maxScale here because pinch skips clamping; in that case a
				// 300 ms ZoomAnimatorAlt animation is started.
				if (maxScale < currentScaled) {

					this.animateZoomToMax(minScaled, viewWidth / 2, viewHeight / 2, 300);
					break touchEvent;
				}
				break;
			}
			touchMode = STATE_NONE;
			break;
		}
		return true;
	}

	/**
	 * Compares the zoom with fitScale by exact float equality. At the fit scale it zooms to 4,
	 * clamped by maxScale; otherwise it returns to the fit scale, both around the view centre.
	 */
	public void toggleZoom() {
		float scale = getCurrentScale();
		Logger.info("json", "scale= " + scale);
		if (scale == fitScale) {
			zoomToCenter(4);
		} else {
			zoomToCenter(fitScale);
		}
	}

	/**
	 * Subtracts 60 dp from viewHeight; initView calls it once, and each further call reduces the
	 * height again.
	 */
	public void reduceForTitleBar() {
		viewHeight -= ImageUtil.dpToPx(60.0f);
	}

	public interface OnImageTapListener {
		void onImageTap();
	}

	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}

	}

	/**
	 * Forwards a confirmed single tap to tapListener when one is set; returns false, so the tap is
	 * not reported as handled.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {// 当用户执行一次单击行为时触发这个方法。
		Logger.info(TAG, "onSingleTapConfirmed" + getCurrentScale());
		if (tapListener != null) {
			tapListener.onImageTap();
		}
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {// 用户执行双击行为时触发
		Logger.info(TAG, "onDoubleTap" + getCurrentScale());
		toggleZoom();
		return true;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
}
