/*
 * Loads the venues inside a square around the last known location, once in onCreate, and hands
 * them to a VenueListController, which owns the list and its loader. Clicks come back as Otto
 * events: an order click opens ProductActivity for that venue, and a row click scrolls the list to
 * it. Bus registration and location updates both run only between onResume and onPause. loadVenues
 * is called only from onCreate.
 */
package me.nortato.library.activities;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.controllers.VenueListController;
import me.nortato.library.dagger.modules.ApplicationModule;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueLoadParams;
import me.nortato.library.events.VenueListOrderClickEvent;
import me.nortato.library.http.Callback;
import me.nortato.library.other.Constants;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.location.LocationProvider;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.respositories.VenueRepository;
import me.nortato.library.respositories.VenueRepositoryImpl;

/**
 * The main screen: the venues around the user, nearest open ones first. A venue's order button
 * opens its menu, and a tap on a row selects it.
 */
public class MainActivity extends SlidingMenuBaseActivity {

    /** Half the side of the search box around the user, in degrees. */
    private static final double SEARCH_SPAN = 0.1;

    /**
     * Filled by the component in onCreate, then registered in onResume.
     */
    @Inject Bus bus;

    /**
     * Created directly here rather than injected.
     */
    VenueRepository venueRepository = new VenueRepositoryImpl();
    LocationProvider locationProvider;
    VenueListController venueListController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.main_activity);

        // A new ApplicationModule is built only to obtain a LocationProvider; the provider does
        // not come from the component.
        locationProvider = new ApplicationModule(getApplicationContext())
                .provideLocationProvider((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        // The controller is given the list layout and the toggle image, and it drives both.
        venueListController = new VenueListController(findViewById(R.id.venue_list_layout),
                (ImageView) findViewById(R.id.venue_list_toggle));

        findViewById(R.id.main_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenuBuilderBase.getSlidingMenu().toggle();
            }
        });

        loadVenues();
    }

    /** The venues around the user's location, or around the default location when it is unknown. */
    void loadVenues() {
        LatLng location = locationProvider.getLastKnownLatLng();
        // The provider returns null when there is no fix yet, and the constant location is used
        // instead.
        if (location == null) location = Constants.DEFAULT_MAP_LOCATION;

        VenueLoadParams params = new VenueLoadParams();
        params.setUserLocation(location);
        // For example, a location of 51.50, -0.12 gives bounds from 51.40, -0.22 to 51.60, -0.02.
        // Nothing clamps the box near the poles or the 180th meridian.
        params.setMapBounds(new LatLngBounds(
                new LatLng(location.latitude - SEARCH_SPAN, location.longitude - SEARCH_SPAN),
                new LatLng(location.latitude + SEARCH_SPAN, location.longitude + SEARCH_SPAN)));
        // The owner id is a resource integer and is sent with every venue query.
        params.setWhiteLabelOwnerId(getResources().getInteger(R.integer.whitelabel_owner_id));

        // The loader is shown before the request, and each of the two callbacks hides it.
        venueListController.showLoader();
        venueRepository.getVenues(params, new Callback<ArrayList<Venue>>() {
            @Override
            public void next(ArrayList<Venue> venues) {
                venueListController.hideLoader();
                venueListController.updateAdapter(venues);
            }
        }, new Callback<VolleyError>() {
            @Override
            public void next(VolleyError error) {
                NortatoLog.e(MainActivity.class, "Error Loading Venues");
                venueListController.hideLoader();
                // On error the list is filled with an empty list and only a log line is written;
                // no message is shown to the user.
                venueListController.updateAdapter(new ArrayList<Venue>());
            }
        });
    }

    @Subscribe
    public void onVenueOrderClick(VenueListOrderClickEvent event) {
        Intent intent = new Intent(this, ProductActivity.class);
        // ProductActivity gets the venue through the venue_id extra.
        intent.putExtra("venue_id", event.getVenueId());
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_none);
    }

    @Subscribe
    public void onVenueClick(VenueListController.VenueListItemClickEvent event) {
        venueListController.scrollToVenue(event.getVenue());
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
        // Updates start here and stop in onPause, so they run only while the screen is resumed.
        locationProvider.startLocationUpdates();
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        locationProvider.stopLocationUpdates();
        super.onPause();
    }

    @Override
    public Class<?> setSlidingMenu() {
        return SlidingMenuBuilderConcrete.class;
    }

    @Override
    public boolean enableHomeIconActionSlidingMenu() {
        return true;
    }
}
