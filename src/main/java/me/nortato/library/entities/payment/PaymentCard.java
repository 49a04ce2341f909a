/*
 * Maps one stored card both to an ORMLite row and to the server's JSON, with SerializedName giving
 * the JSON keys that differ from the field names. The helpers at the end build display text and an
 * icon from the stored fields.
 */
package me.nortato.library.entities.payment;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Locale;

import me.nortato.library.R;
import me.nortato.library.entities.customer.Customer;

/**
 * A stored payment card of the customer, as the server returns it: only the masked number is
 * known to the app.
 */
@DatabaseTable(tableName = "paymentcards")
public class PaymentCard {

    /**
     * id is the primary key and is not generated, so the card keeps the id the server sent.
     */
    @DatabaseField(id = true)
    private int id;

    /**
     * transient keeps Gson from reading or writing the customer, so a card parsed from JSON has
     * none until setCustomer. ORMLite stores only the customer's id and, with foreignAutoRefresh,
     * loads the customer when the card is queried.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private transient Customer customer;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private String brand;

    @SerializedName("first_name") @DatabaseField
    private String firstName;

    @SerializedName("last_name") @DatabaseField
    private String lastName;

    @SerializedName("masked_card_number") @DatabaseField
    private String maskedCardNumber;

    /**
     * The expiry month and year stay as Strings, exactly as the JSON gives them.
     */
    @SerializedName("expiry_month") @DatabaseField
    private String month;

    @SerializedName("expiry_year") @DatabaseField
    private String year;

    /**
     * Read from the JSON key street1.
     */
    @SerializedName("street1") @DatabaseField
    private String line1;

    @DatabaseField
    private String city;

    @DatabaseField
    private String state;

    @SerializedName("post_code") @DatabaseField
    private String postcode;

    /**
     * Read from the JSON key country_code, so this field holds a code, not a country name.
     */
    @SerializedName("country_code") @DatabaseField
    private String country;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public Customer getCustomer() { return customer; }
    public void setCustomer(Customer customer) { this.customer = customer; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getMaskedCardNumber() { return maskedCardNumber; }
    public void setMaskedCardNumber(String maskedCardNumber) { this.maskedCardNumber = maskedCardNumber; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getLine1() { return line1; }
    public void setLine1(String line1) { this.line1 = line1; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPostcode() { return postcode; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    /**
     * String concatenation turns a null part into the word "null", so a card with no first name
     * gives "null Smith".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    /** The name as a card shows it: initial and last name, "J. SMITH". */
    public String getShortName() {
        // A null or empty first name gives no initial, so only the last name shows, as in "SMITH".
        // A null last name gives "" rather than "null". Upper-casing uses the device locale.
        String initial = firstName == null || firstName.isEmpty() ? "" : firstName.charAt(0) + ". ";
        return (initial + (lastName == null ? "" : lastName)).toUpperCase(Locale.getDefault());
    }

    /** "MM/YYYY", as the expiry field takes it. */
    public String getExpiryString() {
        // Joins the stored strings with no padding or checks; a null part shows as "null".
        return month + "/" + year;
    }

    /**
     * Lower-cases with Locale.US so the test does not change with the device language. It matches
     * on substrings in order: "MasterCard" contains "master", and "American Express" contains
     * "american". A null or unmatched brand gives the generic icon.
     */
    public int getBrandIcon() {
        String b = brand == null ? "" : brand.toLowerCase(Locale.US);
        if (b.contains("visa")) return R.drawable.card_visa;
        if (b.contains("master")) return R.drawable.card_mastercard;
        if (b.contains("amex") || b.contains("american")) return R.drawable.card_amex;
        return R.drawable.card_generic;
    }
}
