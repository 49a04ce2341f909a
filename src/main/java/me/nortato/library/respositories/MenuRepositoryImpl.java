/*
 * Downloads a venue's menu over Retrofit-built HTTP interfaces and stores each part through the
 * local database helpers, all as RxJava 1 Observables. Each public flow first zips the venue
 * record with its product groups. It then fetches products, product categories and modifier
 * categories in parallel, then the recent products of group 4, and finally records the venue load.
 * getMenuForVenue and prefetchSingleVenue keep the fetched venue in workingVenue and as the
 * current venue, and later steps of getMenuForVenue read that field. Helper methods turn each
 * finished save into an integer so that their results can be zipped.
 */
package me.nortato.library.respositories;

import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.product.ModifierCategoryDb;
import me.nortato.library.database.product.ProductCategoryDb;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.database.product.ProductModifierDb;
import me.nortato.library.database.product.RecentProductDb;
import me.nortato.library.database.venue.VenueLoadDb;
import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.product.ProductGroup;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueGroup;
import me.nortato.library.http.MenuAPI;
import me.nortato.library.http.ProductAPI;
import me.nortato.library.http.VenueAPI;
import me.nortato.library.other.NortatoLog;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;

public class MenuRepositoryImpl implements MenuRepository {

    VenueAPI venueAPI;
    ProductAPI productAPI;
    MenuAPI menuAPI;

    /**
     * Marker values emitted once categories are saved; zip callers discard them, and
     * getProductsWithModifiers emits the literal 300 in the same role.
     */
    private final static int PRODUCT_CATEGORIES_LOADED = 400;
    private final static int MODIFIER_CATEGORIES_LOADED = 500;

    /**
     * Set inside the zip function of getMenuForVenue and prefetchSingleVenue, so it is only filled
     * once both HTTP calls have answered; a later call on the same instance replaces it.
     */
    private Venue workingVenue;

    public MenuRepositoryImpl() {

        // Builds the VenueAPI, ProductAPI and MenuAPI proxies from the Retrofit instance returned
        // by NortatoApplication.getRetrofit().
        Retrofit retrofit = NortatoApplication.getRetrofit();

        venueAPI = retrofit.create(VenueAPI.class);
        productAPI = retrofit.create(ProductAPI.class);
        menuAPI = retrofit.create(MenuAPI.class);
    }

