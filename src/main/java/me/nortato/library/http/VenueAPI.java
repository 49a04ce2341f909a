/*
 * Retrofit interface for venues: search by map bounds and filters with the user's location sent as
 * headers, fetch one venue by id, and recommend a venue. Each list element becomes a repeated
 * query parameter.
 */
package me.nortato.library.http;

import java.util.List;
import java.util.Map;

import me.nortato.library.entities.venue.Venue;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface VenueAPI {

    //Get Venues
    @GET("api/venues")
    Observable<List<Venue>> getVenues(
            @QueryMap Map<String, String> mapBounds,
            @Query("order_types") List<String> orderTypes,
            @Query("payment_types") List<String> paymentTypes,
            @Header("user-lat") String lat,
            @Header("user-lon") String lon
    );

    /**
     * Returns the whole Response, so callers can check the status code as well as the parsed
     * Venue.
     */
    @GET("api/venues/{id}")
    Observable<Response<Venue>> getVenueById(
            @Path("id") long venueId
    );

    @PUT("venues/recommend")
    Observable<Response<Void>> recommendVenue(
            @Query("venue_id") long id
    );
}
