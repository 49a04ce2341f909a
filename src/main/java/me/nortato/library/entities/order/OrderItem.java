/*
 * Stores one basket line, a product with a quantity, tied to an Order row through ORMLite, and
 * prices it with its modifiers. Modifiers exist in two forms. Stored ItemModifier rows are
 * eager-loaded with the item. A pending in-memory set of ProductModifiers is what
 * Order.addItemsToOrder copies into new ItemModifier rows. getPriceIncludingModifiers combines
 * both with the product's base price.
 */
package me.nortato.library.entities.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductModifier;

@DatabaseTable(tableName = "orderitems")
public class OrderItem {

	public static final int MAX_PRODUCT_COUNT = 99;

	@DatabaseField(generatedId = true)
	private int id;

	/**
	 * Loaded together with the item, one level deep, so each ItemModifier is available without
	 * another query.
	 */
	@Expose
	@SerializedName("item_modifiers")
	@ForeignCollectionField(eager = true, maxEagerLevel = 1)
	private Collection<ItemModifier> itemModifiers;

	@SerializedName("venueproductid")
	private int venueProductId;

	@Expose
	@DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
	private Product product;

	@Expose
	@DatabaseField
	private int quantity;

	@DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
	private OrderStatus status;

	@DatabaseField
	private int sortOrder;

	@SerializedName("product_name")
	private String itemName;

	@Expose
	@SerializedName("item_tax")
	@DatabaseField
	private BigDecimal itemTax;

	@SerializedName("item_total")
	private BigDecimal itemTotal;

	@SerializedName("item_price")
	private BigDecimal itemPrice;

	@DatabaseField
	private boolean active;

	/**
	 * Not a column. A HashSet drops duplicates by equality, and the set is read by
	 * Order.addItemsToOrder to create modifier rows.
	 */
	private Set<ProductModifier> productModifiers = new HashSet<>();

	public OrderItem() {}

	/**
	 * A new line starts at quantity 1 with zero tax.
	 */
	public OrderItem(Product product) {
		this.product = product;
		this.quantity = 1;
		this.itemTax = BigDecimal.ZERO;
	}

	public int getId() {
		return id;
	}

	public int getVenueProductId() {
		return venueProductId;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public BigDecimal getItemPrice() {
		return itemPrice == null ? BigDecimal.ZERO : itemPrice;
	}

	public BigDecimal getItemTax() {
		return itemTax == null ? BigDecimal.ZERO : itemTax;
	}

	public BigDecimal getItemTotal() {
		return itemTotal == null ? BigDecimal.ZERO : itemTotal;
	}

	public Order getOrder() {
		return order;
	}

	public String getItemName() {
		return itemName;
	}

	public Product getProduct() {
		return product;
	}

	public OrderStatus getStatus() {
		return status;
	}

	public Collection<ItemModifier> getItemModifiers() {
		return itemModifiers;
	}

	public Set<ProductModifier> getModifiers() {
		return productModifiers;
	}

	/**
	 * Without foreignAutoRefresh, an Order loaded through this field carries only its id.
	 */
	@DatabaseField(columnDefinition = "integer references orders(id) on delete cascade",
			foreign = true,
			index = true)
	private Order order;

	public boolean isActive() {
		return active;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public void setStatus(OrderStatus status) {
		this.status = status;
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

	public void setProduct(Product product) {
		this.product = product;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void addQuantity() {
		this.quantity++;
	}

	/**
	 * Quantity never goes below zero; calling this at 0 does nothing.
	 */
	public void subQuantity() {
		if (this.quantity > 0) {
			this.quantity--;
		}
	}

	public void addAllModifiers(List<ProductModifier> modifiers) {
		this.productModifiers.addAll(modifiers);
	}

	/**
	 * Calculates the price for a particular item including all the modifiers (eager load)
	 * @return the item price of a particular product, including its modifiers, {@link java.math.BigDecimal}
	 */
	public BigDecimal getPriceIncludingModifiers() {
		// Override modifiers replace this base price, and the last one iterated wins. All other
		// modifiers add to a separate running total. Both stored and pending modifiers count. With
		// a base of 5.00, an override of 6.00 and an extra 0.50, the result is 6.00 + 0.50 = 6.50.
		BigDecimal productBasePrice = product.getPrice();
		BigDecimal totalModifierPrice = BigDecimal.ZERO;

		if (getItemModifiers() != null) {
			for (ItemModifier itemModifier : getItemModifiers()) {

				// Determines if the modifier price should override the main price of the order item
				if (itemModifier.getProductModifier().getModifierCategory().isOverridePrice()) {
					productBasePrice = itemModifier.getPrice();
				} else {
					totalModifierPrice = totalModifierPrice.add(itemModifier.getPrice());
				}

			}
		}

		// Pending modifiers are priced as well, so a line not yet saved shows its full cost.
		for (ProductModifier productModifier : getModifiers()) {

			if (productModifier.getModifierCategory().isOverridePrice()) {
				productBasePrice = productModifier.getPrice();
			} else {
				totalModifierPrice = totalModifierPrice.add(productModifier.getPrice());
			}

		}

		return productBasePrice.add(totalModifierPrice);
	}

}
