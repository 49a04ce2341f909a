/*
 * Thin view for AboutPresenter: each click is forwarded to the presenter, and the presenter calls
 * back through the AboutView setters to fill the screen. onCreate builds the presenter with a
 * VenueRepositoryImpl and AppSettings, binds this view, wires the buttons, and only then calls
 * setupView with the Facebook username and the white-label venue id from resources. The order
 * matters because the presenter needs a bound view when it fills it. onDestroy unbinds the
 * presenter before the activity goes away.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.nortato.library.R;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.AppSettings;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.presenters.AboutPresenter;
import me.nortato.library.respositories.VenueRepositoryImpl;
import me.nortato.library.views.AboutView;

/**
 * About the app: its version, terms and privacy, rating it, support, the Facebook page, and for a
 * white-label build the venue's details. A long press on the version opens the settings.
 */
public class AboutActivity extends SlidingMenuBaseActivity implements AboutView {

    AboutPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        presenter = new AboutPresenter(new VenueRepositoryImpl(), new AppSettings());
        // Bound before setupView below, so the presenter's calls back to the view setters reach
        // this activity.
        presenter.bindView(this);

        findViewById(R.id.about_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // slidingMenuBuilderBase comes from SlidingMenuBaseActivity. toggle opens the menu
                // when it is closed and closes it when it is open.
                slidingMenuBuilderBase.getSlidingMenu().toggle();
            }
        });
        findViewById(R.id.about_version).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The presenter's return value tells Android whether the long press was consumed;
                // true stops any further long-click handling.
                return presenter.versionLongClick();
            }
        });
        findViewById(R.id.about_terms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.termsClick();
            }
        });
        findViewById(R.id.about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.privacyClick();
            }
        });
        findViewById(R.id.about_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.rateClick();
            }
        });
        findViewById(R.id.about_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.supportClick();
            }
        });
        findViewById(R.id.about_facebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.facebookClick();
            }
        });

        // Runs after every listener is set and after bindView. Both arguments come from resources
        // rather than from the presenter.
        presenter.setupView(getString(R.string.facebook_username), getResources().getInteger(R.integer.whitelabel_venue_id));
    }

    @Override
    public void setVersionText(String version) {
        ((TextView) findViewById(R.id.about_version)).setText(version);
    }

    @Override
    public void setRateButtonText() {
        ((TextView) findViewById(R.id.about_rate)).setText(getString(R.string.rate_app, getString(R.string.app_name)));
    }

    @Override
    public void setWhiteLabelLogo(Venue venue) {
        ((SimpleDraweeView) findViewById(R.id.about_whitelabel_logo)).setImageURI(Uri.parse(venue.getImageThumbUrl()));
    }

    @Override
    public void setWhiteLabelDetails(Venue venue) {
        ((TextView) findViewById(R.id.about_whitelabel_name)).setText(venue.getName());
        ((TextView) findViewById(R.id.about_whitelabel_address)).setText(venue.getAddressString());
    }

    @Override
    public void showFacebookLink(boolean show) {
        // GONE rather than INVISIBLE, so a hidden link leaves no empty space in the layout.
        findViewById(R.id.about_facebook).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPoweredByImage(boolean show) {
        findViewById(R.id.about_powered_by).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWhiteLabelLogo(boolean show) {
        findViewById(R.id.about_whitelabel_logo).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWhiteLabelViews() {
        // Only shows the white-label container; nothing in this class hides it again.
        findViewById(R.id.about_whitelabel_layout).setVisibility(View.VISIBLE);
    }

    @Override
    public void startActivityIntent(Class activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    @Override
    public void startBrowserIntent(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void startFacebookIntent(String fbUsername) {
        // Builds the public page address from the username. ACTION_VIEW lets Android choose a
        // browser or another app that handles the link.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + fbUsername)));
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the presenter stops calling into the activity that is
        // being destroyed.
        presenter.unbindView(this);
        super.onDestroy();
    }

    @Override
    public Class<?> setSlidingMenu() {
        // The base class builds its sliding menu from the class returned here.
        return SlidingMenuBuilderConcrete.class;
    }

    @Override
    public boolean enableHomeIconActionSlidingMenu() {
        return true;
    }
}
