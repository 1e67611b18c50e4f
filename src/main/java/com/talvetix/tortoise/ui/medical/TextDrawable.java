/*
 * Drawable that renders a string with its own TextPaint. The constructor seeds size, typeface,
 * style and color from the theme's textAppearance, with 15 pixels and black as fallbacks. Every
 * change that affects measurement rebuilds a StaticLayout whose size becomes the intrinsic size,
 * and draw paints that layout, or the text along path when one is set, at the bounds' origin.
 * State changes pick the paint color from the color state list.
 */
package com.talvetix.tortoise.ui.medical;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

public class TextDrawable extends Drawable {

    private static final int[] ATTRS_APPEARANCE = {
            android.R.attr.textAppearance
    };

    private static final int[] ATTRS_TEXT = {
            android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle, android.R.attr.textColor
    };

    private ColorStateList colors;
    private Resources resources;
    private CharSequence text = "";
    private Rect bounds;
    private TextPaint paint;
    private StaticLayout layout;
    private Path path;
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public TextDrawable(Context context) {
        resources = context.getResources();
        bounds = new Rect();

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = resources.getDisplayMetrics().density;
        paint.setDither(true);

        // Pixels, not scaled units, since it is passed to setTextSizePx unchanged.
        int textSize = 15;
        Typeface typeface = null;
        int textStyle = -1;

        TypedArray a = context.getTheme().obtainStyledAttributes(ATTRS_APPEARANCE);
        // A result of -1 means the theme sets no text appearance, so all defaults below stay.
        int ap = a.getResourceId(0, -1);
        a.recycle();

        if (ap != -1) {
            a = context.obtainStyledAttributes(ap, ATTRS_TEXT);
        } else {
            a = null;
        }

        ColorStateList colors = null;
        int tf = -1;

        if (a != null) { 
            for (int i = 0, n = a.getIndexCount(); i < n; i++) {
                int attr = a.getIndex(i);

                switch (attr) {
                    // getIndex returns positions in ATTRS_TEXT, so 0 to 3 are size, typeface,
                    // style and color in that order.
                    case 0:
                        textSize = a.getDimensionPixelSize(attr, textSize);
                        break;
                    case 1:
                        tf = a.getInt(attr, tf);
                        break;
                    case 2:
                        textStyle = a.getInt(attr, textStyle);
                        break;
                    case 3:
                        colors = a.getColorStateList(attr);
                        break;
                }
            }

            a.recycle();
        }

        setTextColor((colors == null) ? ColorStateList.valueOf(0xFF000000) : colors);
        setTextSizePx((float)textSize);

        // Typeface enum values 1, 2 and 3 pick sans serif, serif and monospace; anything else
        // leaves null, the default face.
        switch (tf) {
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;
            case 2:
                typeface = Typeface.SERIF;
                break;
            case 3:
                typeface = Typeface.MONOSPACE;
                break;
        }

        setTypefaceStyle(typeface, textStyle);
    }

    public void setText(CharSequence text) {
        this.text = (text == null) ? "" : text;
        rebuildLayout();
    }

    public void setTextSize(int unit, float size) {
        // Converts from the given unit through display metrics; 14 in TypedValue.COMPLEX_UNIT_SP
        // at a scaled density of 2 gives 28 pixels.
        setTextSizePx(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
    }

    private void setTextSizePx(float size) {
        // The layout is rebuilt only when the size actually changes.
        if (size != paint.getTextSize()) {
            paint.setTextSize(size);
            rebuildLayout();
        }
    }

    public void setTypeface(Typeface typeface) {
        if (paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            rebuildLayout();
        }
    }

    @SuppressWarnings("deprecation")
    public void setTypefaceStyle(Typeface typeface, int style) {
        // Only a positive style creates a styled face; 0 or the -1 default clears faked bold and
        // skew.
        if (style > 0) {
            typeface = (typeface == null) ? Typeface.defaultFromStyle(style) : Typeface.create(typeface, style);
            setTypeface(typeface);

            int typefaceStyle = (typeface != null) ? typeface.getStyle() : 0;
            // Style bits the face cannot supply are simulated: asking for bold italic (3) from a
            // face whose style is bold (1) leaves italic (2), giving a -0.25 skew and no fake
            // bold.
            int fakeStyle = style & ~typefaceStyle;

            paint.setFakeBoldText((fakeStyle & Typeface.BOLD) != 0);
            paint.setTextSkewX(((fakeStyle & Typeface.ITALIC) != 0) ? -0.25f : 0);
        } else {
            paint.setFakeBoldText(false);
            paint.setTextSkewX(0);
            setTypeface(typeface);
        }
    }

    public void setColor(int color) {
        setTextColor(ColorStateList.valueOf(color));
    }

    public void setTextColor(ColorStateList colors) {
        this.colors = colors;
        updateColor(getState());
    }

    private void rebuildLayout() {
        // With a path the text is drawn without a layout, and empty bounds make both intrinsic
        // sizes -1.
        if (path != null) {
            layout = null;
            bounds.setEmpty();
        } else {
            // Width is the unbroken width of the text rounded up, so the layout wraps only at
            // explicit line breaks.
            int width = (int)Math.ceil(Layout.getDesiredWidth(text, paint));

            layout = new StaticLayout(text, paint, width, alignment, 1, 0, false);
            bounds.set(0, 0, layout.getWidth(), layout.getHeight());
        }

        invalidateSelf();
    }

    private boolean updateColor(int[] state) {
        // States with no matching color fall back to opaque white; true is returned only when the
        // paint color actually changes, which tells the framework to redraw.
        int color = colors.getColorForState(state, 0xFFFFFFFF);

        if (paint.getColor() != color) {
            paint.setColor(color);
            return true;
        }

        return false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
    	// Assigned bounds overwrite the measured size, so the intrinsic size then reports the
    	// bounds' size.
    	this.bounds.set(bounds);
    }

    @Override
    public boolean isStateful() {
        return colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return updateColor(state);
    }


    @Override
    public int getIntrinsicHeight() {
    	// A value of -1 tells callers there is no intrinsic height.
    	return bounds.isEmpty() ? -1 : bounds.bottom - bounds.top; 
    }

    @Override
    public int getIntrinsicWidth() {
    	return bounds.isEmpty() ? -1 : bounds.right - bounds.left; 
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        // Saving and restoring keeps the translation from leaking to later drawing on the canvas.
        int count = canvas.save();
        canvas.translate(bounds.left, bounds.top);

        if (path == null) {
            layout.draw(canvas);
        } else {
            String text = this.text.toString();
            canvas.drawTextOnPath(text, path, 0, 0, paint);
        }

        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint.getAlpha() != alpha) {
            paint.setAlpha(alpha);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (paint.getColorFilter() != colorFilter) {
            paint.setColorFilter(colorFilter);
        }
    }
}
