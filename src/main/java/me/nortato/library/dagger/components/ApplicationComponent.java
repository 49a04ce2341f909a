/*
 * Declares the Dagger component that fills the injectable fields of the listed activities,
 * fragments, adapters, controllers and helpers from ApplicationModule bindings, and exposes the
 * Otto Bus. A caller builds one instance and keeps it. After creating an object, the caller calls
 * the inject overload that matches the object's type. Because the component is singleton-scoped,
 * any scoped binding it serves is shared by all the objects it injects.
 */
package me.nortato.library.dagger.components;

import com.squareup.otto.Bus;

import dagger.Component;

import javax.inject.Singleton;

import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.OrderActivity;
import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.activities.ProfileActivity;
import me.nortato.library.adapters.PaymentCardPagerAdapter;
import me.nortato.library.adapters.ProfileCardsAdapter;
import me.nortato.library.controllers.VenueListController;
import me.nortato.library.dagger.modules.ApplicationModule;
import me.nortato.library.fragments.OrderOptionsFragment;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.location.LocationProvider;
import me.nortato.library.other.slide.SidebarFragment;
import me.nortato.library.other.ui.OrderItemListAdapter;
import me.nortato.library.other.ui.VenueListAdapter;
import me.nortato.library.views.CategoryViewHolder;

@Singleton
@Component(modules = {
        ApplicationModule.class
})
public interface ApplicationComponent {
    // The overload is chosen by the argument's static type, so a subclass passed through a
    // parent-typed reference only gets the parent's fields filled.
    void inject(LoginSelectionActivity loginSelectionActivity);

    void inject(MainActivity mainActivity);

    void inject(OrderActivity orderActivity);

    void inject(PaymentActivity paymentActivity);

    void inject(ProductActivity productActivity);

    void inject(ProfileActivity profileActivity);



    void inject(PaymentCardPagerAdapter paymentCardPagerAdapter);

    void inject(ProfileCardsAdapter profileCardsAdapter);

    void inject(VenueListController venueListController);



    void inject(OrderOptionsFragment orderOptionsFragment);

    void inject(NortatoSession nortatoSession);

    void inject(LocationProvider instance);

    void inject(SidebarFragment sidebarFragment);



    void inject(OrderItemListAdapter orderItemListAdapter);

    void inject(VenueListAdapter venueListAdapter);



    void inject(CategoryViewHolder categoryViewHolder);






    // Provision method that lets code which is never injected reach the component's Bus binding.
    Bus provideBus();
}
