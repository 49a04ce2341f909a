/*
 * Shows a white line icon in an image view. It creates the drawable once in the constructor and
 * forwards every state read and write to it.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A button showing a MaterialMenuDrawable, whose state the screens set or animate.
 */
public class MaterialMenuView extends ImageView {
    private final MaterialMenuDrawable drawable;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2 density-independent pixels, so on a density-3 screen it is 6 pixels
        // wide.
        drawable = new MaterialMenuDrawable(Color.WHITE, getResources().getDisplayMetrics().density * 2);
        setImageDrawable(drawable);
    }

    public void setState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }

    /**
     * Same effect as setState, with no transition: the icon changes on its next redraw.
     */
    public void animateState(MaterialMenuDrawable.IconState state) {
        drawable.setIconState(state);
    }

    public MaterialMenuDrawable.IconState getState() {
        return drawable.getIconState();
    }
}
