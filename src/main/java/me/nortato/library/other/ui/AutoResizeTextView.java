package me.nortato.library.other.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A one-line-or-more TextView that shrinks its text, down to a minimum size, until it fits its
 * width.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_SP = 8;
    private float maxTextSize;
    private int widthLimit;
    private int heightLimit;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The size from the layout is the largest the text ever gets. Each measure starts again
        // from it, so the text can grow back.
        maxTextSize = getTextSize();
    }

    /** The widest, in pixels, the text may be before it shrinks. */
    public void setWidthLimit(int widthLimit) {
        this.widthLimit = widthLimit;
        requestLayout();
    }

    /** The tallest, in pixels, the text may be: the lines that fit in it share the width. */
    public void setHeightLimit(int heightLimit) {
        this.heightLimit = heightLimit;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A width limit of 0 or less means no limit beyond the measured width.
        int width = widthLimit > 0 ? Math.min(widthLimit, getMeasuredWidth()) : getMeasuredWidth();
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no room or no text, the size stays as it is.
        if (available <= 0 || getText() == null) return;
        // The width is multiplied by the lines that fit in the height limit, capped at maxLines.
        // For example, a limit of 120 with 50-pixel lines fits 2 lines, so a 300-pixel width gives
        // 600.
        if (heightLimit > 0) available = Math.min(available * Math.max(1, heightLimit / Math.max(1, getLineHeight())), available * getMaxLines());
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        float size = maxTextSize;
        // The paint is sized before measuring. The view's size changes only after the loop.
        getPaint().setTextSize(size);
        while (size > minSize && getPaint().measureText(getText().toString()) > available) {
            // Shrinks one pixel at a time and stops at the 8sp floor, even if the text still
            // doesn't fit.
            size -= 1;
            getPaint().setTextSize(size);
        }
        // A new size changes the height, so the view is measured again only when the size changed.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
