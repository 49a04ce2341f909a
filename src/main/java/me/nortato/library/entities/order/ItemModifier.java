/*
 * Maps one modifier chosen for an order item to an ORMLite row in table itemmodifiers. Each row
 * links a ProductModifier to its owning OrderItem and holds a price, a sort position and two
 * flags. The productModifier reference is loaded automatically on query, while orderItem is not.
 * modifier_desc has no @DatabaseField, so it is never stored and is empty after a load unless set
 * again.
 */
package me.nortato.library.entities.order;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;

import me.nortato.library.entities.product.ProductModifier;

@DatabaseTable(tableName = "itemmodifiers")
public class ItemModifier {

    /**
     * generatedId means the database assigns the id when the row is inserted.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Auto-refresh fetches the full ProductModifier on each query. maxForeignAutoRefreshLevel = 2
     * caps how far that chain of fetches runs into its own foreign fields.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, maxForeignAutoRefreshLevel = 2, index = true)
    private ProductModifier productModifier;

    @DatabaseField
    private BigDecimal price;

    /**
     * The raw column definition makes the database delete these rows when their order item is
     * deleted. Without foreignAutoRefresh, a queried orderItem holds only its id.
     */
    @DatabaseField(foreign = true, columnDefinition = "integer references orderitems(id) on delete cascade", index = true)
    private OrderItem orderItem;

    @DatabaseField
    private int sortOrder;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private boolean enabled;

    private String modifier_desc;

    public int getId () {
        return this.id;
    }

    public BigDecimal getPrice () {
        return this.price;
    }

    public ProductModifier getProductModifier () {
        return this.productModifier;
    }

    public int getSortOrder () {
        return this.sortOrder;
    }

    public boolean isActive () {
        return this.active;
    }

    public String getModifier_desc () {
        return this.modifier_desc;
    }

    public OrderItem getOrderItem () {
        return this.orderItem;
    }

    public boolean isEnabled () {
        return this.enabled;
    }

    public void setProductModifier (final ProductModifier productModifier) {
        this.productModifier = productModifier;
    }

    public void setId (int id) {
        this.id = id;
    }

    public void setPrice (BigDecimal mPrice) {
        this.price = mPrice;
    }

    public void setOrderItem (OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void setSortOrder (int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setActive (boolean active) {
        this.active = active;
    }

    public void setEnabled (boolean enabled) {
        this.enabled = enabled;
    }

    public void setModifier_desc (String modifier_desc) {
        this.modifier_desc = modifier_desc;
    }
}
