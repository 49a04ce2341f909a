/*
 * Fades a view in or out over 200 ms through its property animator.
 */
package me.nortato.library.other.animation;

import android.view.View;

/**
 * Short fades that show or hide a view.
 */
public class Animations {
    private static final int DURATION = 200;

    public static void fadeIn(final View view) {
        // Alpha is set to 0 before showing, so the fade starts from transparent even if the view
        // was visible.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION).setListener(null);
    }

    public static void fadeOut(final View view) {
        view.animate().alpha(0f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // GONE is set only when the fade ends, so the view stays in the layout while it
                // fades.
                view.setVisibility(View.GONE);
            }
        });
    }
}
