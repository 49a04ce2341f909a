/*
 * Retrofit interface for product data by venue. It offers a status check for chosen product ids
 * and several product listings, with or without modifier detail, filtered by venue, group or
 * category.
 */
package me.nortato.library.http;

import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductVenueUpdate;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductAPI {

    /**
     * product_ids goes out as a single string query parameter, in whatever format the caller
     * builds.
     */
    @GET("venues/{venue_id}/status")
    Observable<ProductVenueUpdate> getProductVenueUpdate(@Path("venue_id") int venueId, @Query("product_ids") String productIds);

    // Get the Modifier Products for a venue
    @GET("api/venues/{venue_id}/groups/{group_id}/products?detail=true")
    Observable<Product[]> getProductsWithModifiersForVenueAndGroup(@Path("venue_id") int venueId, @Path("group_id") int groupId);

    // Get all Products for a venue
    @GET("api/venues/{venue_id}/products?detail=true")
    Observable<Product[]> getProductsWithModifiersForVenue(@Path("venue_id") int venueId);

    // Get the products without Modifiers which match a Groups
    @GET("api/venues/{venue_id}/groups/{group_id}/products")
    Observable<Product[]> getProductsWithoutModifiersForVenueAndGroup(@Path("venue_id") int venueId, @Path("group_id") int groupId);

    /**
     * Like the two modifier listings above, it has detail=true fixed in the path, keyed by the
     * global product category id.
     */
    @GET("api/venues/{venue_id}/categories/{product_category_global_id}/products?detail=true")
    Observable<Product[]> getProductsForVenueAndCategory(@Path("venue_id") int venueId, @Path("product_category_global_id") int categoryId);

}