    /**
     * Emits one item only after every step has saved its data and recordVenueLoad has run; if
     * VenueLoadDb reports the venue as already loaded, the stream completes without emitting and
     * nothing further is fetched or recorded.
     */
    @Override
    public Observable<Void> getMenuForVenue(final int venueId) {

        // get Venue and Product Groups
        return Observable.zip(
                venueAPI.getVenueById(venueId),
                menuAPI.getProductGroupsForVenue(venueId),
                new Func2<Response<Venue>, ProductGroup[], Venue>() {
                    @Override
                    public Venue call(Response<Venue> venueResponse, ProductGroup[] productGroups) {
                        // Retrofit's body() is null for a non-2xx response; setProductGroups would
                        // then throw and the stream ends with that error.
                        Venue venue = venueResponse.body();
                        venue.setProductGroups(productGroups);
                        // Must happen here, before the flatMaps below, because the product
                        // download and the recents step read workingVenue rather than the emitted
                        // venue.
                        workingVenue = venue;
                        Venue.setCurrentVenue(venue);
                        return venue;
                    }
                })

        // check db for loaded data
        .flatMap(new Func1<Venue, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Venue venue) {
                return VenueLoadDb.hasVenueBeenLoaded(venue);
            }
        })
        .flatMap(new Func1<Boolean, Observable<?>>() {
            @Override
            public Observable<?> call(Boolean hasVenueBeenLoaded) {
                // Observable.empty() completes the chain with no item, so every downstream step is
                // skipped; just(null) passes one placeholder item on to start the download.
                return hasVenueBeenLoaded ? Observable.empty() : Observable.just(null);
            }
        })

        .flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object o) {
                // Zip emits once each source has produced one item, i.e. once the default group's
                // products and both category lists are saved. getProducts emits only for the
                // default group, so if that id is not 1, 2 or 3 nothing is emitted and the later
                // steps never run.
                return Observable.zip(
                        getProducts(venueId, getDefaultProductGroupForVenue(workingVenue)),
                        getModifierCategories(venueId),
                        getProductCategories(venueId),
                        new Func3<Integer, Integer, Integer, Object>() {
                            @Override
                            public Object call(Integer products, Integer modifierCategories, Integer productCategories) {
                                return null;
                            }
                        });
            }
        })

        // get modifiers for venue
        .flatMap(new Func1<Object, Observable<?>>() {
            @Override
            public Observable<?> call(Object o) {
                // Modifiers are fetched only after products and categories are stored, not in
                // parallel with them.
                return getProductModifiers(venueId);
            }
        })

        // default recents handling
        .flatMap(new Func1<Object, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Object o) {
                return Observable.just(workingVenue.getProductGroups()).flatMap(new Func1<ProductGroup[], Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ProductGroup[] productGroups) {
                        // Becomes true if any product group has id 4, the recent-products group.
                        boolean hasRecent = false;
                        for (ProductGroup group : productGroups) {
                            // group 4 holds the recent products
                            if (group.getId() == 4) {
                                hasRecent = true;
                            }
                        }

                        return Observable.just(hasRecent);
                    }
                });
            }
        }).flatMap(new Func1<Boolean, Observable<Void>>() {
            @Override
            public Observable<Void> call(Boolean hasRecent) {
                // Requests the group 4 recents for the venue whatever the incoming flag holds.
                return getRecentProducts(venueId);
            }
        })

        .flatMap(new Func1<Void, Observable<Void>>() {
            @Override
            public Observable<Void> call(Void aVoid) {
                // Passes true, whereas prefetchFavouriteVenues passes false for the same venue
                // record.
                return VenueLoadDb.recordVenueLoad(venueId, true);
            }
        });
    }

    /**
     * Downloads the same venue header, then all products with modifiers in one call plus both
     * category lists. It does not check or record the load in VenueLoadDb, skips recents and
     * modifiers, and emits a single null.
     */
    @Override
    public Observable<?> prefetchSingleVenue(final int venueId) {
        return Observable.zip(
                venueAPI.getVenueById(venueId),
                menuAPI.getProductGroupsForVenue(venueId),
                new Func2<Response<Venue>, ProductGroup[], Venue>() {
                    @Override
                    public Venue call(Response<Venue> venueResponse, ProductGroup[] productGroups) {
                        Venue venue = venueResponse.body();
                        venue.setProductGroups(productGroups);
                        workingVenue = venue;
                        Venue.setCurrentVenue(venue);
                        return venue;
                    }
                }
        )
        .flatMap(new Func1<Venue, Observable<?>>() {
            @Override
            public Observable<?> call(Venue venue) {
                return Observable.zip(
                        getProductsWithModifiers(venueId),
                        getProductCategories(venueId),
                        getModifierCategories(venueId),
                        new Func3<Integer, Integer, Integer, Object>() {
                            @Override
                            public Object call(Integer products, Integer productCategories, Integer modifierCategories) {
                                return null;
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Void> prefetchFavouriteVenues() {
        // Flattens the stored favourite ids into one item per venue; an empty list emits nothing,
        // so the stream completes with no load recorded.
        return VenueLoadDb.getFavouriteVenueIds().flatMapIterable(new Func1<List<Integer>, Iterable<Integer>>() {
            @Override
            public Iterable<Integer> call(List<Integer> integers) {
                return integers;
            }
        })

        .flatMap(new Func1<Integer, Observable<Venue>>() {
            @Override
            public Observable<Venue> call(final Integer venueId) {
                NortatoLog.d(MenuRepositoryImpl.class, "pre-fetching venue: " + venueId);
                // Unlike the other two flows, this does not set workingVenue or the current venue,
                // and flatMap lets several venues download at once.
                return Observable.zip(
                        venueAPI.getVenueById(venueId.intValue()),
                        menuAPI.getProductGroupsForVenue(venueId.intValue()),
                        new Func2<Response<Venue>, ProductGroup[], Venue>() {
                            @Override
                            public Venue call(Response<Venue> venueResponse, ProductGroup[] productGroups) {
                                Venue venue = venueResponse.body();
                                venue.setProductGroups(productGroups);
                                return venue;
                            }
                        }
                );
            }
        })

        .flatMap(new Func1<Venue, Observable<Venue>>() {
            @Override
            public Observable<Venue> call(final Venue venue) {
                // The three integer results are discarded; the venue is passed through so that
                // later steps still know its id.
                return Observable.zip(
                        getProductCategories(venue.getId()),
                        getModifierCategories(venue.getId()),
                        getProductsWithModifiers(venue.getId()),
                        new Func3<Integer, Integer, Integer, Venue>() {
                            @Override
                            public Venue call(Integer productCategories, Integer modifierCategories, Integer products) {
                                return venue;
                            }
                        });
            }
        })

        .flatMap(new Func1<Venue, Observable<Venue>>() {
            @Override
            public Observable<Venue> call(final Venue venue) {
                // Maps the Void from getRecentProducts back to the venue so that recordVenueLoad
                // can use its id.
                return getRecentProducts(venue.getId()).flatMap(new Func1<Void, Observable<Venue>>() {
                    @Override
                    public Observable<Venue> call(Void aVoid) {
                        return Observable.just(venue);
                    }
                });
            }
        })

        .flatMap(new Func1<Venue, Observable<Void>>() {
            @Override
            public Observable<Void> call(Venue venue) {
                return VenueLoadDb.recordVenueLoad(venue.getId(), false);
            }
        });
    }

    /**
     * Saves every product of the venue, with modifiers, and then emits 300. The venue's existing
     * products are first handed to setActiveToFalseForAllProductsAtVenue, and the array that call
     * returns is what gets stored.
     */
    private Observable<Integer> getProductsWithModifiers(final int venueId) {
        return productAPI.getProductsWithModifiersForVenue(venueId)
                .flatMap(new Func1<Product[], Observable<Product[]>>() {
                    @Override
                    public Observable<Product[]> call(Product[] products) {
                        return ProductDb.setActiveToFalseForAllProductsAtVenue(venueId, products);
                    }
                })

                .flatMap(new Func1<Product[], Observable<?>>() {
                    @Override
                    public Observable<?> call(Product[] products) {
                        // The true flag is the one difference from the group downloads in
                        // getProductsWithoutModifiersForGroup, which pass false.
                        return ProductDb.addProductsToDbBlocking(products, true);
                    }
                })

                .flatMap(new Func1<Object, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Object o) {
                        return Observable.just(300);
                    }
                });
    }

    /**
     * Merges three downloads, one each for groups 1 to 3, and each one emits its group id once
     * stored. All three are requested and saved, but the filter passes only the id equal to
     * defaultProductGroup: with default 2, the ids 1 and 3 are dropped and the single item 2 goes
     * through.
     */
    private Observable<Integer> getProducts(final int venueId, final int defaultProductGroup) {
        // products without modifiers for groups 1 to 3
        return Observable.merge(
                getProductsWithoutModifiersForGroup(venueId, 1),
                getProductsWithoutModifiersForGroup(venueId, 2),
                getProductsWithoutModifiersForGroup(venueId, 3))
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == defaultProductGroup;
                    }
                });
    }

    /**
     * Emits productGroupId after the insert, so getProducts can tell which group has finished.
     */
    private Observable<Integer> getProductsWithoutModifiersForGroup(int venueId, final int productGroupId) {
        return productAPI.getProductsWithoutModifiersForVenueAndGroup(venueId, productGroupId)
                .flatMap(new Func1<Product[], Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Product[] products) {
                        return ProductDb.addProductsToDbBlocking(products, false);
                    }
                })

                .flatMap(new Func1<Void, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(Void aVoid) {
                        return Observable.just(productGroupId);
                    }
                });
    }

    /**
     * Fetches group 4 products with modifiers and stores them through RecentProductDb. It then
     * emits one null, but only if the save emits; otherwise callers' later steps do not run.
     */
    private Observable<Void> getRecentProducts(final int venueId) {
        // group 4 holds the recent products
        return productAPI.getProductsWithModifiersForVenueAndGroup(venueId, 4)
                .flatMap(new Func1<Product[], Observable<Product[]>>() {
                    @Override
                    public Observable<Product[]> call(Product[] products) {
                        return RecentProductDb.saveRecentProductsToDb(venueId, products);
                    }
                })
                .flatMap(new Func1<Product[], Observable<Void>>() {
                    @Override
                    public Observable<Void> call(Product[] products) {
                        return Observable.just(null);
                    }
                });
    }

    /**
     * Returns whatever addProductModifiersToDb emits; getMenuForVenue needs at least one item from
     * it to go on to recents.
     */
    private Observable<Void> getProductModifiers(int venueId) {
        return menuAPI.getProductModifiersForVenue(venueId).flatMap(new Func1<ProductModifier[], Observable<Void>>() {
            @Override
            public Observable<Void> call(ProductModifier[] productModifiers) {
                return ProductModifierDb.addProductModifiersToDb(productModifiers);
            }
        });
    }

    /**
     * Emits MODIFIER_CATEGORIES_LOADED after the insert so that the result fits a zip of three
     * Integer sources.
     */
    private Observable<Integer> getModifierCategories(int venueId) {
        return menuAPI.getModifierCategoriesForVenue(venueId).flatMap(new Func1<ModifierCategory[], Observable<Void>>() {
            @Override
            public Observable<Void> call(ModifierCategory[] modifierCategories) {
                return ModifierCategoryDb.addModifierCategoriesToDb(modifierCategories);
            }
        }).flatMap(new Func1<Void, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Void aVoid) {
                return Observable.just(MODIFIER_CATEGORIES_LOADED);
            }
        });
    }

    private Observable<Integer> getProductCategories(int venueId) {
        return menuAPI.getProductCategoriesForVenue(venueId).flatMap(new Func1<ProductCategory[], Observable<?>>() {
            @Override
            public Observable<?> call(ProductCategory[] productCategories) {
                // Unlike the modifier categories, product categories are stored together with the
                // venue id.
                return ProductCategoryDb.addProductCategoriesForVenueToDb(venueId, productCategories);
            }
        })

        .flatMap(new Func1<Object, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(Object o) {
                return Observable.just(PRODUCT_CATEGORIES_LOADED);
            }
        });
    }

    /**
     * Works out which product group, and so which group's products getProducts lets through, is
     * treated as the default. An explicit setting is converted with productGroupStringToId. With
     * "UNDEFINED", restaurants get 1 and other venues get 2 if they have a group 2, else 1. Any
     * result the venue has no group for is replaced by the venue's first group.
     */
    private int getDefaultProductGroupForVenue(Venue venue) {

        int defaultProductGroup;

        if (venue.getVenueDefaultProductGroup().equals("UNDEFINED")) {

            boolean hasDrink = false;
            for (ProductGroup group : venue.getProductGroups()) {
                // Reassigned on each pass but the loop breaks at id 2, so the flag ends true only
                // when some group has id 2.
                hasDrink = group.getId() == 2;
                if (hasDrink) {
                    break;
                }
            }

            // RESTAURANT venues get group 1 even when they also have a drinks group.
            if (venue.getGroup().equals(VenueGroup.RESTAURANT)) {

                defaultProductGroup = 1;

            } else {
                // if venue has drinks, default to the drinks group
                if (hasDrink) {

                    defaultProductGroup = 2;

                    // if no drinks, but the restaurant flag hasn't been set correctly
                    // default to showing food
                } else {

                    defaultProductGroup = 1;
                }
            }
        } else {
            defaultProductGroup = ProductGroup.productGroupStringToId(venue.getVenueDefaultProductGroup());
        }

        // if the default product group doesn't have any products, default to first group
        boolean defaultProductGroupHasProducts = false;
        // Example: an explicit default that converts to 3, for a venue whose groups are [1, 2],
        // finds no match here, so 1 is used below.
        for (ProductGroup productGroup : venue.getProductGroups()) {
            if (productGroup.getId() == defaultProductGroup) {
                defaultProductGroupHasProducts = true;
                break;
            }
        }

        if (!defaultProductGroupHasProducts) {
            // With an empty group array the index access throws; the catch leaves the value chosen
            // above unchanged.
            try {
                defaultProductGroup = venue.getProductGroups()[0].getId();
            } catch (ArrayIndexOutOfBoundsException ignore) {
                // no product groups, can ignore
            }
        }

        return defaultProductGroup;
    }
}
