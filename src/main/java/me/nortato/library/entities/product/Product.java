/*
 * Product row for the products table, parsed from JSON through the SerializedName keys and stored
 * with ORMLite. It links to a ProductCategory, to ProductModifier rows and to an unstored Venue.
 * Besides plain accessors it derives display values: whether any modifier is active, a wine test
 * on the category description, a drawable for the glass or bottle serving, and a price string.
 * That string shows a min to max range when both bounds are positive and differ, and otherwise the
 * single price in the venue's currency.
 */
package me.nortato.library.entities.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

import me.nortato.library.R;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.Utils;

@DatabaseTable(tableName = "products")
public class Product {

    private static final int WINE_CATEGORY = 2;
    /**
     * Placed between the formatted minimum and maximum in the range string, giving for example
     * "5.00 - 12".
     */
    private static final String PRICE_SEPARATOR = " - ";

    /**
     * Primary key taken as given. It is distinct from productId, which comes from the product_id
     * key.
     */
    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private boolean active;

    @SerializedName("product_desc")
    @DatabaseField
    private String desc;

    @SerializedName("product_name")
    @DatabaseField(canBeNull = false)
    private String name;

    /**
     * Loaded together with the product, and limited to one refresh level, so the category's own
     * foreign parent is not loaded further. isWine depends on this category being present.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 1, index = true)
    private ProductCategory category;

    /**
     * Has no DatabaseField, so after a database load venue is null until setVenue is called.
     */
    private Venue venue;

    @SerializedName("venue_id")
    @DatabaseField(index = true)
    private int venueId;

    /**
     * Kept separately from the category object; nothing here keeps the two in step.
     */
    @SerializedName("product_category_id")
    @DatabaseField(index = true)
    private long productCategoryId;

    @SerializedName("product_id")
    @DatabaseField(index = true)
    private int productId;

    @DatabaseField
    private int preparation_time;

