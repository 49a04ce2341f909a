/*
 * Fills SidebarFragment's injected members: first whatever ListFragment needs, then the bus taken
 * from a provider. create is the factory used to build it. The asserts only run when the JVM has
 * assertions enabled. injectMembers rejects a null fragment with an exception.
 */
package me.nortato.library.other.slide;

import android.app.ListFragment;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SidebarFragment_MembersInjector implements MembersInjector<SidebarFragment> {
  private final MembersInjector<ListFragment> supertypeInjector;
  private final Provider<Bus> busProvider;

  public SidebarFragment_MembersInjector(
      MembersInjector<ListFragment> supertypeInjector, Provider<Bus> busProvider) {  
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(SidebarFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype members are injected first, then the bus, so inherited dependencies are in place
    // before this class's own.
    supertypeInjector.injectMembers(instance);
    instance.bus = busProvider.get();
  }

  public static MembersInjector<SidebarFragment> create(
      MembersInjector<ListFragment> supertypeInjector, Provider<Bus> busProvider) {  
    return new SidebarFragment_MembersInjector(supertypeInjector, busProvider);
  }
}
