/*
 * Holds a billing address as five strings behind plain getters and setters, with no checks or
 * defaults, so any field may be null. Accessor and field names differ: getStreet reads street1,
 * getPostcode post_code and getCountryCode country_code.
 */
package me.nortato.library.entities.customer;

public class BillingAddress {
	private String street1;
	private String city;
	private String state;
	private String post_code;
	private String country_code;

	public String getStreet() {
		return street1;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getPostcode() {
		return post_code;
	}

	public String getCountryCode() {
		return country_code;
	}

	public void setStreet(String street) {
		street1 = street;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setPostcode(String postcode) {
		post_code = postcode;
	}

	public void setCountryCode(String countryCode) {
		country_code = countryCode;
	}
}
