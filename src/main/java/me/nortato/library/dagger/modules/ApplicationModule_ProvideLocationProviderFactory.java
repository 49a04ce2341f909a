/*
 * Dagger factory that produces a LocationProvider by asking ApplicationModule to build one from
 * the current LocationManager.
 */
package me.nortato.library.dagger.modules;

import android.location.LocationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.nortato.library.other.location.LocationProvider;

public final class ApplicationModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final ApplicationModule module;
  private final Provider<LocationManager> locationManagerProvider;

  public ApplicationModule_ProvideLocationProviderFactory(ApplicationModule module, Provider<LocationManager> locationManagerProvider) {
    assert module != null;
    this.module = module;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
  }

  @Override
  public LocationProvider get() {
    // Unscoped: each get() fetches a LocationManager and calls the module method again, so callers
    // receive whatever the module returns on that call rather than a cached value.
    LocationProvider provided = module.provideLocationProvider(locationManagerProvider.get());
    // A null from the module becomes a NullPointerException here instead of reaching the consumer.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<LocationProvider> create(ApplicationModule module, Provider<LocationManager> locationManagerProvider) {
    return new ApplicationModule_ProvideLocationProviderFactory(module, locationManagerProvider);
  }
}
