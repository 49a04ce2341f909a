/*
 * Holds a discount lookup for a venue. The Builder sets only the four @Expose fields (order total,
 * venue id, voucher code, QR code). The six other fields have getters only and are filled by Gson
 * through their @SerializedName keys. It implements Serializable, so an instance can be written
 * out whole.
 */
package me.nortato.library.entities.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class DiscountCode implements Serializable {
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("discount_amount")
    private BigDecimal discountAmount;
    @SerializedName("discount_desc")
    private String discountDesc;
    @SerializedName("discount_type")
    private String discountType;
    @SerializedName("discount_value")
    private BigDecimal discountValue = BigDecimal.ZERO;
    @SerializedName("payment_amount")
    private BigDecimal paymentAmount = BigDecimal.ZERO;

    @Expose
    @SerializedName("order_total")
    private BigDecimal orderTotal;
    @Expose
    @SerializedName("venue_id")
    private int venueId;
    @Expose
    @SerializedName("voucher_code")
    private String voucherCode;
    @Expose
    @SerializedName("qr_code")
    private String qrCode;

    public int getVenueId () {
        return this.venueId;
    }

    public String getQrCode () {
        return this.qrCode;
    }

    public String getVoucherCode () {
        return this.voucherCode;
    }

    public String getDiscountDesc () {
        return this.discountDesc;
    }

    public String getCurrencyCode () {
        return this.currencyCode;
    }

    public String getDiscountType () {
        return this.discountType;
    }

    public BigDecimal getOrderTotal () {
        return this.orderTotal;
    }

    public BigDecimal getDiscountAmount () {
        return this.discountAmount;
    }

    public BigDecimal getPaymentAmount () {
        return this.paymentAmount;
    }

    public BigDecimal getDiscountValue () {
        return this.discountValue;
    }

    /**
     * Lets Gson run the field initializers above.
     */
    private DiscountCode() {
    }

    /**
     * Copies only the four exposed fields, mapping the builder's orderAmount to orderTotal. The
     * other fields keep their initial values: ZERO for discountValue and paymentAmount, and null
     * for the rest.
     */
    private DiscountCode(Builder builder) {
        orderTotal = builder.orderAmount;
        venueId = builder.venueId;
        voucherCode = builder.voucherCode;
        qrCode = builder.qrCode;
    }

    public static class Builder {
        /**
         * Unlike the optional fields below, it has no explicit default, and build() does not check
         * it, so leaving it unset gives venue id 0.
         */
        private int venueId;
        // optional
        private BigDecimal orderAmount = BigDecimal.ZERO;
        private String qrCode = null;
        private String voucherCode = null;

        /**
         * Passing null replaces the ZERO default and yields a null orderTotal.
         */
        public Builder orderAmount (BigDecimal orderAmount) {
            this.orderAmount = orderAmount;
            return this;
        }

        public Builder venueId (int venueId) {
            this.venueId = venueId;
            return this;
        }

        public Builder qrCode (String qrCode) {
            this.qrCode = qrCode;
            return this;
        }

        public Builder voucherCode (String voucherCode) {
            this.voucherCode = voucherCode;
            return this;
        }

        public DiscountCode build() {
            return new DiscountCode(this);
        }
    }
}
