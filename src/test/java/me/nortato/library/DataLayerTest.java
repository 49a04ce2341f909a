/*
 * Robolectric tests of the repositories and database helpers. A venue's menu is loaded through the
 * repository and read back from the product table. Orders built from JSON with Gson are stored and
 * have their statuses updated, and repeated venue loads decide the favourites. Venue searches run
 * through both the stream and the callback forms of the venue repository with changing parameters.
 */
package me.nortato.library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.product.Product;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The data layer against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @Test
    public void venueMenuIsStoredInTheDatabase() throws Exception {
        // Blocks until the menu stream finishes, so the products are stored before the query.
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        List<Product> products = ProductDb.getDAO().queryForAll();
        boolean hasBurger = false;
        // The OR keeps scanning every row; one product with that exact name is enough.
        for (Product p : products) hasBurger |= "Classic Burger".equals(p.getName());
        assertTrue(hasBurger);
    }

    @Test
    public void storedOrdersFavouritesAndUnknownProductsKeepToTheirOwnRows() throws Exception {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Built from JSON so that only the order and venue ids are set before storing.
        me.nortato.library.entities.order.Order other = gson.fromJson("{\"orderid\":502,\"venueid\":2}", me.nortato.library.entities.order.Order.class);
        other.setOrderStatusId(2);
        me.nortato.library.database.order.OrderDb.getDAO().create(other);
        me.nortato.library.database.order.OrderDb.getDAO().create(gson.fromJson("{\"orderid\":501,\"venueid\":1}", me.nortato.library.entities.order.Order.class));
        // The update names only order 501 with nested status 5, so order 502 must keep status 2.
        me.nortato.library.database.order.OrderDb.updateOrderStatusesInDb(
                gson.fromJson("{\"orderid\":501,\"status\":{\"statusid\":5}}", me.nortato.library.entities.order.Order.class)).waitForCompletion();
        assertEquals(2, me.nortato.library.database.order.OrderDb.getDAO().queryForEq("orderid", 502).get(0).getOrderStatusId());
        assertEquals(5, me.nortato.library.database.order.OrderDb.getDAO().queryForEq("orderid", 501).get(0).getOrderStatusId());

        // Venue v is loaded v minus 10 times: venue 11 once, venue 12 twice, up to venue 15 five
        // times.
        for (int venueId = 11; venueId <= 15; venueId++)
            for (int load = 11; load <= venueId; load++)
                me.nortato.library.database.venue.VenueLoadDb.recordVenueLoad(venueId, true).toBlocking().lastOrDefault(null);
        // Compared as sets, so order is ignored. Venues 12 to 15 come back and venue 11, loaded
        // once, is left out.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(12, 13, 14, 15)),
                new java.util.HashSet<>(me.nortato.library.database.venue.VenueLoadDb.getFavouriteVenueIds().toBlocking().first()));

        Product unknown = gson.fromJson("{\"product_id\":99999}", Product.class);
        assertEquals(2, me.nortato.library.database.order.OrderItemDb.deleteOrderItemsForInactiveProducts(other, java.util.Collections.singletonList(unknown))
                .toBlocking().first().getResult());
    }

    @Test
    public void venuesServingEveryAskedOrderTypeComeBackOverRetrofit() {
        me.nortato.library.entities.venue.VenueLoadParams params = new me.nortato.library.entities.venue.VenueLoadParams();
        // With both order types asked for, three venues are expected.
        params.addOrderType("DELIVER_TABLE");
        params.addOrderType("COLLECT");
        final java.util.List<List<me.nortato.library.entities.venue.Venue>> found = new java.util.ArrayList<>();
        // toList gathers the whole stream into one list, so found gets a single entry when the
        // stream completes.
        new me.nortato.library.respositories.VenueRepositoryImpl().getVenues(params).toList().subscribe(found::add);
        Host.waitFor(() -> !found.isEmpty());
        assertEquals(3, found.get(0).size());
    }

    /**
     * Uses the callback form: the success list lands in found and an error fails the test.
     */
    static java.util.ArrayList<me.nortato.library.entities.venue.Venue> venues(me.nortato.library.entities.venue.VenueLoadParams params) {
        final java.util.List<java.util.ArrayList<me.nortato.library.entities.venue.Venue>> found = new java.util.ArrayList<>();
        new me.nortato.library.respositories.VenueRepositoryImpl().getVenues(params, found::add, error -> { throw new AssertionError(error); });
        Host.waitFor(() -> !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void venueSearchFollowsTheBoundsTheOwnerAndTheOrderTypes() {
        com.google.android.gms.maps.model.LatLng london = me.nortato.library.other.Constants.DEFAULT_MAP_LOCATION;
        me.nortato.library.entities.venue.VenueLoadParams params = new me.nortato.library.entities.venue.VenueLoadParams();
        params.setUserLocation(london);
        params.setMapBounds(new com.google.android.gms.maps.model.LatLngBounds(
                new com.google.android.gms.maps.model.LatLng(51.50, -0.14), new com.google.android.gms.maps.model.LatLng(51.52, -0.12)));
        // The box from 51.50,-0.14 to 51.52,-0.12 holds four venues.
        assertEquals(4, venues(params).size());

        params.addOrderType("DELIVER_TABLE");
        // One order type narrows the same box to three.
        assertEquals(3, venues(params).size());

        params.setWhiteLabelOwnerId(2);
        // Adding owner 2 to those filters leaves none.
        assertEquals(0, venues(params).size());

        params = new me.nortato.library.entities.venue.VenueLoadParams();
        params.setWhiteLabelOwnerId(2);
        // Owner 2 with no other limit puts "Soho Slice" first.
        assertEquals("Soho Slice", venues(params).get(0).getName());

        params.setMapBounds(new com.google.android.gms.maps.model.LatLngBounds(
                new com.google.android.gms.maps.model.LatLng(53.0, -2.3), new com.google.android.gms.maps.model.LatLng(53.6, -2.1)));
        // A box at latitudes 53.0 to 53.6 holds none of owner 2's venues.
        assertEquals(0, venues(params).size());
    }
}
