/*
 * Draws one of three line icons inside the drawable's bounds with one round-capped stroke paint:
 * three bars, a left-pointing arrow or a cross. The current shape is kept in a state field, and
 * setting it invalidates the drawable so the next draw picks the matching lines. Alpha and colour
 * filter go straight to the shared paint.
 */
package me.nortato.library.other.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * The menu button's icon: three bars (burger), an arrow or a cross.
 */
public class MaterialMenuDrawable extends Drawable {
    public enum IconState { BURGER, ARROW, X }

    /**
     * Anti-aliasing smooths the diagonal strokes of the arrow and the cross.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IconState state = IconState.BURGER;

    public MaterialMenuDrawable(int colour, float strokeWidth) {
        paint.setColor(colour);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public IconState getIconState() {
        return state;
    }

    public void setIconState(IconState state) {
        this.state = state;
        // Asks the drawable's callback to redraw. Otherwise the old shape stays until something
        // else redraws it.
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float w = getBounds().width(), h = getBounds().height();
        // Lines span the middle 60% of the width. For bounds 100 pixels wide starting at 0, l is
        // 20 and r is 80.
        float l = getBounds().left + w * 0.2f, r = getBounds().left + w * 0.8f, t = getBounds().top;
        // Rows sit at 30%, 50% and 70% of the height, and the arrow and cross reuse them as end
        // points.
        float top = t + h * 0.3f, mid = t + h * 0.5f, bottom = t + h * 0.7f;
        switch (state) {
            case BURGER:
                canvas.drawLine(l, top, r, top, paint);
                canvas.drawLine(l, mid, r, mid, paint);
                canvas.drawLine(l, bottom, r, bottom, paint);
                break;
            case ARROW:
                canvas.drawLine(l, mid, r, mid, paint);
                // Both heads start at the left end of the shaft and reach halfway across to the
                // top and bottom rows, so the tip is at the left.
                canvas.drawLine(l, mid, (l + r) / 2, top, paint);
                canvas.drawLine(l, mid, (l + r) / 2, bottom, paint);
                break;
            case X:
                // The cross joins opposite corners of the box spanned by the top and bottom rows.
                canvas.drawLine(l, top, r, bottom, paint);
                canvas.drawLine(l, bottom, r, top, paint);
                break;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Only the lines are painted and the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
