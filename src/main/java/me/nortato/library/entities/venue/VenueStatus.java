/*
 * Defines venue statuses as pairs of an integer id from 1 to 8 and a string name, and converts an
 * id to its name. Venue compares its status field against these strings to decide whether the
 * venue takes orders.
 */
package me.nortato.library.entities.venue;

public class VenueStatus {

    public static final int CLOSED_ID = 1;
    public static final String CLOSED = "CLOSED";

    public static final int OPEN_ID = 2;
    public static final String OPEN = "OPEN";

    public static final int LAST_CALL_ID = 3;
    public static final String LAST_CALL = "LAST_CALL";

    public static final int SERVICE_CLOSED_ID = 4;
    public static final String SERVICE_CLOSED = "SERVICE_CLOSED";

    public static final int COMING_SOON_ID = 5;
    public static final String COMING_SOON = "COMING_SOON";

    public static final int RECOMMENDED_ID = 6;
    public static final String RECOMMENDED = "RECOMMENDED";

    public static final int ENQUIRY_ID = 7;
    public static final String ENQUIRY = "ENQUIRY";

    public static final int DELETED_ID = 8;
    public static final String DELETED = "DELETED";

    /**
     * Returns the name for a known id; for example, 3 gives LAST_CALL. Any id outside 1 to 8, such
     * as 0 or -1, matches no case, and since there is no default the method returns null, so
     * callers must handle null.
     */
    public static String venueStatusStringFromId(int statusId) {

        String status = null;

        // Every case ends with a break, so each id makes exactly one assignment.
        switch (statusId) {
            case VenueStatus.CLOSED_ID:
                status = VenueStatus.CLOSED;
                break;
            case VenueStatus.OPEN_ID:
                status = VenueStatus.OPEN;
                break;
            case VenueStatus.LAST_CALL_ID:
                status = VenueStatus.LAST_CALL;
                break;
            case VenueStatus.SERVICE_CLOSED_ID:
                status = VenueStatus.SERVICE_CLOSED;
                break;
            case VenueStatus.COMING_SOON_ID:
                status = VenueStatus.COMING_SOON;
                break;
            case VenueStatus.RECOMMENDED_ID:
                status = VenueStatus.RECOMMENDED;
                break;
            case VenueStatus.ENQUIRY_ID:
                status = VenueStatus.ENQUIRY;
                break;
            case VenueStatus.DELETED_ID:
                status = VenueStatus.DELETED;
                break;
        }

        return status;
    }
}
