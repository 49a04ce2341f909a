/*
 * Declares menu prefetching for one venue or the favourite venues, and menu loading for a venue.
 */
package me.nortato.library.respositories;

import rx.Observable;

public interface MenuRepository {

    Observable<?> prefetchSingleVenue(int venueId);

    Observable<Void> prefetchFavouriteVenues();

    Observable<Void> getMenuForVenue(int venueId);
}
