package me.nortato.library.dagger.modules;

import android.content.Context;
import android.location.LocationManager;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import me.nortato.library.other.location.LocationProvider;
import me.nortato.library.other.location.LocationProviderImpl;

/**
 * Provides the app-wide event Bus and the location provider.
 */
@Module
public class ApplicationModule {
    private final Context context;

    public ApplicationModule(Context context) {
        this.context = context;
    }

    /**
     * A singleton, so every injected class shares one Bus, and posts reach subscribers in other
     * screens.
     */
    @Provides @Singleton
    Bus provideOttoBus() {
        // Events are posted from background callbacks too, so any thread may post.
        return new Bus(ThreadEnforcer.ANY);
    }

    /**
     * Not scoped, so each injection gets a new LocationProviderImpl built on the module's context.
     */
    @Provides
    public LocationProvider provideLocationProvider(LocationManager locationManager) {
        return new LocationProviderImpl(context, locationManager);
    }
}
