package me.nortato.library.presenters;

import java.lang.ref.WeakReference;

/**
 * Base of the presenters: holds the bound view weakly, so a finished screen is not kept alive and
 * view() gives null once it is unbound or gone.
 */
public abstract class Presenter<V> {
    private WeakReference<V> view;

    public void bindView(V view) {
        // Only a weak reference is kept. The presenter never keeps the view alive by itself.
        this.view = new WeakReference<>(view);
    }

    public void unbindView(V view) {
        this.view = null;
    }

    protected V view() {
        // This is null if the view was never bound, after unbindView, or once the view has been
        // collected. Callers must check for null before each use.
        return view == null ? null : view.get();
    }
}
