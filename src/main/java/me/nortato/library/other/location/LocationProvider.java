/*
 * Supplies the last known map coordinates and switches continuous location updates on or off.
 */
package me.nortato.library.other.location;

import com.google.android.gms.maps.model.LatLng;

public interface LocationProvider {
	public LatLng getLastKnownLatLng();
	void stopLocationUpdates();
	void startLocationUpdates();
}
