/*
 * Counts how often a venue's menu was loaded and when the last load happened. The setters only
 * store values, so the caller must read loads, add one and write it back itself.
 */
package me.nortato.library.entities.venue;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How often a venue's menu was loaded, and when last (seconds since the epoch).
 */
@DatabaseTable(tableName = "venueloads")
public class VenueLoad {
    /**
     * The database assigns this id on insert; venueId, not id, says which venue a row is for.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int venueId;

    @DatabaseField
    private int loads;

    @DatabaseField
    private long lastLoadTime;

    public int getVenueId() {
        return venueId;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public int getLoads() {
        return loads;
    }

    /**
     * Stores the count as given; nothing here increments it or checks it against the venue.
     */
    public void setLoads(int loads) {
        this.loads = loads;
    }

    public long getLastLoadTime() {
        return lastLoadTime;
    }

    public void setLastLoadTime(long lastLoadTime) {
        this.lastLoadTime = lastLoadTime;
    }
}
