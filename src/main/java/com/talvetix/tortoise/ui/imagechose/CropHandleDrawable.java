/*
 * Draws a crop frame: a thin white antialiased rectangle with a handle image at each of its four
 * corners. setBounds(Rect) widens the given rectangle by half a handle on every side, and draw
 * insets the frame by that same half, so each corner handle ends up centred on a corner of the
 * frame. The handle image is loaded once from resources in the constructor.
 */
package com.talvetix.tortoise.ui.imagechose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.talvetix.tortoise.R;

public class CropHandleDrawable extends Drawable {

    private Context context;

    private Paint paint = new Paint();

    private Drawable handleDrawable;

    public CropHandleDrawable(Context context) {
        paint.setARGB(200, 50, 50, 50);
        paint.setStrokeWidth(1F);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        // This replaces the ARGB value set above, so strokes come out opaque white.
        paint.setColor(Color.WHITE);

        this.context = context;

        loadHandleDrawable();
    }

    private void loadHandleDrawable(){
        this.handleDrawable = this.context.getResources().getDrawable(R.drawable.point);
    }

    @Override
    public void draw(Canvas canvas) {
        // Each handle is placed at its intrinsic size with one corner on the stored bounds'
        // corner, so its centre lands on the frame's corner.
        int left = this.getBounds().left;
        int top = this.getBounds().top;
        int right = this.getBounds().right;
        int bottom = this.getBounds().bottom;

        // Insetting by half a handle gives back the rectangle originally passed to
        // setBounds(Rect). For a 20x20 handle and bounds (0,0,100,100), the stored bounds are
        // (-10,-10,110,110) and the frame is drawn at (0,0,100,100).
        canvas.drawRect(new Rect(left + handleDrawable.getIntrinsicWidth() / 2, top + handleDrawable.getIntrinsicHeight() / 2,
                right - handleDrawable.getIntrinsicWidth() / 2, bottom - handleDrawable.getIntrinsicHeight() / 2), paint);


        //	左上
        handleDrawable.setBounds(left, top, left + handleDrawable.getIntrinsicWidth(), top + handleDrawable.getIntrinsicHeight());
        handleDrawable.draw(canvas);

        //	右上
        handleDrawable.setBounds(right - handleDrawable.getIntrinsicWidth(), top,
                right, top + handleDrawable.getIntrinsicHeight());
        handleDrawable.draw(canvas);

        //	左下
        handleDrawable.setBounds(left, bottom - handleDrawable.getIntrinsicHeight(),
                left + handleDrawable.getIntrinsicWidth(), bottom);
        handleDrawable.draw(canvas);

        //	右下
        handleDrawable.setBounds(right - handleDrawable.getIntrinsicWidth(),
                bottom - handleDrawable.getIntrinsicHeight(),
                right, bottom);
        handleDrawable.draw(canvas);

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public void setBounds(Rect bounds) {
        // Only this Rect overload widens the bounds. super.setBounds(Rect) passes the four values
        // to the inherited int overload, which is not overridden, so they are not widened a second
        // time.
        super.setBounds(new Rect(bounds.left - handleDrawable.getIntrinsicWidth() / 2,
                bounds.top - handleDrawable.getIntrinsicHeight() / 2,
                bounds.right + handleDrawable.getIntrinsicWidth() / 2,
                bounds.bottom + handleDrawable.getIntrinsicHeight() / 2));
    }

}