    /**
     * Expose only matters to a Gson instance built to skip unexposed fields. canBeNull false means
     * ORMLite rejects an insert that has no price.
     */
    @Expose
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC, canBeNull = false)
    private BigDecimal price;

    /**
     * No SerializedName, so the JSON keys are price_min and price_max. A null in either one turns
     * off the range display.
     */
    @DatabaseField
    private BigDecimal price_min;

    @DatabaseField
    private BigDecimal price_max;

    @SerializedName("tax_amount")
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal taxAmount;

    /**
     * The JSON key here is isFree, the field name itself.
     */
    @DatabaseField
    private boolean isFree;

    @SerializedName("orders_accepted")
    @DatabaseField
    private boolean ordersAccepted;

    @SerializedName("tax_included")
    @DatabaseField
    private boolean taxIncluded;

    @SerializedName("in_stock")
    @DatabaseField
    private boolean inStock;

    @SerializedName("image_thumb_url")
    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private int sortOrder;

    @DatabaseField
    private float popularity;

    /**
     * Not persisted. It is only filled from the modifiers_status key in JSON.
     */
    @SerializedName("modifiers_status")
    private Collection<ProductModifier> productModifierStatus;

    /**
     * From a database load, ORMLite fills this with ProductModifier rows whose product column
     * points here. From JSON it holds the product_modifiers list as parsed.
     */
    @SerializedName("product_modifiers")
    @ForeignCollectionField
    private Collection<ProductModifier> productModifiers;

    /**
     * hasGlass and hasBottle together pick the drawable in imageResourceForTypeOfServing.
     */
    @DatabaseField
    private boolean hasGlass;

    @DatabaseField
    private boolean hasBottle;

    public int getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getVenueId() {
        return venueId;
    }

    public int getProductId() {
        return productId;
    }

    public long getProductCategoryId() {
        return productCategoryId;
    }

    public int getPreparationTime() {
        return preparation_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public float getPopularity() {
        return popularity;
    }

    public ProductCategory getCategory() {
        return category;
    }

    public Venue getVenue() {
        return venue;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getMinPrice() {
        return price_min;
    }

    public BigDecimal getMaxPrice() {
        return price_max;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public Collection<ProductModifier> getProductModifierStatus() {
        return productModifierStatus;
    }

    public Collection<ProductModifier> getProductModifiers() {
        return productModifiers;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isInStock() {
        return inStock;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public boolean isOrdersAccepted() {
        return ordersAccepted;
    }

    public boolean isActive() {
        return active;
    }

    public boolean comesWithGlass() {
        return hasGlass;
    }

    public boolean comesWithBottle() {
        return hasBottle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(ProductCategory productCategory) {
        this.category = productCategory;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setInStock(boolean inStock) {
        this.inStock = inStock;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOrdersAccepted(boolean ordersAccepted) {
        this.ordersAccepted = ordersAccepted;
    }

    public void setPopularity(float popularity) {
        this.popularity = popularity;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setProductModifiers(Collection<ProductModifier> productModifiers) {
        this.productModifiers = productModifiers;
    }

    public void setMinPrice(BigDecimal min_price) {
        this.price_min = min_price;
    }

    public void setMaxPrice(BigDecimal max_price) {
        this.price_max = max_price;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductModifierStatus(Collection<ProductModifier> productModifierStatus) {
        this.productModifierStatus = productModifierStatus;
    }

    public void setPreparationTime(int preparation_time) {
        this.preparation_time = preparation_time;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public void setProductCategoryId(long id) {
        this.productCategoryId = id;
    }

    public void setHasGlass(boolean hasGlass) {
        this.hasGlass = hasGlass;
    }

    public void setHasBottle(boolean hasBottle) {
        this.hasBottle = hasBottle;
    }

    /**
     * Stops at the first active modifier. Returns false when the collection is null, empty or
     * holds no active entry. On a lazy database collection, each step of the loop reads from the
     * database.
     */
    public boolean hasActiveProductModifiers() {
        if (productModifiers != null && !productModifiers.isEmpty()) {
            for (ProductModifier pm : productModifiers) {
                if (pm.isActive()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Case-sensitive substring test, so "RED WINE" gives true and "Red wine" gives false. Throws
     * NullPointerException when category or its desc is null.
     */
    public boolean isWine(){
        return category.getDesc().contains("WINE");
    }

    /**
     * Both flags give wineboth, bottle alone gives winebottle, and glass alone gives wineglass. -1
     * means there is no image for this product.
     */
    public int imageResourceForTypeOfServing(){
        if(hasGlass && hasBottle){
            return R.drawable.wineboth;
        } else if(hasBottle){
            return R.drawable.winebottle;
        } else if(hasGlass){
            return R.drawable.wineglass;
        }
        return -1;
    }

    /**
     * In the range case only the minimum goes through Utils.formatPrice with the currency code;
     * the maximum is formatted by DecimalFormat alone. With min 5, max 12.5 and the currency added
     * to the minimum, the result is the formatted 5, then " - ", then "12.50". venue must be
     * non-null in both branches.
     */
    public String getMaxMinFormattedPrice(Venue venue) {
        String result;
        if (shouldDisplayMaxMin()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(Utils.formatPrice(this.price_min, venue.getCurrencyCode())).append(PRICE_SEPARATOR);

            // format the maximum price and see if its wholenumber or not
            String format = "0.00";
            // When Utils reports the maximum as a whole amount, the decimals are dropped: 12.00
            // prints as "12", and 12.5 prints as "12.50".
            if (Utils.isWholeDenomination(price_max))
                format = "0";

            DecimalFormat df = new DecimalFormat(format);
            // The maximum is converted to float before formatting, so it is rounded as a float,
            // not as the exact BigDecimal.
            stringBuilder.append(df.format(this.price_max.floatValue()));
            result = stringBuilder.toString();
        } else {
           result = Utils.formatPrice(this.price, venue.getCurrencyCode());
        }

        return result;
    }

    /**
     * A range is shown only when both bounds exist, both are above zero and they differ in value.
     * compareTo ignores scale, so 5.0 against 5.00 counts as equal and falls back to the single
     * price, as does a zero or negative bound.
     */
    private boolean shouldDisplayMaxMin() {
        return price_max != null &&
                price_min != null &&
                !(price_max.floatValue() <= 0) &&
                !(price_min.floatValue() <= 0) &&
                price_min.compareTo(price_max) != 0;
    }

    /**
     * Lists six fields, one per line; category, modifiers and venue are left out.
     */
    @Override
    public String toString() {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("name: ").append(this.name).append("\n");
        stringBuilder.append("id: ").append(this.id).append("\n");
        stringBuilder.append("price: ").append(this.price).append("\n");
        stringBuilder.append("desc: ").append(this.desc).append("\n");
        stringBuilder.append("category_id: ").append(this.productCategoryId).append("\n");
        stringBuilder.append("orders_accepted: ").append(this.ordersAccepted).append("\n");

        return stringBuilder.toString();
    }
}
