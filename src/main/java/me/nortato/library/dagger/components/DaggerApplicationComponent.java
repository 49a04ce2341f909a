/*
 * Implements ApplicationComponent by wiring one shared Bus provider into a members injector for
 * each injectable type. Construction goes through Builder, which requires an ApplicationModule.
 * The private constructor then runs initialize, which first wraps the module's Bus factory in a
 * ScopedProvider and then passes that provider to each injector. As a result, every inject call
 * and provideBus draw from the same lazily created Bus. Each inject overload forwards its argument
 * to the matching injector, and types with nothing to inject go to a no-op injector.
 */
package me.nortato.library.dagger.components;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.LoginSelectionActivity_MembersInjector;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.MainActivity_MembersInjector;
import me.nortato.library.activities.OrderActivity;
import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.activities.PaymentActivity_MembersInjector;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.activities.ProductActivity_MembersInjector;
import me.nortato.library.activities.ProfileActivity;
import me.nortato.library.activities.ProfileActivity_MembersInjector;
import me.nortato.library.adapters.PaymentCardPagerAdapter;
import me.nortato.library.adapters.PaymentCardPagerAdapter_MembersInjector;
import me.nortato.library.adapters.ProfileCardsAdapter;
import me.nortato.library.adapters.ProfileCardsAdapter_MembersInjector;
import me.nortato.library.controllers.VenueListController;
import me.nortato.library.controllers.VenueListController_MembersInjector;
import me.nortato.library.dagger.modules.ApplicationModule;
import me.nortato.library.dagger.modules.ApplicationModule_ProvideOttoBusFactory;
import me.nortato.library.fragments.OrderOptionsFragment;
import me.nortato.library.fragments.OrderOptionsFragment_MembersInjector;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.customer.NortatoSession_MembersInjector;
import me.nortato.library.other.location.LocationProvider;
import me.nortato.library.other.slide.SidebarFragment;
import me.nortato.library.other.slide.SidebarFragment_MembersInjector;
import me.nortato.library.other.ui.OrderItemListAdapter;
import me.nortato.library.other.ui.VenueListAdapter;
import me.nortato.library.other.ui.VenueListAdapter_MembersInjector;
import me.nortato.library.views.CategoryViewHolder;
import me.nortato.library.views.CategoryViewHolder_MembersInjector;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Scoped wrapper around the module's Bus factory: the first get() builds the Bus and later calls
   * return that cached instance, which makes the Bus a singleton for this component.
   */
  private Provider<Bus> provideOttoBusProvider;
  private MembersInjector<LoginSelectionActivity> loginSelectionActivityMembersInjector;
  private MembersInjector<MainActivity> mainActivityMembersInjector;
  private MembersInjector<PaymentActivity> paymentActivityMembersInjector;
  private MembersInjector<ProductActivity> productActivityMembersInjector;
  private MembersInjector<ProfileActivity> profileActivityMembersInjector;
  private MembersInjector<OrderOptionsFragment> orderOptionsFragmentMembersInjector;
  private MembersInjector<SidebarFragment> sidebarFragmentMembersInjector;
  private MembersInjector<ProfileCardsAdapter> profileCardsAdapterMembersInjector;
  private MembersInjector<VenueListAdapter> venueListAdapterMembersInjector;
  private MembersInjector<CategoryViewHolder> categoryViewHolderMembersInjector;
  private MembersInjector<NortatoSession> nortatoSessionMembersInjector;
  private MembersInjector<PaymentCardPagerAdapter> paymentCardPagerAdapterMembersInjector;
  private MembersInjector<VenueListController> venueListControllerMembersInjector;

  /**
   * Only reachable through Builder.build, which has already checked that the module is set; the
   * assert is evaluated only when the JVM runs with assertions enabled.
   */
  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Must be assigned before any injector below, since each one captures this provider when it is
    // created; building an injector first would hand it a null provider.
    this.provideOttoBusProvider = ScopedProvider.create(ApplicationModule_ProvideOttoBusFactory.create(builder.applicationModule));

    // MembersInjectors.noOp() stands in for the supertype's injector, so the supertype step
    // injects nothing before the Bus provider is applied to this class.
    this.loginSelectionActivityMembersInjector = LoginSelectionActivity_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.mainActivityMembersInjector = MainActivity_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.paymentActivityMembersInjector = PaymentActivity_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.productActivityMembersInjector = ProductActivity_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.profileActivityMembersInjector = ProfileActivity_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.orderOptionsFragmentMembersInjector = OrderOptionsFragment_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.sidebarFragmentMembersInjector = SidebarFragment_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.profileCardsAdapterMembersInjector = ProfileCardsAdapter_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.venueListAdapterMembersInjector = VenueListAdapter_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    this.categoryViewHolderMembersInjector = CategoryViewHolder_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    // NortatoSession and VenueListController injectors take no supertype injector, unlike the others
    // here.
    this.nortatoSessionMembersInjector = NortatoSession_MembersInjector.create(provideOttoBusProvider);

    this.paymentCardPagerAdapterMembersInjector = PaymentCardPagerAdapter_MembersInjector.create(MembersInjectors.noOp(), provideOttoBusProvider);

    // The order among the injectors does not matter once the Bus provider exists, since no
    // injector depends on another.
    this.venueListControllerMembersInjector = VenueListController_MembersInjector.create(provideOttoBusProvider);
  }

  @Override
  public void inject(LoginSelectionActivity loginSelectionActivity) {
    loginSelectionActivityMembersInjector.injectMembers(loginSelectionActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityMembersInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(PaymentActivity paymentActivity) {
    paymentActivityMembersInjector.injectMembers(paymentActivity);
  }

  @Override
  public void inject(ProductActivity productActivity) {
    productActivityMembersInjector.injectMembers(productActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    profileActivityMembersInjector.injectMembers(profileActivity);
  }

  /**
   * OrderActivity has no injector field, so injecting it does nothing; the same holds for
   * OrderItemListAdapter and LocationProvider below, which are still accepted because the
   * interface declares them.
   */
  @Override
  public void inject(OrderActivity orderActivity) {
    MembersInjectors.<OrderActivity>noOp().injectMembers(orderActivity);
  }

  @Override
  public void inject(OrderOptionsFragment orderOptionsFragment) {
    orderOptionsFragmentMembersInjector.injectMembers(orderOptionsFragment);
  }

  @Override
  public void inject(SidebarFragment sidebarFragment) {
    sidebarFragmentMembersInjector.injectMembers(sidebarFragment);
  }

  @Override
  public void inject(ProfileCardsAdapter profileCardsAdapter) {
    profileCardsAdapterMembersInjector.injectMembers(profileCardsAdapter);
  }

  @Override
  public void inject(OrderItemListAdapter orderItemListAdapter) {
    MembersInjectors.<OrderItemListAdapter>noOp().injectMembers(orderItemListAdapter);
  }

  @Override
  public void inject(VenueListAdapter venueListAdapter) {
    venueListAdapterMembersInjector.injectMembers(venueListAdapter);
  }

  @Override
  public void inject(CategoryViewHolder categoryViewHolder) {
    categoryViewHolderMembersInjector.injectMembers(categoryViewHolder);
  }

  @Override
  public void inject(NortatoSession nortatoSession) {
    nortatoSessionMembersInjector.injectMembers(nortatoSession);
  }

  @Override
  public void inject(LocationProvider locationProvider) {
    MembersInjectors.<LocationProvider>noOp().injectMembers(locationProvider);
  }

  @Override
  public void inject(PaymentCardPagerAdapter paymentCardPagerAdapter) {
    paymentCardPagerAdapterMembersInjector.injectMembers(paymentCardPagerAdapter);
  }

  @Override
  public void inject(VenueListController venueListController) {
    venueListControllerMembersInjector.injectMembers(venueListController);
  }

  /**
   * Goes through the scoped provider, so every call returns the same Bus that injected objects
   * received.
   */
  @Override
  public Bus provideBus() {
    return provideOttoBusProvider.get();
  }

  /**
   * Holds the module that initialize needs; a Builder can only be obtained through the static
   * builder() method, since the constructor is private.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
    
    private Builder() {
    }
    
    /**
     * Fails with IllegalStateException when applicationModule was never called; each call creates
     * a separate component with its own scoped Bus provider.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException("applicationModule must be set");
      }
      return new DaggerApplicationComponent(this);
    }
    
    /**
     * Rejects null at once with NullPointerException and returns this so calls can be chained; a
     * second call replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      if (applicationModule == null) {
        throw new NullPointerException("applicationModule");
      }
      this.applicationModule = applicationModule;
      return this;
    }
  }
}
