/*
 * Event carrying the id of the venue whose order action was clicked, set at construction.
 */
package me.nortato.library.events;

public class VenueListOrderClickEvent {

    public int getVenueId() {
        return venueId;
    }

    private int venueId;

    public VenueListOrderClickEvent(int venueId) {
        this.venueId = venueId;
    }
}
