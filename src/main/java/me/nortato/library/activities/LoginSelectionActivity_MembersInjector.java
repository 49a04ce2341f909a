/*
 * Dagger members injector for LoginSelectionActivity. injectMembers runs the FragmentActivity
 * injector and then sets bus from the provider; create is a static factory that returns a new
 * injector.
 */
package me.nortato.library.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a LoginSelectionActivity by first running the injector for its supertype, then filling its bus field.
 */
public final class LoginSelectionActivity_MembersInjector
    implements MembersInjector<LoginSelectionActivity> {
  private final MembersInjector<android.support.v4.app.FragmentActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public LoginSelectionActivity_MembersInjector(
      MembersInjector<android.support.v4.app.FragmentActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    // The asserts run only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(LoginSelectionActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injector runs first, so inherited fields are filled before this class's own
    // field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on each injection; whether every activity gets the same Bus
    // depends on how the provider is scoped.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<LoginSelectionActivity> create(
      MembersInjector<android.support.v4.app.FragmentActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    return new LoginSelectionActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
