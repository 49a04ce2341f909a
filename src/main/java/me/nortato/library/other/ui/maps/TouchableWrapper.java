/*
 * Wraps child views in a FrameLayout that tells a listener when a touch starts and when it ends,
 * then passes every event on to normal dispatch so the children still receive it.
 */
package me.nortato.library.other.ui.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a view and reports touch down and touch up events to a listener
 * before dispatching them as usual.
 */
public class TouchableWrapper extends FrameLayout {

    private OnTouchListener onTouchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public void setTouchListener(OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down and up events reach the listener, while moves and cancels pass straight
        // through. A listener must be set before the first down or up event is dispatched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchListener.onTouch();
                break;
            case MotionEvent.ACTION_UP:
                onTouchListener.onRelease();
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public interface OnTouchListener {
        void onTouch();
        void onRelease();
    }
}
