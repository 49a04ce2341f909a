/*
 * Shows a venue's menu once it is loaded. onCreate works out venueId from the intent, the
 * white-label resource or the current venue. loadMenu then fetches the menu off the main thread
 * and, when that completes, showVenue builds the tabs. Selecting a tab either swaps in a
 * SearchFragment or fills a fresh category adapter, and every query's subscription goes into one
 * CompositeSubscription that onDestroy ends. Product taps arrive on the bus only while the screen
 * is resumed. The basket count is recomputed from the stored order on resume, after an OK result
 * and when the venue is shown.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.adapters.CategoryStatePagerAdapter;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.database.product.ProductCategoryDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.events.ProductClickEvent;
import me.nortato.library.fragments.SearchFragment;
import me.nortato.library.fragments.modals.ErrorLoadingMenuModalFragment;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.slide.SlidingMenuBaseActivity;
import me.nortato.library.other.slide.SlidingMenuBuilderConcrete;
import me.nortato.library.other.tabs.TabsController;
import me.nortato.library.other.tabs.TabsControllerImpl;
import me.nortato.library.respositories.MenuRepository;
import me.nortato.library.respositories.MenuRepositoryImpl;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A venue's menu: its product groups as tabs (Food, Drink, Deals, Recent, Search), each group's
 * categories as pages, and the basket's count. A product tap opens AddProductActivity, and the
 * basket opens OrderActivity. Without a venue_id extra it shows the white-label venue.
 */
public class ProductActivity extends SlidingMenuBaseActivity implements TabsControllerImpl.TabClickListener {

    /**
     * Request code for AddProductActivity. onActivityResult does not check it, so any OK result
     * refreshes the count.
     */
    public static final int ADD_PRODUCT = 10;

    @Inject Bus bus;

    MenuRepository menuRepository = new MenuRepositoryImpl();
    /**
     * Holds the menu and category subscriptions so that onDestroy can end them together.
     */
    CompositeSubscription subscriptions = new CompositeSubscription();
    CategoryStatePagerAdapter pagerAdapter;
    ViewPager pager;
    /**
     * Null until showVenue runs; onTabSelected and updateBasketCount return early while it is
     * null.
     */
    Venue venue;
    int venueId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.product_activity);

        // When the extra is absent, the white-label id resource is used. If the resulting id is
        // zero or negative and a current venue exists, that venue's id replaces it.
        venueId = getIntent().getIntExtra("venue_id", getResources().getInteger(R.integer.whitelabel_venue_id));
        if (venueId <= 0 && Venue.getCurrentVenue() != null) venueId = Venue.getCurrentVenue().getId();

        pager = (ViewPager) findViewById(R.id.category_pager);
        // Starts empty so the pager has an adapter before any tab is chosen.
        pagerAdapter = new CategoryStatePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        findViewById(R.id.product_menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slidingMenuBuilderBase.getSlidingMenu().toggle();
            }
        });
        findViewById(R.id.basket_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ProductActivity.this, OrderActivity.class);
                // Passes the resolved id, not the venue object, so the basket opens for this same
                // venue.
                intent.putExtra("venue_id", venueId);
                startActivity(intent);
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
            }
        });

        loadMenu();
    }

    /** Loads the venue's menu into the database (or finds it there), then shows it. */
    void loadMenu() {
        // The stream emits Void, so onNext does nothing and only the end matters. Completion shows
        // whatever Venue.getCurrentVenue returns at that moment, not a venue emitted by the
        // stream.
        subscriptions.add(menuRepository.getMenuForVenue(venueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void ignored) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After an error RxJava does not call the completion action, so the venue
                        // is never shown and only the error modal appears.
                        NortatoLog.e(ProductActivity.class, "Error Loading Menu");
                        throwable.printStackTrace();
                        new ErrorLoadingMenuModalFragment().show(getSupportFragmentManager());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        showVenue(Venue.getCurrentVenue());
                    }
                }));
    }

    void showVenue(Venue venue) {
        this.venue = venue;
        ((TextView) findViewById(R.id.product_venue_name)).setText(venue.getName());
        // The controller is not kept; it is built from the venue and the tabs layout.
        new TabsControllerImpl(this, venue, (RelativeLayout) findViewById(R.id.tabs_layout));
        // The count needs the venue, so it is first refreshed here.
        updateBasketCount();
    }

    @Override
    public void onTabSelected(int selectedTab) {
        if (venue == null) return;
        // The search tab hides the category pager and shows the search container; any other tab
        // does the reverse.
        boolean search = selectedTab == TabsController.SEARCH;
        pager.setVisibility(search ? View.GONE : View.VISIBLE);
        findViewById(R.id.search_container).setVisibility(search ? View.VISIBLE : View.GONE);
        if (search) {
            SearchFragment searchFragment = new SearchFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("venue_id", venue.getId());
            searchFragment.setArguments(arguments);
            // Replace keeps a single SearchFragment in the container however often search is
            // chosen.
            getSupportFragmentManager().beginTransaction().replace(R.id.search_container, searchFragment).commit();
            return;
        }
        // The selected tab value is passed as the group whose categories are queried for this
        // venue.
        subscriptions.add(ProductCategoryDb.getProductCategoriesForVenueAndGroup(venue, selectedTab)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ProductCategory>>() {
                    @Override
                    public void call(List<ProductCategory> categories) {
                        // A fresh adapter, so that the pager drops the last group's pages.
                        pagerAdapter = new CategoryStatePagerAdapter(getSupportFragmentManager());
                        pagerAdapter.setProductCategories(categories);
                        pager.setAdapter(pagerAdapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the pager keeps showing the previous group's pages.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Subscribe
    public void onProductClick(ProductClickEvent event) {
        Intent intent = new Intent(this, AddProductActivity.class);
        // Passes the tapped product's id, whether it was a long click, and the venue.
        intent.putExtra("id", event.product.getId());
        intent.putExtra("longClick", event.longClick);
        intent.putExtra("venue_id", venueId);
        startActivityForResult(intent, ADD_PRODUCT);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_none);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) updateBasketCount();
    }

    /** Shows how many items the venue's open order holds. */
    void updateBasketCount() {
        if (venue == null) return;
        OrderDb.getOrderForVenue(venue).continueWith(new Continuation<Order, Void>() {
            @Override
            public Void then(Task<Order> task) throws Exception {
                int count = 0;
                // Sums quantities, not lines: two items with quantities 2 and 3 show 5. A missing
                // order or basket shows 0.
                if (task.getResult() != null && task.getResult().getBasketItems() != null)
                    for (OrderItem item : task.getResult().getBasketItems()) count += item.getQuantity();
                ((TextView) findViewById(R.id.basket_count)).setText(String.valueOf(count));
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bus.register(this);
        // Refreshed on every resume, so returning from OrderActivity or elsewhere shows the
        // current basket.
        updateBasketCount();
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the menu and category subscriptions so their callbacks do not touch the views of a
        // destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public Class<?> setSlidingMenu() {
        // Names the sliding menu builder class that the base activity uses.
        return SlidingMenuBuilderConcrete.class;
    }

    @Override
    public boolean enableHomeIconActionSlidingMenu() {
        return true;
    }
}
