/*
 * Dagger members injector for PaymentCardPagerAdapter. injectMembers first runs the
 * PagerAdapter-level injector, then sets the bus field with a Bus asked from the provider on each
 * injection. create is a static factory that builds the same injector.
 */
package me.nortato.library.adapters;

import android.support.v4.view.PagerAdapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentCardPagerAdapter_MembersInjector implements MembersInjector<PaymentCardPagerAdapter> {
  private final MembersInjector<PagerAdapter> supertypeInjector;
  private final Provider<Bus> busProvider;

  public PaymentCardPagerAdapter_MembersInjector(
      MembersInjector<PagerAdapter> supertypeInjector, Provider<Bus> busProvider) {  
    // These assertions run only when assertions are enabled in the JVM; otherwise null arguments
    // are accepted and fail later when used.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(PaymentCardPagerAdapter instance) {
    // A null instance is rejected up front, before any member is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The adapter's bus field has no access modifier, so this class in the same package can assign
    // it directly.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<PaymentCardPagerAdapter> create(
          MembersInjector<PagerAdapter> supertypeInjector, Provider<Bus> busProvider) {  
      return new PaymentCardPagerAdapter_MembersInjector(supertypeInjector, busProvider);
  }
}
