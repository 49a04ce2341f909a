/*
 * Dagger members injector for MainActivity. injectMembers runs the SlidingMenuBaseActivity
 * injector and then sets bus from the provider; create is a static factory that returns a new
 * injector.
 */
package me.nortato.library.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a MainActivity by first running the injector for its supertype, then filling its bus field.
 */
public final class MainActivity_MembersInjector
    implements MembersInjector<MainActivity> {
  private final MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public MainActivity_MembersInjector(
      MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(MainActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection; whether instances share one Bus depends on
    // the provider's scope.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<MainActivity> create(
      MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    return new MainActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
