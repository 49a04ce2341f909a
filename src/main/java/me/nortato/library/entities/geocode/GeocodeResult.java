package me.nortato.library.entities.geocode;

/**
 * City, country name and country code found for an address; a part not found is "".
 */
public class GeocodeResult {
    public final String city;
    public final String country;
    public final String countryCode;

    /**
     * Nothing here checks for null; the "" for a missing part rests on the callers.
     */
    public GeocodeResult(String city, String country, String countryCode) {
        this.city = city;
        this.country = country;
        this.countryCode = countryCode;
    }
}
