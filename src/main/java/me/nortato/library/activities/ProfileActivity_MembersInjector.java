/*
 * Dagger members injector for ProfileActivity. injectMembers runs the SlidingMenuBaseActivity
 * injector on the instance first and then sets its bus field from the Bus provider. create is a
 * static factory around the constructor.
 */
package me.nortato.library.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.nortato.library.other.slide.SlidingMenuBaseActivity;

public final class ProfileActivity_MembersInjector
    implements MembersInjector<ProfileActivity> {
  private final MembersInjector<SlidingMenuBaseActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public ProfileActivity_MembersInjector(
      MembersInjector<SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    // These asserts only run when the JVM has assertions enabled, so null arguments may otherwise
    // get through silently until injection time.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // A null instance is rejected before either injector runs, so nothing is half-injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, so the base activity's fields are already set when bus is
    // assigned.
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<ProfileActivity> create(
      MembersInjector<SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    return new ProfileActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
