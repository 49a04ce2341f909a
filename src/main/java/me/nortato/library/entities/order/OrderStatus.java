/*
 * Order status reference data, read from JSON through the SerializedName keys and stored in the
 * ORMLite table orderstatuses keyed by the status id. The integer constants name the status ids,
 * considerClosed groups the ids that end an order, and getStringForId turns an id into a display
 * label.
 */
package me.nortato.library.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "orderstatuses")
public class OrderStatus {

    /**
     * ORMLite fills this with the orders that reference this status.
     */
    @ForeignCollectionField
    private Collection<Order> orders;

    @SerializedName("statusid")
    @DatabaseField(id = true)
    private int id;

    @SerializedName("sort_order")
    @DatabaseField
    private int sortOrder;

    @SerializedName("status_desc")
    @DatabaseField
    private String desc;

    @SerializedName("status_code")
    @DatabaseField
    private String code;

    /**
     * Without SerializedName, Gson maps this to the JSON key "active".
     */
    @DatabaseField
    private boolean active;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Collection<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Status ids that match the id field; 0 means no status.
     */
    public final static int NONE = 0, NEW = 1, STARTED = 2, READY = 3, CLOSED = 4,
            SCHEDULED = 5, PAYMENT_PENDING = 6, PAYMENT_DECLINED = 7, REFUNDED = 8, SUBMITTED = 9, REJECTED = 10;

    /**
     * A status counts as closed only for the four terminal states CLOSED, REJECTED, REFUNDED and
     * PAYMENT_DECLINED; READY, SUBMITTED and the rest are still open.
     */
    public static boolean considerClosed(int status) {
        return status == CLOSED || status == REJECTED || status == REFUNDED || status == PAYMENT_DECLINED;
    }
    /**
     * Takes separate food and drinks statuses and is closed only when both are: food CLOSED (4)
     * with drinks READY (3) gives false, while CLOSED with REFUNDED (8) gives true.
     */
    public static boolean considerClosed(int food, int drinks) {
        boolean closedFood = food == CLOSED || food == REJECTED || food == REFUNDED || food == PAYMENT_DECLINED;
        boolean closedDrinks = drinks == CLOSED || drinks == REJECTED || drinks == REFUNDED || drinks == PAYMENT_DECLINED;
        return closedFood && closedDrinks;
    }

    public static String getStringForId (int statusId) {
        String value;
        switch(statusId) {
            case NONE:
                value = "NONE";
                break;
            case NEW:
                value = "NEW";
                break;
            case STARTED:
                value = "STARTED";
                break;
            case READY:
                value = "READY";
                break;
            case CLOSED:
                value = "CLOSED";
                break;
            case SCHEDULED:
                value = "SCHEDULED";
                break;
            case PAYMENT_PENDING:
                // The two payment labels use a space where the constant names use an underscore.
                value = "PAYMENT PENDING";
                break;
            case PAYMENT_DECLINED:
                value = "PAYMENT DECLINED";
                break;
            case REFUNDED:
                value = "REFUNDED";
                break;
            case SUBMITTED:
                value = "SUBMITTED";
                break;
            case REJECTED:
                value = "REJECTED";
                break;
            default:
                // Any id outside 0 to 10 yields an empty string.
                value = "";
        }
        return value;
    }
}
