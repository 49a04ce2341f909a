/*
 * Option that can be added to a product, stored in productmodifiers and filled from JSON. Its
 * product column feeds Product.productModifiers, and its modifierCategory column feeds
 * ModifierCategory.productModifiers. mostPopular is a flag set by callers that is never persisted.
 * Most fields have only getters, so their values come from parsing or a database load.
 */
package me.nortato.library.entities.product;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

@DatabaseTable(tableName = "productmodifiers")
public class ProductModifier {

    /**
     * Primary key taken as given, separate from modifierId, which comes from the modifier_id key.
     */
    @DatabaseField(id = true)
    private long id;

    @SerializedName("modifier_id")
    @DatabaseField
    private int modifierId;

    /**
     * The JSON category id, kept apart from the modifierCategory object and not synchronised with
     * it.
     */
    @SerializedName("modifier_category_id")
    @DatabaseField
    private int modifierCategoryId;

    @SerializedName("modifier_desc")
    @DatabaseField
    private String modifierDescription;

    @SerializedName("active")
    @DatabaseField
    private boolean active;

    @SerializedName("venue_product_id")
    @DatabaseField
    private int venueProductId;

    @DatabaseField
    private float popularity;

    /**
     * Not auto-refreshed, so after a load the product holds only its id until a DAO refreshes it.
     * The column also lets Product gather its modifiers.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = false)
    private Product product;

    @DatabaseField
    @SerializedName("default_selected")
    private boolean selectedByDefault;

    @SerializedName("sort_order")
    @DatabaseField
    private int sortOrder;

    /**
     * No SerializedName, so the JSON key is price. It may be null when absent.
     */
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal price;

    /**
     * Loaded with the modifier, one level deep, so the category's own foreign fields are not
     * followed further.
     */
    @DatabaseField(maxForeignAutoRefreshLevel = 1, foreignAutoRefresh = true, foreign = true)
    private ModifierCategory modifierCategory;

    /**
     * Has no DatabaseField, so it is false on every freshly loaded or parsed modifier.
     */
    private boolean mostPopular = false;

    public float getPopularity() {
        return popularity;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public long getId() {
        return id;
    }

    public int getModifierId() {
        return modifierId;
    }

    public int getModifierCategoryId() {
        return modifierCategoryId;
    }

    public String getModifierDescription() {
        return modifierDescription;
    }

    public boolean isActive() {
        return active;
    }

    public Product getProduct() {
        return product;
    }

    public int getVenueProductId() {
        return venueProductId;
    }

    public ModifierCategory getModifierCategory() {
        return modifierCategory;
    }

    public boolean isMostPopular() {
        return mostPopular;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isSelectedByDefault() {
        return selectedByDefault;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setModifierCategory(ModifierCategory modifierCategory) {
        this.modifierCategory = modifierCategory;
    }

    public void setMostPopular(boolean mostPopular) {
        this.mostPopular = mostPopular;
    }
}
