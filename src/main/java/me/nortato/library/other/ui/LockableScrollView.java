/*
 * Animates the scroll to a target vertical offset over a chosen time by driving setScrollY from a
 * ValueAnimator. When the animation ends it calls an optional listener.
 */
package me.nortato.library.other.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that can scroll to a position over a set time and say when it got there.
 */
public class LockableScrollView extends ScrollView {

    public interface SmoothScrollFinishedListener {
        void onScrollFinished();
    }

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void smoothScroll(int y, int duration, final SmoothScrollFinishedListener listener) {
        // The animation runs from the current offset to y. A target equal to getScrollY() still
        // takes the full duration before the listener fires.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, so the cast holds. Each frame jumps straight to the
                // interpolated offset.
                setScrollY((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                // onAnimationEnd also runs when the animator is cancelled, so the listener fires
                // then too. A null listener is simply skipped.
                if (listener != null) listener.onScrollFinished();
            }
        });
        animator.start();
    }
}
