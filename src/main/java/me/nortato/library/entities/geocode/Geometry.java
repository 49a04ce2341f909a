/*
 * Wraps one result's point; location is null when the reply has no location object.
 */
package me.nortato.library.entities.geocode;

/**
 * Where a geocoding result lies.
 */
public class Geometry {
    private LatLngLiteral location;

    public LatLngLiteral getLocation() {
        return location;
    }

    public static class LatLngLiteral {
        public double lat;
        public double lng;
    }
}
