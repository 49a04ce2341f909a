/*
 * Drives the About screen. setupView records the Facebook username and venue id, then pushes the
 * powered-by flag, the rate label and the version text to the view. When settings ask for a
 * white-label screen, it fetches the venue asynchronously to fill in the venue details, logo and
 * Facebook link. The click handlers become view intents for Facebook, terms, privacy, feedback,
 * store rating and the settings screen, and every view call is skipped when no view is attached.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;

import me.nortato.library.NortatoApplication;
import me.nortato.library.activities.FeedbackActivity;
import me.nortato.library.activities.SettingsActivity;
import me.nortato.library.database.DatabaseHelper;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.Callback;
import me.nortato.library.other.AppSettings;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.VenueRepository;
import me.nortato.library.views.AboutView;

public class AboutPresenter extends Presenter<AboutView> {

    /**
     * Starts as the value passed to setupView and is replaced by the venue's own username once the
     * white-label fetch returns one; facebookClick reads whichever value is current.
     */
    private String facebookUsername;

    private int venueId;

    private AppSettings settings;

    @NonNull
    private final VenueRepository venueRepository;

    public AboutPresenter(@NonNull VenueRepository venueRepository, @NonNull AppSettings settings) {
        this.venueRepository = venueRepository;
        this.settings = settings;
    }

    /* ---------------------------
    *  VIEW SETUP
--------------------------- */

    public void setupView(String facebookUsername, int venueId) {
        this.facebookUsername = facebookUsername;
        this.venueId = venueId;

        AboutView view = view();
        if (view != null) {
            view.showPoweredByImage(settings.showPoweredBy());
            view.setRateButtonText();
            view.setVersionText(getVersionText());
        }

        // The white-label lookup runs even when no view is attached, because
        // setViewFromWhiteLabelVenue checks the view again when the venue arrives.
        if (settings.showWhiteLabelAboutView()) {
            setWhiteLabelView();
        }
    }

    /**
     * Appends an environment tag. Development adds the database version and the SQLite version,
     * sandbox adds only the database version, and any other environment adds nothing, so
     * production text is the short version name followed by a trailing space.
     */
    private String getVersionText() {
        String extra = "";
        switch (Utils.getEnvironment()) {
            case DEVELOPMENT:
                extra = " DEV (DBv: " + DatabaseHelper.DATABASE_VERSION + ") - SQLite " + DatabaseHelper.getSQLiteVersion();
                break;
            case SANDBOX:
                extra = " SNDBX (DBv: " + DatabaseHelper.DATABASE_VERSION + ")";
                break;
            default:
                break;
        }

        return NortatoApplication.getShortVersionName() + " " + extra;
    }

    private void setWhiteLabelView() {
        venueRepository.getVenueById(venueId,
                new Callback<Venue>() {
                    @Override
                    public void next(Venue venue) {
                        setViewFromWhiteLabelVenue(venue);
                    }
                });
    }

    public void setViewFromWhiteLabelVenue(Venue venue) {
        AboutView view = view();
        if (view != null) {
            view.showWhiteLabelViews();
            view.setWhiteLabelDetails(venue);

            // Without a thumbnail URL the logo is hidden rather than loaded.
            if (venue.getImageThumbUrl() != null) {
                view.setWhiteLabelLogo(venue);
            } else {
                view.showWhiteLabelLogo(false);
            }

            // A venue with no Facebook username hides the link and leaves the username from
            // setupView in place.
            if (venue.getFacebookUsername() == null) {
                view.showFacebookLink(false);
            } else {
                facebookUsername = venue.getFacebookUsername();
            }
        }
    }

    /* ---------------------------
    *  CLICK LISTENERS
--------------------------- */

    public void facebookClick() {
        AboutView view = view();
        if (view != null) {
            view.startFacebookIntent(facebookUsername);
        }
    }

    public void termsClick() {
        startBrowserIntent("http://www.ordering-app.example/terms.html");
    }

    public void privacyClick() {
        startBrowserIntent("http://www.ordering-app.example/privacy.html");
    }

    public void supportClick() {
        AboutView view = view();
        if (view != null) {
            view.startActivityIntent(FeedbackActivity.class);
        }
    }

    public void rateClick() {
        String appPackageName = NortatoApplication.getAppPackageName();
        // If starting the store-app intent throws, the same request is retried as a web page in
        // the browser.
        try {
            startBrowserIntent("market://details?id=" + appPackageName);
        } catch (Exception e) {
            startBrowserIntent("http://play.google.com/store/apps/details?id=" + appPackageName);
        }
    }

    private void startBrowserIntent(String path) {
        AboutView view = view();
        if (view != null) {
            view.startBrowserIntent(path);
        }
    }

    /**
     * Returns true so the long press counts as consumed, even when no view is attached.
     */
    public boolean versionLongClick() {
        AboutView view = view();
        if (view != null) {
            view.startActivityIntent(SettingsActivity.class);
        }

        return true;
    }
}
