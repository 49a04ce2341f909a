/*
 * Category row for the productcategories table, read from JSON and stored with ORMLite, forming a
 * tree. Each row points to its parent through a foreign column, and ORMLite fills subCategories
 * with the rows that point back to it. From JSON, children arrive nested under sub_categories,
 * while parentCategory has no SerializedName. Nothing in this class sets one side of the link from
 * the other, so setParentCategory must be called to link a child to its parent.
 */
package me.nortato.library.entities.product;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "productcategories")
public class ProductCategory {

    @SerializedName("category_code")
    @DatabaseField
    private String code;

    @SerializedName("category_desc")
    @DatabaseField
    private String desc;

    /**
     * Refreshed automatically, so loading a category also loads its parent chain up to ORMLite's
     * auto-refresh depth limit.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true, index = true)
    private ProductCategory parentCategory;

    /**
     * ORMLite fills this from rows whose parentCategory column holds this id, lazily by default.
     * When the object comes from JSON, it holds the parsed sub_categories list instead.
     */
    @SerializedName("sub_categories")
    @ForeignCollectionField
    private Collection<ProductCategory> subCategories;

    /**
     * Primary key taken as given. Its long type matches Product.productCategoryId.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * A second numeric identity kept apart from id, with no JSON key mapping, so Gson reads
     * globalId.
     */
    @DatabaseField
    private int globalId;

    @DatabaseField
    private boolean active;

    @SerializedName("sort_order")
    @DatabaseField
    private int sortOrder;

    /**
     * Filled from the product_group_id key and indexed in the table.
     */
    @SerializedName("product_group_id")
    @DatabaseField(index = true)
    private int groupId;

    /**
     * No SerializedName, so Gson reads a key named venueId; the column is indexed.
     */
    @DatabaseField(index = true)
    private int venueId;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public ProductCategory getParentCategory() {
        return parentCategory;
    }

    public Collection<ProductCategory> getSubCategories() {
        return subCategories;
    }

    public long getId() {
        return id;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getVenueId() {
        return venueId;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isActive(){
        return active;
    }

    public int getGlobalId() {
        return globalId;
    }

    public void setCode(String category_code) {
        this.code = category_code;
    }

    public void setDesc(String category_desc) {
        this.desc = category_desc;
    }

    public void setParentCategory(ProductCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setSubCategories(Collection<ProductCategory> sub_categories) {
        this.subCategories = sub_categories;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGlobalId(int globalId) {
        this.globalId = globalId;
    }
}
