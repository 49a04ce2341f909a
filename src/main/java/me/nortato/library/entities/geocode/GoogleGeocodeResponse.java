package me.nortato.library.entities.geocode;

import java.util.ArrayList;
import java.util.List;

/**
 * The geocoding service's reply: its status and the results, best first.
 */
public class GoogleGeocodeResponse {
    private String status;
    /**
     * Starts as an empty list, so a reply without results gives an empty list rather than null.
     */
    private List<Geocode> results = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public List<Geocode> getResults() {
        return results;
    }
}
