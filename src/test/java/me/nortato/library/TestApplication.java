package me.nortato.library;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import me.nortato.stubs.ApiServer;

/**
 * The app as the host runs it here: SoLoader has no native library folder under Robolectric, and
 * the API server stand-in must be up before the app's first request.
 */
public class TestApplication extends NortatoApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        // Each test starts as a fresh install, on its own database file: the helper that an
        // earlier test's app opened is still the one ORMLite hands out (it keeps it statically).
        if (getInstance() != null) getInstance().resetDatabaseHelper();
        OpenHelperManager.setHelper(null);
        // A new process starts with no session, venue or order in memory.
        me.nortato.library.entities.venue.Venue.setCurrentVenue(null);
        me.nortato.library.entities.order.Order.setCurrentOrder(null);
        me.nortato.library.entities.customer.DeliveryAddress.setCurrentDeliveryAddress(null);
        me.nortato.library.entities.customer.DeliveryAddress.setHasAddressBeenConfirmed(false);
        me.nortato.library.entities.customer.DeliveryAddress.setIsDeliveryModeActive(false);
        // The field is static, so the instance argument is null; if sCustomer is renamed, every
        // test fails here with IllegalStateException.
        try {
            Field customer = me.nortato.library.http.customer.NortatoSession.class.getDeclaredField("sCustomer");
            customer.setAccessible(true);
            customer.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A test that ended before the looper ran ButterKnife's re-enabling would leave clicks off
        // for the next one.
        enableClicks();
        // Kept ahead of super.onCreate(); on later runs start() returns at once, because a system
        // property marks the server already serving.
        ApiServer.start();
        super.onCreate();
    }

    /** ButterKnife ignores clicks until a runnable it posted re-enables them; this does it now. */
    static void enableClicks() {
        try {
            // A static field, so setBoolean takes null for the instance; if ButterKnife renames
            // it, this throws IllegalStateException.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
