/*
 * Retrofit interface for a venue's menu structure. It fetches product modifiers, product groups,
 * product categories and modifier categories, each as an array for one venue id, under paths that
 * begin with api/venues.
 */
package me.nortato.library.http;

import me.nortato.library.entities.product.ModifierCategory;
import me.nortato.library.entities.product.ProductCategory;
import me.nortato.library.entities.product.ProductGroup;
import me.nortato.library.entities.product.ProductModifier;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface MenuAPI {
    @GET("api/venues/{venue_id}/products/modifiers")
    Observable<ProductModifier[]> getProductModifiersForVenue(@Path("venue_id") int venueId);

    @GET("api/venues/{venue_id}/products/groups")
    Observable<ProductGroup[]> getProductGroupsForVenue(@Path("venue_id") int venueId);

    @GET("api/venues/{venue_id}/products/categories")
    Observable<ProductCategory[]> getProductCategoriesForVenue(@Path("venue_id") int venueId);

    @GET("api/venues/{venue_id}/modifiers/categories")
    Observable<ModifierCategory[]> getModifierCategoriesForVenue(@Path("venue_id") int venueId);
}
