/*
 * Holds one venue as Gson fills it from JSON, with the SerializedName annotations mapping JSON
 * keys onto fields. It works out which order and payment options the venue offers by checking its
 * order-type and payment-type string lists, and whether it takes orders by checking its status
 * against VenueStatus strings. A static slot holds one process-wide current venue that callers set
 * and read. The nested settings class holds per-venue options whose getters or initial values
 * supply defaults when the JSON leaves them out.
 */
package me.nortato.library.entities.venue;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import me.nortato.library.entities.product.ProductGroup;

public class Venue implements Serializable {

    /**
     * Shared current venue for the whole process; it stays null until setCurrentVenue is called,
     * which is why the getter is Nullable.
     */
    private static Venue sVenue;
    private int id;
    private String name, group, status, default_product_group, time_zone;
    @SerializedName("currency_code") private String currencyCode;
    @SerializedName("description") private String desc;
    @SerializedName("image_thumb_url") private String imageThumbUrl;
    @SerializedName("image_banner_url") private String imageBannerUrl;
    private double estimatedDistance;
    private boolean active;
    private Location location;
    @SerializedName("order_types") private ArrayList<String> orderTypes;
    @SerializedName("payment_types") private ArrayList<String> paymentTypes;
    /**
     * The initial value covers JSON with no settings key, but an explicit null in the JSON can
     * still leave this null, so getSettings guards it.
     */
    @SerializedName("settings") private VenueSettings settings = new VenueSettings();
    private ProductGroup[] productGroups;
    /**
     * Maps a social app key such as "twitter" or "facebook" to the venue's username there;
     * generateTweet and getFacebookUsername read it.
     */
    @SerializedName("social_apps") private HashMap<String, String> socialAppUsernames;

@Nullable
    public static Venue getCurrentVenue() {
        return sVenue;
    }

