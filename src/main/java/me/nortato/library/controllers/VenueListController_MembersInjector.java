/*
 * Fills VenueListController's bus from a Provider on each call. Unlike the activity injectors, it
 * takes no supertype injector, so the bus is the only member it sets.
 */
package me.nortato.library.controllers;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the bus field of VenueListController, which has no injected supertype.
 */
public final class VenueListController_MembersInjector implements MembersInjector<VenueListController> {
  private final Provider<Bus> busProvider;

  public VenueListController_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(VenueListController instance) {
    // A null instance fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<VenueListController> create(Provider<Bus> busProvider) {
    return new VenueListController_MembersInjector(busProvider);
  }
}
