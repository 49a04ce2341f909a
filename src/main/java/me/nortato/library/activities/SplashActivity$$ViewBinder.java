/*
 * Copies two boolean and two integer resource values into the splash activity's fields, using
 * resources from the context that the finder gets from the source.
 */
package me.nortato.library.activities;

import android.content.res.Resources;

import butterknife.ButterKnife;

import me.nortato.library.R;

/**
 * Reads the bound resource values into the activity's fields.
 */
public class SplashActivity$$ViewBinder<T extends me.nortato.library.activities.SplashActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        Resources res = finder.getContext(source).getResources();
        target.useHockeyApp = res.getBoolean(R.bool.use_hockey_app);
        target.isForceDeliveryMode = res.getBoolean(R.bool.force_delivery_mode);
        target.whiteLabelOwnerId = res.getInteger(R.integer.whitelabel_owner_id);
        target.whiteLabelVenueId = res.getInteger(R.integer.whitelabel_venue_id);
    }

    /**
     * Nothing needs releasing here, because the bound values are plain primitives and no views are
     * held.
     */
    @Override public void unbind(T target) {
    }
}
