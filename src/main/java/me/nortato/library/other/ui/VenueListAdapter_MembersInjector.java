/*
 * Fills the dependencies of a VenueListAdapter for Dagger. injectMembers first lets the
 * BaseAdapter injector handle inherited members, then sets the adapter's bus field from the Otto
 * Bus provider, and create is the factory that pairs the two collaborators.
 */
package me.nortato.library.other.ui;

import android.widget.BaseAdapter;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VenueListAdapter_MembersInjector implements MembersInjector<VenueListAdapter> {
    private final MembersInjector<BaseAdapter> supertypeInjector;
    private final Provider<Bus> busProvider;

    public VenueListAdapter_MembersInjector(MembersInjector<BaseAdapter> supertypeInjector, Provider<Bus> busProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    @Override
    public void injectMembers(VenueListAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Supertype members are injected before the subclass field is assigned, and a null
            // instance is rejected with an exception before either step runs.
            supertypeInjector.injectMembers(instance);
            instance.bus = busProvider.get();
        }
    }

    public static MembersInjector<VenueListAdapter> create(MembersInjector<BaseAdapter> supertypeInjector, Provider<Bus> busProvider) {
        return new VenueListAdapter_MembersInjector(supertypeInjector, busProvider);
    }
}
