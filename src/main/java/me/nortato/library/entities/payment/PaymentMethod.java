/*
 * Card payment details kept in snake_case field names, converted to and from PaymentCard. The
 * PaymentCard constructor copies a stored card into this shape, building a fresh BillingAddress
 * from the card's address parts. toCard goes the other way: it creates a new PaymentCard, always
 * marks it active and attaches the current session customer. Card number and CVV can be set but
 * have no getters, and neither conversion reads or writes them, so within this class they are only
 * carried.
 */
package me.nortato.library.entities.payment;

import me.nortato.library.entities.customer.BillingAddress;
import me.nortato.library.http.customer.NortatoSession;

public class PaymentMethod {

    /**
     * Null unless set directly or built by the PaymentCard constructor; toCard checks for null
     * before copying address parts.
     */
    private BillingAddress billing_address_attributes;
    private String card_number;
    private String cvv;
    private String expiry_month;
    private String expiry_year;
    private String first_name;
    private String last_name;
    private String brand;
    private int id;

    /**
     * Display form of the number, kept apart from card_number; both conversions copy this one and
     * never the full number.
     */
    private String masked_card_number;

    public BillingAddress getBillingAddress() {
        return billing_address_attributes;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billing_address_attributes = billingAddress;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setFirstName(String first_name) {
        this.first_name = first_name;
    }

    public void setLastName(String last_name) {
        this.last_name = last_name;
    }

    public void setExpiryMonth(String expiry_month) {
        this.expiry_month = expiry_month;
    }

    public void setExpiryYear(String expiry_year) {
        this.expiry_year = expiry_year;
    }

    public void setCardNumber(String card_number) {
        this.card_number = card_number;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getMaskedCardNumber() {
        return masked_card_number;
    }

    public void setMaskedCardNumber(String maskedCardNumber) {
        this.masked_card_number = maskedCardNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The card's line1 becomes the address street and its country becomes the country code.
     * card_number and cvv are left null here.
     */
    public PaymentMethod(PaymentCard card) {
        this.id = card.getId();
        this.billing_address_attributes = new BillingAddress();
        billing_address_attributes.setCity(card.getCity());
        billing_address_attributes.setCountryCode(card.getCountry());
        billing_address_attributes.setPostcode(card.getPostcode());
        billing_address_attributes.setState(card.getState());
        billing_address_attributes.setStreet(card.getLine1());
        this.expiry_month = card.getMonth();
        this.expiry_year = card.getYear();
        this.first_name = card.getFirstName();
        this.last_name = card.getLastName();
        this.masked_card_number = card.getMaskedCardNumber();
        this.brand = card.getBrand();
    }

    public PaymentMethod() {

    }

    /**
     * The customer is read from the session at the moment of the call, not stored on this object.
     * When billing_address_attributes is null, the card's address fields keep whatever a new
     * PaymentCard starts with.
     */
    public PaymentCard toCard(){
        PaymentCard paymentCard = new PaymentCard();
        paymentCard.setActive(true);
        paymentCard.setBrand(brand);
        paymentCard.setFirstName(first_name);
        paymentCard.setLastName(last_name);
        paymentCard.setId(id);
        paymentCard.setMaskedCardNumber(masked_card_number);
        paymentCard.setYear(expiry_year);
        paymentCard.setMonth(expiry_month);
        paymentCard.setCustomer(NortatoSession.getCurrentCustomer());
        if(billing_address_attributes != null){
            paymentCard.setCity(billing_address_attributes.getCity());
            paymentCard.setCountry(billing_address_attributes.getCountryCode());
            paymentCard.setLine1(billing_address_attributes.getStreet());
            paymentCard.setPostcode(billing_address_attributes.getPostcode());
            paymentCard.setState(billing_address_attributes.getState());
        }


        return paymentCard;
    }
}
