/*
 * Gathers the filters for loading venues: the visible map bounds, the user's position, the wanted
 * order and payment types, and an owner id. Callers add order and payment types one at a time, and
 * the getters return the live lists, so any change made through a returned list shows up here too.
 */
package me.nortato.library.entities.venue;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

public class VenueLoadParams {

    /**
     * Lowercase order-type values meant for addOrderType.
     */
    public static final String COLLECT = "collect";
    public static final String COLLECT_SCHEDULE = "collect_schedule";
    public static final String DELIVER_TABLE = "deliver_table";
    public static final String DELIVER_ADDRESS = "deliver_address";

    /**
     * Payment-type values meant for addPaymentType.
     */
    public static final String NORTATO = "nortato";
    public static final String CASH = "cash";
    public static final String CARD = "card";

    private LatLngBounds mapBounds;
    private LatLng userLocation;

    private ArrayList<String> orderTypes = new ArrayList<>();
    private ArrayList<String> paymentTypes = new ArrayList<>();

    /**
     * Stays 0 unless setWhiteLabelOwnerId is called.
     */
    private int whiteLabelOwnerId = 0;

    public LatLngBounds getMapBounds() {
        return mapBounds;
    }

    public LatLng getUserLocation() {
        return userLocation;
    }

    public ArrayList<String> getOrderTypes() {
        return orderTypes;
    }

    public ArrayList<String> getPaymentTypes() {
        return paymentTypes;
    }

    public int getWhiteLabelOwnerId() {
        return whiteLabelOwnerId;
    }

    public void setMapBounds(LatLngBounds mapBounds) {
        this.mapBounds = mapBounds;
    }

    public void setUserLocation(LatLng userLocation) {
        this.userLocation = userLocation;
    }

    /**
     * Duplicates are kept, so adding "cash" twice puts it in the list twice.
     */
    public void addOrderType(String orderType) {
        orderTypes.add(orderType);
    }

    public void addPaymentType(String paymentType) {
        paymentTypes.add(paymentType);
    }

    public void setWhiteLabelOwnerId(int whiteLabelOwnerId) {
        this.whiteLabelOwnerId = whiteLabelOwnerId;
    }
}
