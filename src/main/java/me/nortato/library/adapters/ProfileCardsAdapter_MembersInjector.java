/*
 * Dagger members injector for ProfileCardsAdapter. injectMembers first runs the BaseAdapter-level
 * injector, then assigns the bus field with a Bus asked from the provider on each injection.
 * create is a static factory that builds the same injector.
 */
package me.nortato.library.adapters;

import android.widget.BaseAdapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileCardsAdapter_MembersInjector implements MembersInjector<ProfileCardsAdapter> {
  private final MembersInjector<BaseAdapter> supertypeInjector;
  private final Provider<Bus> busProvider;

  public ProfileCardsAdapter_MembersInjector(
      MembersInjector<BaseAdapter> supertypeInjector, Provider<Bus> busProvider) {  
    // The assertions check the arguments only when JVM assertions are enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ProfileCardsAdapter instance) {
    // A null instance is rejected before the supertype injector or the field assignment runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<ProfileCardsAdapter> create(
          MembersInjector<BaseAdapter> supertypeInjector, Provider<Bus> busProvider) {  
      return new ProfileCardsAdapter_MembersInjector(supertypeInjector, busProvider);
  }
}
