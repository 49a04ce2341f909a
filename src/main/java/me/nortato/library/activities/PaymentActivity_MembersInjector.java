/*
 * Supplies PaymentActivity's members in two steps: the BaseActivity members through the injector
 * passed in, then the bus from a Provider on every call. The static create method is the only
 * factory besides the constructor.
 */
package me.nortato.library.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a PaymentActivity by first running the injector for its supertype, then filling its bus field.
 */
public final class PaymentActivity_MembersInjector
    implements MembersInjector<PaymentActivity> {
  private final MembersInjector<me.nortato.library.activities.BaseActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public PaymentActivity_MembersInjector(
      MembersInjector<me.nortato.library.activities.BaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    // These asserts check only when assertions are enabled; otherwise null arguments pass
    // silently.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    // A null instance fails at once with a clear message rather than inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are filled first, so BaseActivity's fields are set before
    // PaymentActivity's own.
    supertypeInjector.injectMembers(instance);
    // The provider is asked once per injection.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<PaymentActivity> create(
      MembersInjector<me.nortato.library.activities.BaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    return new PaymentActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
