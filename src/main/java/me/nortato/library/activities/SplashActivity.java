/*
 * Shows a splash screen and then moves on to the next screen. After the flags and ids are bound
 * from resources, a default delivery address may be set. If the white-label venue id is positive,
 * that venue is prefetched in the background, and the product screen opens on success or an error
 * modal on failure. Otherwise the main screen opens after a short delay. Background work is kept
 * in a subscription set that is unsubscribed when the activity is destroyed.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import butterknife.BindBool;
import butterknife.BindInt;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.fragments.modals.ErrorLoadingMenuModalFragment;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Constants;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.MenuRepository;
import me.nortato.library.respositories.MenuRepositoryImpl;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SplashActivity extends BaseActivity {

    @BindBool(R.bool.use_hockey_app) boolean useHockeyApp;
    @BindBool(R.bool.force_delivery_mode) boolean isForceDeliveryMode;
    @BindInt(R.integer.whitelabel_owner_id) int whiteLabelOwnerId;
    @BindInt(R.integer.whitelabel_venue_id) int whiteLabelVenueId;

    /**
     * Holds the prefetch subscription so onDestroy can cancel it, which stops its callbacks from
     * starting a screen after the activity is gone.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    MenuRepository menuRepository = new MenuRepositoryImpl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NortatoLog.v(getClass(), "--- Using Nortato Android App " + NortatoApplication.getAppVersion() + " ---");
        NortatoLog.v(getClass(), "--- Using Locale settings: " + Locale.getDefault().getLanguage() + " ---");

        //
        // Apply requested theme
        //
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            super.setTheme(android.R.style.Theme_Holo_NoActionBar_TranslucentDecor);
        }

        setContentView(R.layout.splash_activity);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_none);

        // Binding has to run before the checks below, because until then the fields hold false and
        // 0, so the venue path would never be taken.
        ButterKnife.bind(this);

        if (isForceDeliveryMode) getUserLatLngForDeliveryAddress();

        // A venue id of 0 or below means no single venue, so the main screen is opened instead;
        // for example, an id of 12 prefetches venue 12.
        if (whiteLabelVenueId > 0) {
            preFetchSingleVenue();
        } else {
            final Intent intent = new Intent(this, MainActivity.class);
            // Waits 700 ms so the splash stays visible for a moment before leaving, unless the
            // user has left it by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) loadNextActivity(intent);
                }
            }, 700);
        }
    }

    private void preFetchSingleVenue() {
        // Demo mode always uses venue 4
        int venueId = (Utils.isDemoMode()) ? 4 : whiteLabelVenueId;
        // The fetch runs on an IO thread, and its results are delivered on the main thread so the
        // callbacks can start activities and show fragments.
        Subscription subscription = menuRepository.prefetchSingleVenue(venueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        final Intent intent = new Intent(SplashActivity.this, ProductActivity.class);
                        loadNextActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure no next screen is started; the splash stays up and says
                        // the menu could not be loaded.
                        throwable.printStackTrace();
                        new ErrorLoadingMenuModalFragment().show(getSupportFragmentManager());
                    }
                });
        // Without this, destroying the splash would leave the fetch running, and its callback
        // could still fire.
        subscriptions.add(subscription);
    }

    private void getUserLatLngForDeliveryAddress() {
        // No device location is read here; the fixed default map location is used as the delivery
        // point.
        LatLng latLng = Constants.DEFAULT_MAP_LOCATION;
        DeliveryAddress deliveryAddress = new DeliveryAddress()
                .setLongitude(latLng.longitude)
                .setLatitude(latLng.latitude);
        // These static setters store delivery mode and the address beyond this activity, where
        // later screens can read them.
        DeliveryAddress.setIsDeliveryModeActive(true);
        DeliveryAddress.setCurrentDeliveryAddress(deliveryAddress);
    }

    private void loadNextActivity(final Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.fade_none, R.anim.fade_out);
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before the superclass call cancels any pending prefetch callback.
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
