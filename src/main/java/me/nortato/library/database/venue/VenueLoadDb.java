package me.nortato.library.database.venue;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueLoad;

import rx.Observable;
import rx.functions.Func0;

/**
 * Class used to keep track of how many times a venue was loaded
 */
public class VenueLoadDb {


    /**
     * Each call asks the application's database helper for the DAO, so every database step below
     * goes through this lookup and can throw SQLException.
     */
    public static Dao<VenueLoad, Integer> getDAO() throws SQLException {
        return NortatoApplication.getInstance().getDatabaseHelper().getDao(VenueLoad.class);
    }

    /**
     * Record that a venue has been loaded
     * @param venueId the ID of the venue
     * @param increment whether we should increment the counter, or
     *                  just update the load time
     * @return an Observable that emits null once the method is completed, or an error
     */
    public static Observable<Void> recordVenueLoad(final int venueId, final boolean increment) {
        // Deferred so the query and write run only on subscription, and again for each new
        // subscriber, not when this method is called.
        return Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                try {
                    // check if the venue load exists
                    VenueLoad currentLoad = getDAO().queryBuilder().where()
                            .eq("venueId", venueId).queryForFirst();

                    // A venue seen for the first time always starts at one load, whatever the
                    // increment flag says.
                    if (currentLoad == null) {
                        // venue load not existing, create it
                        currentLoad = new VenueLoad();
                        currentLoad.setLoads(1);
                        currentLoad.setVenueId(venueId);

                    } else {
                        // venue exists, increment load
                        if (increment) {
                            // With increment false an existing row keeps its count and only its
                            // load time moves forward.
                            currentLoad.setLoads(currentLoad.getLoads() + 1);
                        }
                    }
                    // update load time
                    currentLoad.setLastLoadTime(System.currentTimeMillis() / 1000);
                    // The row found above keeps its id, so this updates it in place; a new row is
                    // inserted instead.
                    getDAO().createOrUpdate(currentLoad);

                    // done
                    return Observable.just(null);

                } catch (SQLException e) {
                    // Database failures reach the subscriber as onError rather than being thrown
                    // to the caller.
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * Get whether a venue has been opened in the last 5 minutes
     * @param venue the venue to check
     * @return true if loaded in the last 5 minutes
     */
    public static Observable<Boolean> hasVenueBeenLoaded(final Venue venue) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                try {
                    VenueLoad currentLoad = getDAO().queryBuilder().where()
                            .eq("venueId", venue.getId()).queryForFirst();
                    if (currentLoad == null) {
                        return Observable.just(false);
                    }
                    // compare date
                    long now = System.currentTimeMillis() / 1000;
                    // Both times are whole seconds since the epoch, matching what recordVenueLoad
                    // stores.
                    long difference = now - currentLoad.getLastLoadTime();
                    // recorded time has to be within the last 5 minutes to be considered valid
                    boolean valid = difference < 5 * 60;
                    return Observable.just(valid);
                } catch (SQLException e) {
                    return Observable.error(e);
                }
            }
        });
    }

    /**
     * Get the favourite venue ids
     * @return Observable
     */
    public static Observable<List<Integer>> getFavouriteVenueIds() {
        return Observable.defer(new Func0<Observable<List<Integer>>>() {
            @Override
            public Observable<List<Integer>> call() {
                try {
                    // Only the venueId column is selected, and the four most loaded venues come
                    // back.
                    List<VenueLoad> venueLoads = getDAO()
                            .queryBuilder()
                            .selectColumns("venueId")
                            .orderBy("loads", false)
                            .limit(4L)
                            .query();

                    // An empty table yields an empty list, not an error.
                    List<Integer> venueIds = new ArrayList<>();
                    for (VenueLoad venueLoad : venueLoads) {
                        venueIds.add(venueLoad.getVenueId());
                    }
                    return Observable.just(venueIds);
                } catch (SQLException e) {
                    return Observable.error(e);
                }
            }
        });
    }
}
