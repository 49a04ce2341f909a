/*
 * Carries the outcome of an order check as one of three int codes, plus an optional list of
 * unavailable products.
 */
package me.nortato.library.entities.order;

public class OrderCheckResult {

    public static final int SUCCESS = 0;

    public static final int CLOSED = 1;

    public static final int PRODUCT_UNAVAILABLE = 2;

    private int result;

    /**
     * Set only by the two-argument constructor; otherwise null.
     */
    private String unavailableProducts;

    public int getResult() {
        return result;
    }

    public String getUnavailableProducts() {
        return unavailableProducts;
    }

    public OrderCheckResult(int result) {
        this.result = result;
    }

    public OrderCheckResult(int result , String unavailableProducts) {
        this.result = result;
        this.unavailableProducts = unavailableProducts;
    }

}
