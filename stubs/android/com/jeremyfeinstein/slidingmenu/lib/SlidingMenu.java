/*
 * Replacement for the SlidingMenu library (not served): a menu behind the activity's content that
 * slides in from the left. attachToActivity moves the window's content into it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private final FrameLayout behind;
    private View content;
    private boolean menuShowing;
    private int behindWidth = LayoutParams.WRAP_CONTENT;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(GONE);
        addView(behind, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
    }

    /**
     * slideStyle is ignored here; the library places the menu differently for SLIDING_WINDOW and
     * SLIDING_CONTENT.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        decor.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public void setBehindWidth(int width) {
        behindWidth = width;
        behind.getLayoutParams().width = width;
        behind.requestLayout();
    }

    /**
     * This setter and the next three are empty; the library applies the touch mode, shadow and
     * fade.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        if (menuShowing) return;
        menuShowing = true;
        behind.setVisibility(VISIBLE);
        // The content moves without animation, where the library slides it.
        if (content != null) content.setTranslationX(behindWidth);
        if (onOpenListener != null) onOpenListener.onOpen();
    }

    public void showContent() {
        if (!menuShowing) return;
        menuShowing = false;
        behind.setVisibility(GONE);
        if (content != null) content.setTranslationX(0);
        if (onCloseListener != null) onCloseListener.onClose();
    }

    public void toggle() {
        if (menuShowing) showContent(); else showMenu();
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }
}
