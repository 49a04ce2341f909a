/*
 * Holds a name and postal address fields for changing a stored card. Each setter returns the same
 * instance so calls can be chained, and any field never set stays null.
 */
package me.nortato.library.entities.payment;

public class PaymentCardUpdate {

    private String name;
    private String street;
    private String city;
    private String postCode;

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }

    /**
     * Returns this so a caller can write new PaymentCardUpdate().setName(n).setCity(c) in one
     * expression.
     */
    public PaymentCardUpdate setName(String name) {
        this.name = name;
        return this;
    }

    public PaymentCardUpdate setStreet(String street) {
        this.street = street;
        return this;
    }

    public PaymentCardUpdate setCity(String city) {
        this.city = city;
        return this;
    }

    public PaymentCardUpdate setPostCode(String postCode) {
        this.postCode = postCode;
        return this;
    }
}
