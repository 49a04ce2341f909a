package me.nortato.library.entities.order;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

/**
 * One past order of the customer, as the history list shows it; time is in milliseconds since the
 * epoch.
 */
@DatabaseTable(tableName = "orderhistory")
public class OrderHistory {
    /**
     * The primary key is not generated, so the loaded id is what keys the row.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private long time;

    @DatabaseField
    private String code;

    @DatabaseField
    private String venue;

    @DatabaseField
    private String currency;

    /**
     * BigDecimal keeps the amount exact: 12.10 stays 12.10, with no binary rounding.
     */
    @DatabaseField
    private BigDecimal payment;

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getCode() {
        return code;
    }

    public String getVenue() {
        return venue;
    }

    public String getCurrency() {
        return currency;
    }

    public BigDecimal getPayment() {
        return payment;
    }
}
