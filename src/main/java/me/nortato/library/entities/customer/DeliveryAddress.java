/*
 * Holds a delivery address that Gson reads and writes under the @SerializedName keys, while
 * transient fields stay out of JSON. Static fields keep one process-wide delivery state shared by
 * every instance: whether delivery mode is on, whether the address was confirmed, and the current
 * address. Setters return this, so an address can be built in one chain, as fromAddress does.
 * getValidityMap rechecks five fields on each call and isValid requires all of them to pass,
 * whereas toString prints street1, street2, city and post code.
 */
package me.nortato.library.entities.customer;

import android.location.Address;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

public class DeliveryAddress {

  // boolean to determine if delivery mode is active
  private static boolean isDeliveryModeActive;
  /**
   * Static and independent of currentDeliveryAddress: replacing the current address does not reset
   * it.
   */
  private static boolean hasAddressBeenConfirmed;
  private static DeliveryAddress currentDeliveryAddress;

  @SerializedName("street1")
  private String street1;
  @SerializedName("street2")
  private String street2;
  @SerializedName("city")
  private String city;
  @SerializedName("post_code")
  private String postCode;

  /**
   * Free-text extra detail. It is transient, so it is kept only in memory and never reaches JSON.
   */
  private transient String extra;

  @SerializedName("state")
  private String state;

  @SerializedName("country_code")
  private String countryCode;

  @SerializedName("phone")
  private String phone;

  /**
   * Created lazily by getValidityMap and then reused, so every call returns this same map object.
   */
  private transient HashMap<String, Boolean> addressValidityMap;

  // transient fields, not serialized
  private transient String property;
  private transient String streetNoProperty;

  /**
   * Boxed, so an unset coordinate stays null. The setters take primitive doubles, and unboxing
   * getLongitude or getLatitude before a value is set throws NullPointerException.
   */
  @SerializedName("longitude")
  private Double longitude;
  @SerializedName("latitude")
  private Double latitude;



  public static boolean isDeliveryModeActive() {
    return isDeliveryModeActive;
  }

  public static void setIsDeliveryModeActive(boolean isDeliveryModeActive) {
    DeliveryAddress.isDeliveryModeActive = isDeliveryModeActive;
  }

  public static boolean hasAddressBeenConfirmed() {
    return hasAddressBeenConfirmed;
  }

  public static void setHasAddressBeenConfirmed(boolean hasAddressBeenConfirmed) {
    DeliveryAddress.hasAddressBeenConfirmed = hasAddressBeenConfirmed;
  }

  public static DeliveryAddress getCurrentDeliveryAddress() {
    return currentDeliveryAddress;
  }

  public static void setCurrentDeliveryAddress(DeliveryAddress currentDeliveryAddress) {
    DeliveryAddress.currentDeliveryAddress = currentDeliveryAddress;
  }

  public DeliveryAddress setStreet1(String street1) {
    this.street1 = street1;
    return this;
  }

  public DeliveryAddress setStreet2(String street2) {
    this.street2 = street2;
    return this;
  }

  public DeliveryAddress setCity(String city) {
    this.city = city;
    return this;
  }

  public DeliveryAddress setPostCode(String postCode) {
    this.postCode = postCode;
    return this;
  }

  public DeliveryAddress setExtra(String extra) {
    this.extra = extra;
    return this;
  }

  public DeliveryAddress setState(String state) {
    this.state = state;
    return this;
  }

  public DeliveryAddress setCountryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  public DeliveryAddress setPhone(String phone) {
    this.phone = phone;
    return this;
  }

  public DeliveryAddress setProperty(String property) {
    this.property = property;
    return this;
  }

  public DeliveryAddress setStreetNoProperty(String streetNoProperty) {
    this.streetNoProperty = streetNoProperty;
    return this;
  }

  public DeliveryAddress setLongitude(double longitude) {
    this.longitude = longitude;
    return this;
  }

