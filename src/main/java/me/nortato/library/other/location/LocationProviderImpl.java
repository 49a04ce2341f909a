/*
 * Keeps a cached latitude/longitude from Google Play services' fused location API and falls back
 * to the platform LocationManager when nothing is cached. The constructor starts an asynchronous
 * client connection. When it succeeds, onConnected seeds the cache and calls startLocationUpdates.
 * onLocationChanged then overwrites the cache with each new fix. getLastKnownLatLng reads that
 * shared cache. Start and stop only take effect while the client is connected.
 */
package me.nortato.library.other.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import me.nortato.library.other.NortatoLog;

public class LocationProviderImpl implements LocationProvider, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	protected GoogleApiClient mGoogleApiClient;
	protected LocationRequest mLocationRequest;
	protected LocationManager mLocationManager;
	protected boolean mRequestingLocationUpdates = false;
	protected LatLng mLastKnownLatLng;
	protected Context mContext;

	public LocationProviderImpl(Context mContext, LocationManager mLocationManager) {
		this.mContext = mContext;
		this.mLocationManager = mLocationManager;

		// This object acts as its own connection and failure listener, so onConnected and
		// onConnectionFailed report the outcome of the connect() call below.
		mGoogleApiClient = new GoogleApiClient.Builder(mContext)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(LocationServices.API)
				.build();

		mGoogleApiClient.connect();

		// Updates are asked for about every 10000 ms (10 s) but may be delivered as often as every
		// 5000 ms (5 s) when other apps request location, with balanced power and accuracy.
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(10000);
		mLocationRequest.setFastestInterval(5000);
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
	}

	@Override
	public LatLng getLastKnownLatLng() {
		// The cache is only ever written with non-null values, so once any fix has arrived it is
		// always used and the LocationManager is no longer queried.
		if (mLastKnownLatLng != null) {
			return mLastKnownLatLng;
		} else {
			return getLastKnownLatLngFromLocationManager();
		}
	}

	/**
	 * Removes location updates from the FusedLocationApi.
	 */
	public void stopLocationUpdates() {
		// If the client is not yet connected, nothing happens and the flag keeps its value;
		// callers get no error.
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.removeLocationUpdates(
					mGoogleApiClient, this);
			mRequestingLocationUpdates = false;
		}
	}

	/**
	 * Requests location updates from the FusedLocationApi.
	 */
	public void startLocationUpdates() {
		// Calls made before the connection completes do nothing; onConnected calls this again so
		// updates still begin once connected.
		if (mGoogleApiClient.isConnected()) {
			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient, mLocationRequest, this);
			mRequestingLocationUpdates = true;
		}
	}

	/**
	 * Tries the network provider first and the "gps" provider only when the network one has no
	 * fix. It returns null when neither has one.
	 */
	protected LatLng getLastKnownLatLngFromLocationManager() {
		Location lastKnownLocation = mLocationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		LatLng lastLatLng = null;
		if (lastKnownLocation != null) {
			lastLatLng = new LatLng(lastKnownLocation.getLatitude(),
					lastKnownLocation.getLongitude());
		} else {
			lastKnownLocation = mLocationManager.getLastKnownLocation("gps");
			if (lastKnownLocation != null) {
				lastLatLng = new LatLng(lastKnownLocation.getLatitude(),
						lastKnownLocation.getLongitude());
			}
		}

		return lastLatLng;
	}

	@Override
	public void onConnected(Bundle bundle) {
		NortatoLog.i(LocationProviderImpl.class, "LocationProvider Connected");

		// The fused API's last location can be null, for example when no fix exists yet; in that
		// case the cache stays as it was until onLocationChanged delivers one.
		Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
		if (lastLocation != null) {
			mLastKnownLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		startLocationUpdates();
	}

	@Override
	public void onConnectionSuspended(int i) {
		NortatoLog.i(LocationProviderImpl.class, "LocationProvider Connection Failed");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		NortatoLog.i(LocationProviderImpl.class, "LocationProvider Connection Failed");
	}

	@Override
	public void onLocationChanged(Location location) {
		// Null locations are ignored so the cache never goes back to null.
		if (location != null) mLastKnownLatLng = new LatLng(location.getLatitude(), location.getLongitude());
	}
}
