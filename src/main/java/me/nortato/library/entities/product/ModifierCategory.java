/*
 * Modifier category row for the modifiercategories table, filled by Gson from JSON through the
 * SerializedName keys and stored with ORMLite. ORMLite gathers the category's ProductModifier rows
 * into a foreign collection through the modifiers' own modifierCategory column. Selection rules
 * are kept as plain flags and counts, and nothing in this class enforces them.
 */
package me.nortato.library.entities.product;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "modifiercategories")
public class ModifierCategory {

    /**
     * The JSON key category_desc maps to desc. The database column keeps the Java field name,
     * since DatabaseField gives none.
     */
    @SerializedName("category_desc")
    @DatabaseField
    private String desc;

    @DatabaseField
    private boolean active;

    /**
     * Primary key taken from the data rather than generated, so the same id always refers to the
     * same row.
     */
    @DatabaseField(id = true)
    private int id;

    @SerializedName("mandatory_select")
    @DatabaseField
    private boolean mandatorySelect;

    @SerializedName("multi_select")
    @DatabaseField
    private boolean multiSelect;

    @SerializedName("sort_order")
    @DatabaseField
    private int sortOrder;

    @SerializedName("override_price")
    @DatabaseField
    private boolean overridePrice;

    /**
     * Stored exactly as received. There is no check that minSelection is at most maxSelection, or
     * that either matches multiSelect or mandatorySelect.
     */
    @SerializedName("max_selection")
    @DatabaseField
    private int maxSelection;

    @SerializedName("min_selection")
    @DatabaseField
    private int minSelection;

    /**
     * ORMLite fills this with ProductModifier rows whose modifierCategory column holds this id.
     * The collection is lazy by default, so iterating it queries the database. It has no
     * SerializedName, so Gson reads a key named productModifiers.
     */
    @ForeignCollectionField
    private Collection<ProductModifier> productModifiers;

    public int getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isOverridePrice() {
        return overridePrice;
    }

    public boolean isMandatorySelect() {
        return mandatorySelect;
    }

    public boolean isMultiSelect(){
        return multiSelect;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public boolean isActive() {
        return active;
    }

    public Collection<ProductModifier> getProductModifiers() {
        return productModifiers;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public int getMinSelection() {
        return minSelection;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMandatorySelect(boolean mandatorySelect) {
        this.mandatorySelect = mandatorySelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void setOverridePrice(boolean overridePrice) {
        this.overridePrice = overridePrice;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setProductModifiers(Collection<ProductModifier> productModifiers) {
        this.productModifiers = productModifiers;
    }
}
