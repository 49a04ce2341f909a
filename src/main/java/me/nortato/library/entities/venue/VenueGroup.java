/*
 * Pairs integer ids with string names for venue group kinds, using -1 for UNDEFINED; nothing here
 * converts one form to the other.
 */
package me.nortato.library.entities.venue;

public class VenueGroup {

    public static final int UNDEFINED_ID = -1;
    public static final String UNDEFINED = "UNDEFINED";

    public static final int BAR_ID = 1;
    public static final String BAR = "BAR";

    public static final int RESTAURANT_ID = 2;
    public static final String RESTAURANT = "RESTAURANT";

    public static final int CAFE_ID = 3;
    public static final String CAFE = "CAFE";

}
