/*
 * Stand-in for Google Play services' fused location (the device's, not had here). There is no
 * fix until the run hands one in with FusedLocationApi.setMockLocation; it then goes to the
 * listeners and is the last location.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public class LocationServices {
    public static final Api<Api<?>> API = new Api<>("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {
        private Location last;
        private final List<LocationListener> listeners = new ArrayList<>();

        public Location getLastLocation(GoogleApiClient client) {
            return last;
        }

        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
            listeners.add(listener);
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            listeners.remove(listener);
        }

        /**
         * Works without setMockMode and tells listeners at once, unlike Play services.
         */
        public void setMockLocation(GoogleApiClient client, Location location) {
            last = location;
            for (LocationListener l : new ArrayList<>(listeners)) l.onLocationChanged(location);
        }
    }
}
