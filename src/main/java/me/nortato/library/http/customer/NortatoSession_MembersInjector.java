/*
 * Sets NortatoSession's bus field from a Provider. create or the constructor takes the provider,
 * and injectMembers reads it once for each call.
 */
package me.nortato.library.http.customer;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the bus field of NortatoSession, which has no injected supertype.
 */
public final class NortatoSession_MembersInjector implements MembersInjector<NortatoSession> {
  private final Provider<Bus> busProvider;

  public NortatoSession_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(NortatoSession instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether sessions share one Bus depends on the provider
    // passed to create.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<NortatoSession> create(Provider<Bus> busProvider) {
    return new NortatoSession_MembersInjector(busProvider);
  }
}
