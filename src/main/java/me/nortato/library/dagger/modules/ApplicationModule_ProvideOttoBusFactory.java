package me.nortato.library.dagger.modules;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

/**
 * Factory that asks the module for the Bus each time get() is called; the component wraps it in a
 * ScopedProvider so only one Bus is made.
 */
public final class ApplicationModule_ProvideOttoBusFactory implements Factory<Bus> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideOttoBusFactory(ApplicationModule module) {
    // The assert runs only when assertions are enabled; otherwise a null module fails on the first
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    Bus provided = module.provideOttoBus();
    // A null from the module fails here, at injection, not later where the Bus is used.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Bus> create(ApplicationModule module) {
    return new ApplicationModule_ProvideOttoBusFactory(module);
  }
}