  public DeliveryAddress setLatitude(double latitude) {
    this.latitude = latitude;
    return this;
  }

  public String getStreet1() {
    return street1;
  }

  public String getStreet2() {
    return street2;
  }

  public String getCity() {
    return city;
  }

  public String getPostCode() {
    return postCode;
  }

  public String getExtra() {
    return extra;
  }

  public String getPhone() {
    return phone;
  }

  public String getState() {
    return state;
  }

  public String getCountryCode() {
    return countryCode;
  }

  public String getStreetNoProperty() {
    return streetNoProperty;
  }

  public String getProperty() {
    return property;
  }

  public Double getLongitude() {
    return longitude;
  }

  public Double getLatitude() {
    return latitude;
  }

  /**
   * Get a {@link DeliveryAddress} from an {@link Address}
   * @param googleAddress the Android {@link Address}
   * @return {@link DeliveryAddress}
   */
  public static DeliveryAddress fromAddress(Address googleAddress) {
    // Only premises and thoroughfare are copied, into property and streetNoProperty; street1,
    // street2 and phone stay null, and getValidityMap marks a null field invalid.
    return new DeliveryAddress()
        .setProperty(googleAddress.getPremises())
        .setStreetNoProperty(googleAddress.getThoroughfare())
        .setCity(googleAddress.getLocality())
        .setState(googleAddress.getAdminArea())
        .setPostCode(googleAddress.getPostalCode())
        .setCountryCode(googleAddress.getCountryCode());
  }

  /**
   * Each call overwrites all five entries of the shared map, so a map obtained earlier changes
   * when this runs again. Street1, street2, state and country code are not checked.
   */
  public HashMap<String, Boolean> getValidityMap() {
    if (addressValidityMap == null) {
      addressValidityMap = new HashMap<>();
    }
    // A null field is invalid. Street, property and post code need one word character followed by
    // up to 30 word characters, hyphens or spaces, so 1 to 31 characters in all.
    addressValidityMap.put("streetNoProperty", streetNoProperty != null && streetNoProperty.matches("^[\\w][\\w- ]{0,30}$"));
    addressValidityMap.put("property", property != null && property.matches("^[\\w][\\w- ]{0,30}$"));
    // A city is runs of letters (ASCII or U+0080 to U+024F) joined by a hyphen, a space, an
    // apostrophe, or any character followed by a space. "St. Louis" and "Saint-Denis" pass, while
    // digits or a trailing separator fail.
    addressValidityMap.put("city", city != null
        && city.matches("^([a-zA-Z\\u0080-\\u024F]+(?:. |-| |\'))*[a-zA-Z\\u0080-\\u024F]+$"));
    addressValidityMap.put("postCode", postCode != null && postCode.matches("^[\\w][\\w- ]{0,30}$"));
    // The phone is only checked for being non-empty; any characters pass.
    addressValidityMap.put("phone", phone != null && !phone.isEmpty());

    return addressValidityMap;
  }

  /**
   * Unboxing never meets a missing key, because getValidityMap has just written all five. An
   * address from fromAddress has no phone, so it stays invalid until setPhone is called.
   */
  public boolean isValid() {
    HashMap<String, Boolean> validityMap = getValidityMap();
    return validityMap.get("streetNoProperty")
        && validityMap.get("property")
        && validityMap.get("city")
        && validityMap.get("postCode")
        && validityMap.get("phone");
  }

  /**
   * Joins the non-null parts with ", ": street1 "1 High St", city "Leeds" and a null post code
   * give "1 High St, Leeds". Property and streetNoProperty are left out, and an address with all
   * four fields null gives an empty string.
   */
  @Override
  public String toString() {
    ArrayList<String> list = new ArrayList<>();
    if (street1 != null) {
      list.add(street1);
    }
    if (street2 != null) {
      list.add(street2);
    }
    if (city != null) {
      list.add(city);
    }
    if (postCode != null) {
      list.add(postCode);
    }

    return TextUtils.join(", ", list);
  }
}
