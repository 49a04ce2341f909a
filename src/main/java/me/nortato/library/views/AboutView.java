/*
 * Declares what an about screen must support: version and rate-button text, white-label logo and
 * venue details, toggles for Facebook, powered-by and logo elements, and launching activity,
 * browser or Facebook intents.
 */
package me.nortato.library.views;

import me.nortato.library.entities.venue.Venue;

public interface AboutView {

    void setVersionText(String version);

    void setRateButtonText();

    void setWhiteLabelLogo(Venue venue);

    void setWhiteLabelDetails(Venue venue);

    void showFacebookLink(boolean show);

    void showPoweredByImage(boolean show);

    void showWhiteLabelLogo(boolean show);

    void showWhiteLabelViews();

    void startActivityIntent(Class activityClass);

    void startBrowserIntent(String url);

    void startFacebookIntent(String fbUsername);
}
