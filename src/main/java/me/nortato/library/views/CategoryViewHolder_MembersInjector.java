/*
 * Fills CategoryViewHolder's injected bus field. injectMembers rejects a null instance, then runs
 * the RecyclerView.ViewHolder injector for inherited members, and then assigns a Bus taken from
 * the provider. create only wraps the constructor.
 */
package me.nortato.library.views;

import android.support.v7.widget.RecyclerView;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryViewHolder_MembersInjector
    implements MembersInjector<CategoryViewHolder> {
  private final MembersInjector<RecyclerView.ViewHolder> supertypeInjector;
  private final Provider<Bus> busProvider;

  public CategoryViewHolder_MembersInjector(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector, Provider<Bus> busProvider) {
    // These checks run only when assertions are enabled; otherwise null arguments are stored and
    // fail later on use.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(CategoryViewHolder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // The provider is queried on every injection; whether each holder gets the same Bus depends on
    // how that provider is bound.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<CategoryViewHolder> create(
      MembersInjector<RecyclerView.ViewHolder> supertypeInjector, Provider<Bus> busProvider) {
    return new CategoryViewHolder_MembersInjector(supertypeInjector, busProvider);
  }
}
