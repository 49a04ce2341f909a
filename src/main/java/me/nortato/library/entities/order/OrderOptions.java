package me.nortato.library.entities.order;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Collects options the user chooses for an order and translates them
 * into the discrete values used when the order is created
 */
public class OrderOptions {
    /**
     * The time interval value that marks an as-soon-as-possible choice instead of a scheduled
     * slot.
     */
    private static final int ASAP = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface DispatchType {}
    /**
     * The dispatch values are plain ints; the DispatchType annotation is kept only in source and
     * checks nothing at run time.
     */
    public static final int NONE = -1;
    public static final int COLLECT = 1;
    public static final int TABLE = 2;
    public static final int DELIVER = 3;

    private @DispatchType   int dispatchType = NONE;
    private OrderSchedule.TimeSelection timeSelection;
    private DiscountCode code;
    private String table;

    public @DispatchType int getDispatchType() {
        return dispatchType;
    }

    public DiscountCode getCode() {
        return code;
    }

    public void setDispatchType(@DispatchType int dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setCode(DiscountCode code) {
        this.code = code;
    }

    public void setTimeSelection(OrderSchedule.TimeSelection timeSelection) {
        this.timeSelection = timeSelection;
    }

    /**
     * 0 for immediate - otherwise as a time
     *
     * @return the scheduled collection time for a scheduled collection,
     * or 0 when the order should be handled as soon as possible
     */
    public long getOrderCollectionTime() {
        // Only a collect order with a chosen slot can have a scheduled time; every other case
        // gives 0, meaning as soon as possible.
        if (dispatchType == COLLECT && timeSelection != null)
            if (timeSelection.getTimeInterval() == ASAP)
                return 0;
            else
                return timeSelection.getScheduledCollectionTime();
        return 0; // default to ASAP
    }

    /**
     * @return either the parsed service table number or -1 where there is none
     */
    public int getTableNumber() {
        // Integer.valueOf throws NumberFormatException when the dispatch type is TABLE and table
        // is null or not a number.
        return (dispatchType != TABLE) ? -1 : Integer.valueOf(table);
    }

    public String getDispatchTypeString () {
        String dispatchTypeString;

        switch (dispatchType) {
            case COLLECT:
                dispatchTypeString = "COLLECT";
                break;
            case TABLE :
                dispatchTypeString = "DELIVER_TABLE";
                break;
            case DELIVER:
                dispatchTypeString = "DELIVER_ADDRESS";
                break;
            case NONE:
                dispatchTypeString = "NONE";
                break;
            // Any value outside the four constants is sent as COLLECT.
            default:
                dispatchTypeString = "COLLECT";
                break;
        }
        return dispatchTypeString;
    }

}
