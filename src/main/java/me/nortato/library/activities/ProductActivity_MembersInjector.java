/*
 * Supplies ProductActivity's members in two steps: the SlidingMenuBaseActivity members through the
 * injector passed in, then the bus from a Provider on every call. The static create method wraps
 * the constructor.
 */
package me.nortato.library.activities;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects a ProductActivity by first running the injector for its supertype, then filling its bus field.
 */
public final class ProductActivity_MembersInjector
    implements MembersInjector<ProductActivity> {
  private final MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector;
  private final Provider<Bus> busProvider;

  public ProductActivity_MembersInjector(
      MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    // These asserts check only when assertions are enabled; otherwise null arguments pass
    // silently.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ProductActivity instance) {
    // A null instance fails at once with a clear message rather than inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // SlidingMenuBaseActivity's members are filled first, then ProductActivity's own bus field.
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<ProductActivity> create(
      MembersInjector<me.nortato.library.other.slide.SlidingMenuBaseActivity> supertypeInjector,
      Provider<Bus> busProvider) {
    return new ProductActivity_MembersInjector(supertypeInjector, busProvider);
  }
}
