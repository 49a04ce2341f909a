package me.nortato.library.entities.venue;

import java.io.Serializable;

/**
 * Where a venue is: its coordinates and postal address.
 */
public class Location implements Serializable {
    /**
     * Plain doubles, so a missing coordinate reads as 0.0, not null.
     */
    private double latitude;
    private double longitude;
    private Address address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
