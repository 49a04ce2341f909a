/*
 * A RelativeLayout whose height is capped at a set number of dp, 230 by default, on every measure
 * pass. It also holds speed, open and direction values that callers can set and read.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import me.nortato.library.other.Utils;

public class SlidingPanel extends RelativeLayout {

    private int speed = 500;
    private boolean isOpen = true;
    private boolean backwards = false;
    /**
     * Stored in dp, not pixels; onMeasure converts it.
     */
    private int height = 230;

    public SlidingPanel(Context context, AttributeSet attrs) { 
        super(context, attrs); 
    }

    public SlidingPanel(Context context, AttributeSet attrs, boolean isOpen) { 
        super(context, attrs);
        this.isOpen = isOpen;
    }

    public int getSpeed() { 
        return speed; 
    }

    public void setSpeed(int speed) { 
        this.speed = speed; 
    }

    public boolean isOpen() { 
        return isOpen; 
    }

    public void setOpen(boolean isOpen) { 
        this.isOpen = isOpen; 
    }
    
    public boolean isBackwards() {
        return backwards;
    }

    public void setBackwards(boolean backwards) {
        this.backwards = backwards;
    }

    /**
     * Takes effect on the next measure pass; call requestLayout to apply it at once.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST the converted height, so the panel can
        // be shorter than the cap but never taller. For example, 230dp at density 2 allows at most
        // 460px.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Utils.dipToPx(height), 
                View.MeasureSpec.AT_MOST));
    }

}
