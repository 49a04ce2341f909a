/*
 * Injects an OrderOptionsFragment by first running the Fragment supertype injector and then taking
 * a Bus from the provider into the fragment's bus field. The constructor checks both dependencies
 * only by assert, while a null instance throws NullPointerException at injection time. create
 * simply calls the constructor.
 */
package me.nortato.library.fragments;

import android.support.v4.app.Fragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderOptionsFragment_MembersInjector implements MembersInjector<OrderOptionsFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<Bus> busProvider;

  public OrderOptionsFragment_MembersInjector(MembersInjector<Fragment> supertypeInjector, Provider<Bus> busProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(OrderOptionsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<OrderOptionsFragment> create(MembersInjector<Fragment> supertypeInjector, Provider<Bus> busProvider) {  
      return new OrderOptionsFragment_MembersInjector(supertypeInjector, busProvider);
  }
}
