package me.nortato.library.entities.venue;

import java.io.Serializable;

/**
 * A venue's postal address; the field names are the JSON keys.
 */
public class Address implements Serializable {
    private String street1;
    private String street2;
    private String city;
    /**
     * The snake-case names are the JSON keys, so renaming a field stops it being parsed.
     */
    private String post_code;
    private String country_code;

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getCity() {
        return city;
    }

    public String getCountry_code() {
        return country_code;
    }
}
