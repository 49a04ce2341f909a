/*
 * Collects the receipt's values into one object. Separate steps call the setters, so any value not
 * yet set reads as null, or 0 for status. The getters return exactly what was stored.
 */
package me.nortato.library.entities.order;

import java.util.List;

/**
 * What the receipt screen shows, filled in parts: the title from the stored history, the money and
 * items from the server's order.
 */
public class OrderHistoryViewData {
    /**
     * The money values are Strings, not numbers, so whoever calls the setters decides their
     * format; this class does no arithmetic or rounding.
     */
    private String code, title, date, cardNumber, discount, fees, gratuity, subtotal, tax, total, currencyCode;
    /**
     * setItems stores the list reference as passed, so later changes to that list also show
     * through getItems.
     */
    private List<OrderItem> items;
    /**
     * Stays 0 until setStatus is called; nothing here gives its values a meaning.
     */
    private int status;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getCardNumber() { return cardNumber; }
    public void setCardNumber(String cardNumber) { this.cardNumber = cardNumber; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
    public String getFees() { return fees; }
    public void setFees(String fees) { this.fees = fees; }
    public String getGratuity() { return gratuity; }
    public void setGratuity(String gratuity) { this.gratuity = gratuity; }
    public String getSubtotal() { return subtotal; }
    public void setSubtotal(String subtotal) { this.subtotal = subtotal; }
    public String getTax() { return tax; }
    public void setTax(String tax) { this.tax = tax; }
    public String getTotal() { return total; }
    public void setTotal(String total) { this.total = total; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public List<OrderItem> getItems() { return items; }
    public void setItems(List<OrderItem> items) { this.items = items; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