    public static void setCurrentVenue(Venue venue) {
        sVenue = venue;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setEstimatedDistance(double estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public void setProductGroups(ProductGroup[] productGroups) {
        this.productGroups = productGroups;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public String getGroup() {
        return group;
    }

    public String getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    public double getEstimatedDistance() {
        return estimatedDistance;
    }

    public String getVenueDefaultProductGroup() {
        return default_product_group;
    }

    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    public String getImageBannerUrl() {
        return imageBannerUrl;
    }
    
    public String getTime_zone() { return time_zone; }

    public ArrayList<String> getOrderTypes() {
        return orderTypes;
    }

    public ArrayList<String> getPaymentTypes() {
        return paymentTypes;
    }

    public ProductGroup[] getProductGroups() {
        return productGroups;
    }

    /**
     * A null field yields a new default instance each call, so its defaults apply (popular
     * category shown, CVV optional, zero minimum), but a setter called on that instance is not
     * kept.
     */
    public VenueSettings getSettings() {
        return settings == null ? new VenueSettings() : settings;
    }

    /**
     * The four order-type checks use ArrayList.contains, so they match only these exact uppercase
     * strings, case included.
     */
    public boolean isCollectionAllowed() {
        return orderTypes.contains("COLLECT");
    }

    public boolean isSchedulingAllowed() {
        return orderTypes.contains("COLLECT_SCHEDULE");
    }

    public boolean isTableServiceAllowed() {
        return orderTypes.contains("DELIVER_TABLE");
    }

    public boolean isDeliveryAllowed() {
        return orderTypes.contains("DELIVER_ADDRESS");
    }

    /**
     * True only for OPEN or LAST_CALL; CLOSED, SERVICE_CLOSED and every other status give false.
     */
    public boolean isAcceptingOrders() {
        return status.equals(VenueStatus.OPEN) || status.equals(VenueStatus.LAST_CALL);
    }

    public String generateTweet() {
        if (socialAppUsernames.containsKey("twitter")) {
            return "@Nortato @" + socialAppUsernames.get("twitter");
        } else {
            return "@Nortato";
        }
    }

/**
 * Joins the non-null parts in the order street1, street2, city, country code; for example "1 High
 * St", null, "Leeds", "GB" gives "1 High St, Leeds, GB". Only null parts are skipped, so an empty
 * part still adds a separator, and with all parts null the result is an empty string.
 */
public String getAddressString() {
    Address address = location.getAddress();

    ArrayList<String> addressTokens = new ArrayList<String>();

    if (address.getStreet1() != null) addressTokens.add(address.getStreet1());
    if (address.getStreet2() != null) addressTokens.add(address.getStreet2());
    if (address.getCity() != null) addressTokens.add(address.getCity());
    if (address.getCountry_code() != null) addressTokens.add(address.getCountry_code());

    return TextUtils.join(", ", addressTokens);
}

    public boolean isTabsAllowed() {
        return paymentTypes.contains("TAB");
    }

    /**
     * True when CASH or CARD is listed; the single bar evaluates both lookups before combining
     * them.
     */
    public boolean isPayOnArrivalAllowed() {
        return paymentTypes.contains("CASH") | paymentTypes.contains("CARD");
    }

    /**
     * Returns null when there is no location, so map code must check before using the result.
     */
    public LatLng getLatLng() {
        if(location != null) {
            return new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            return null;
        }
    }

    public String getFacebookUsername() {
        if(socialAppUsernames.containsKey("facebook")) {
            return socialAppUsernames.get("facebook");
        } else {
            return null;
        }
    }

    /**
     * This is not the negation of isAcceptingOrders: a CLOSED venue with order types gives false
     * here and also false there.
     */
    public boolean doesntAcceptOrders() {
        return getStatus().equals(VenueStatus.COMING_SOON) ||
                getStatus().equals(VenueStatus.RECOMMENDED) ||
                getOrderTypes().isEmpty();
    }

    /* venue settings */
    public static class VenueSettings implements Serializable {
        @SerializedName("collection_time_interval")
        private int collectionTimeInterval;
        @SerializedName("default_product_group_id")
        private int defaultProductGroupId;
        @SerializedName("delivery_radius_km")
        private double deliveryRadiusKm;
        @SerializedName("tips_allowed")
        private boolean tipsAllowed;
        /**
         * These start true and stay true when the JSON omits the key, because Gson builds the
         * object through its no-argument constructor, which runs the field initializers.
         */
        @SerializedName("show_popular_category")
        private boolean showPopularCategory = true;
        @SerializedName("show_popular_subcategory")
        private boolean showPopularSubCategory = true;
        @SerializedName("cvv_mandatory")
        private boolean cvvMandatory = false;
        /**
         * Null when the JSON omits the key; getMinimumOrderTotal turns null into zero, meaning no
         * minimum.
         */
        @SerializedName("min_order_total")
        private BigDecimal minimumOrderTotal;
        @SerializedName("barcode_collection")
        private boolean barcodeCollection = false;

        public int getCollectionTimeInterval() {
            return collectionTimeInterval;
        }

        public boolean isTipsAllowed() {
            return tipsAllowed;
        }

        public int getDefaultProductGroupId() {
            return defaultProductGroupId;
        }

        public double getDeliveryRadiusKm() {
            return deliveryRadiusKm;
        }

        public boolean isShowPopularCategory() {
            return showPopularCategory;
        }

        public boolean isShowPopularSubCategory() {
            return showPopularSubCategory;
        }

        public boolean isCvvMandatory() {
            return cvvMandatory;
        }

        public BigDecimal getMinimumOrderTotal() {
            return minimumOrderTotal == null ? BigDecimal.ZERO : minimumOrderTotal;
        }

        public boolean isBarcodeCollection() {
            return barcodeCollection;
        }

        /**
         * The only setter in the settings, and the change lasts only on a settings object held by
         * a venue, not on the default that getSettings creates.
         */
        public void setBarcodeCollection(boolean barcodeCollection) {
            this.barcodeCollection = barcodeCollection;
        }
    }


}
