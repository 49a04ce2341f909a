/*
 * Stores one basket order per venue through ORMLite and maps its fields to and from JSON with Gson
 * names. Most members are plain values with getters and setters; fees, fee total, delivery address
 * and product group statuses have no column, so they are only ever filled from JSON.
 * addItemsToOrder finds or creates the order row for a venue. It then either raises the quantity
 * of a stored item with the same product and the same modifiers, or inserts the item plus one
 * ItemModifier row per chosen modifier. A static slot holds a current order for the whole process,
 * apart from the database.
 */
package me.nortato.library.entities.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.DatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.nortato.library.database.order.ItemModifierDb;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.database.order.OrderItemDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.product.ProductModifier;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.NortatoLog;

@DatabaseTable(tableName = "orders")
public class Order {

    private static Order sOrder;

    public static Order getCurrentOrder() {
        return sOrder;
    }

    public static void setCurrentOrder(Order order) {
        sOrder = order;
    }

    /**
     * Assigned by the database on create. addItemsToOrder deletes stale orders by this key, and
     * item rows reference it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private Customer customer;

    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private PaymentCard paymentCard;

    /**
     * Lookup key in addItemsToOrder. If several rows share a venue, only the first one returned is
     * used.
     */
    @DatabaseField(index = true)
    @SerializedName("venueid")
    private int venueId;

    /**
     * Separate from the generated id above: this is read from JSON and changed only through
     * setOrderID, never assigned by the database.
     */
    @SerializedName("orderid")
    @DatabaseField
    private int orderid;

    @Expose
    @SerializedName("table_number")
    @DatabaseField
    private int tableNumber;

    @SerializedName("ordered_time")
    @DatabaseField
    private long orderedTime;

    @Expose
    @SerializedName("scheduled_collection_time")
    @DatabaseField
    private long scheduledCollectionTime;

    @DatabaseField
    @SerializedName("collection_code")
    private String collectionCode;

    /**
     * BIG_DECIMAL_NUMERIC stores the amount in a numeric column rather than as text.
     */
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    @SerializedName("tax_total")
    private BigDecimal taxTotal;

    @Expose
    @SerializedName("discount_amount")
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal discountAmount;

    @Expose
    @SerializedName("payment_amount")
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal paymentAmount;

    @SerializedName("fee_total")
    private BigDecimal feesTotal;

    @SerializedName("fees")
    private ArrayList<Fee> fees;

    @Expose
    @SerializedName("order_total")
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal orderTotal;

    /**
     * Starts at zero, but a load from JSON or the table can still write null, which is why
     * getTipAmount guards against it.
     */
    @Expose
    @SerializedName("tip_amount")
    @DatabaseField(dataType = DataType.BIG_DECIMAL_NUMERIC)
    private BigDecimal tipAmount = BigDecimal.ZERO;

    @Expose
    @SerializedName("voucher_code")
    @DatabaseField
    private String voucherCode;

    @SerializedName("currency_code")
    @DatabaseField
    private String currencyCode;

    @Expose
    @SerializedName("payment_type")
    @DatabaseField
    private String paymentType;

    /**
     * The food and drink ids are the pair passed to OrderStatus.considerClosed when
     * addItemsToOrder decides whether a stored order can still take items.
     */
    @DatabaseField
    private int orderStatusId;

    @DatabaseField
    private int foodStatusId;

    @DatabaseField
    private int drinkStatusId;

    /**
     * JSON only; no column stores it.
     */
    @SerializedName("delivery_address")
    private DeliveryAddress deliveryAddress;

    /**
     * Filled only from the JSON key product_group_status; not kept in the table.
     */
    @SerializedName("product_group_status")
    private ArrayList<Status> productGroupStatuses;

    public class Status {

        private int statusid;

        private int staffid;

        private int groupid;

        private String status_code;

        private String group_desc;

        Status() {
        }

        public int getStatusid() {
            return statusid;
        }

        public void setStatusid(int statusid) {
            this.statusid = statusid;
        }

        public int getStaffid() {
            return staffid;
        }

        public void setStaffid(int staffid) {
            this.staffid = staffid;
        }

        public int getGroupid() {
            return groupid;
        }

        public void setGroupid(int groupid) {
            this.groupid = groupid;
        }

        public String getStatus_code() {
            return status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getGroup_desc() {
            return group_desc;
        }

        public void setGroup_desc(String group_desc) {
            this.group_desc = group_desc;
        }

    }

    /**
     * Read from the JSON key order_type. addItemsToOrder sets DELIVER_ADDRESS on a brand-new order
     * when delivery mode is active.
     */
    @SerializedName("order_type")
    @DatabaseField
    private String dispatchType;

    /**
     * With foreignAutoRefresh, the whole OrderStatus row is loaded whenever the order is read, not
     * just its id.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, index = true)
    private OrderStatus orderStatus;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private int sortOrder;

    /**
     * Neither a column nor given a serialized name, so it lives only in memory or under its plain
     * field name in JSON.
     */
    private Status status;


    /**
     * Eager loading fills this with the order's item rows as soon as the order is queried.
     */
    @ForeignCollectionField(eager = true)
    @SerializedName("order_items")
    @Expose
    private Collection<OrderItem> basketItems;

    public Order() {

    }

    public int getId() {
        return id;
    }

    public int getVenueId() {
        return venueId;
    }

    public String getCollectionCode() {
        return collectionCode;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public long getOrderedTime() {
        return orderedTime;
    }

    /**
     * Null becomes zero so callers can add to the result without a check; most other amount
     * getters return null as stored.
     */
    public BigDecimal getPaymentAmount() {
        return paymentAmount == null ? BigDecimal.ZERO : paymentAmount;

    }

    public BigDecimal getOrderTotal() {
        return orderTotal;
    }

    public long getScheduledCollectionTime() {
        return scheduledCollectionTime;
    }

    public int getTableNumber() {
        return tableNumber;
    }

    public BigDecimal getTipAmount() {
        return tipAmount == null ? BigDecimal.ZERO : tipAmount;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public Collection<OrderItem> getBasketItems() {
        return basketItems;
    }

    public Customer getCustomer() {
        return customer;
    }

    public PaymentCard getPaymentCard() {
        return paymentCard;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public ArrayList<Status> getProductGroupStatuses() {
        return productGroupStatuses;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public int getOrderStatusId() {
        return orderStatusId;
    }

    public int getFoodStatusId() {
        return foodStatusId;
    }

    public int getDrinkStatusId() {
        return drinkStatusId;
    }

    public int getOrderID() {
        return orderid;
    }

    public Status getStatus() {
        return status;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    public String getDispatchType() {
        return dispatchType;
    }

    public boolean isActive() {
        return active;
    }

    public BigDecimal getTaxTotal() {
        return taxTotal;
    }

    public ArrayList<Fee> getFees() {
        return fees;
    }

    public BigDecimal getFeesTotal() {
        return feesTotal;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setCollectionCode(String collectionCode) {
        this.collectionCode = collectionCode;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setOrderedTime(long orderedTime) {
        this.orderedTime = orderedTime;
    }

    public void setOrderTotal(BigDecimal orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public void setScheduledCollectionTime(long scheduledCollectionTime) {
        this.scheduledCollectionTime = scheduledCollectionTime;
    }

    public void setTableNumber(int tableNumber) {
        this.tableNumber = tableNumber;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setPaymentCard(PaymentCard paymentCard) {
        this.paymentCard = paymentCard;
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

    public void setOrderID(int orderid) {
        this.orderid = orderid;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setOrderStatus(OrderStatus status) {
        this.orderStatus = status;
    }

    public void setVenueId(int venue_id) {
        this.venueId = venue_id;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setOrderStatusId(int orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public void setFoodStatusId(int foodStatusId) {
        this.foodStatusId = foodStatusId;
    }

    public void setDrinkStatusId(int drinkStatusId) {
        this.drinkStatusId = drinkStatusId;
    }

    public void setDispatchType(String dispatchType) {
        this.dispatchType = dispatchType;
    }

    public void setTaxTotal(BigDecimal taxTotal) {
        this.taxTotal = taxTotal;
    }

    public void setTipAmount(BigDecimal tipAmount) {
        this.tipAmount = tipAmount;
    }

    /*
    Returns true if add was successful, false if not
     */
    public static boolean addItemsToOrder(Venue venue, OrderItem item) {

        // A working copy of the item's pending modifiers, used both to match stored rows and to
        // create ItemModifier rows.
        List<ProductModifier> mods = new ArrayList<>(item.getModifiers());
        // Set to true only after every database step has finished. Any exception skips it, so the
        // method returns false.
        boolean added = false;
        try{
            Order order;
            // Becomes true once a stored row's quantity has been raised; a new item row is
            // inserted only while it stays false.
            boolean handled = false;
            /*
            * If an order exists for this venue then get it. Else create a new one
            * */
            try {
                // Counting first keeps queryForFirst from being reached when no row exists for
                // this venue.
                if (OrderDb.getDAO().queryBuilder().where().eq("venueId", venue.getId()).countOf() > 0) {
                    order = OrderDb.getDAO().queryBuilder().where().eq("venueId", venue.getId()).queryForFirst();
                    // Items are not added to an order whose food and drink statuses count as
                    // closed. The stored order is replaced instead.
                    if(OrderStatus.considerClosed(order.getFoodStatusId(),order.getDrinkStatusId())){
                        NortatoLog.w(Order.class, "Cannot add products to order as order seems to be in progress");
                        NortatoLog.w(Order.class,"Removing order. Generating new");

                        // Removes the old row by its generated id before a fresh order is created
                        // for the same venue.
                        DeleteBuilder<Order, Integer> deleteBuilder = OrderDb.getDAO().deleteBuilder();
                        deleteBuilder.where().eq("id", order.getId());
                        deleteBuilder.delete();

                        //We need a new order
                        order = new Order();
                        order.setVenueId(venue.getId());
                        order.setCurrencyCode(venue.getCurrencyCode());
                        // create assigns the generated id, which the item's foreign order column
                        // needs below.
                        OrderDb.getDAO().create(order);
                    }
                }
                else {
                    order = new Order();
                    order.setVenueId(venue.getId());
                    order.setCurrencyCode(venue.getCurrencyCode());

                    // Delivery mode is checked only on this branch, not when a closed order is
                    // replaced above.
                    if (DeliveryAddress.isDeliveryModeActive()) {
                        order.setDispatchType("DELIVER_ADDRESS");
                    }
                    OrderDb.getDAO().create(order);
                }

            }catch(Exception e) {
                // A failure while finding or creating the order returns before the item is
                // touched.
                return false;
            }
                // The item is linked first so that the query below and any later insert use this
                // order's id.
                item.setOrder(order);

                /*
                * If the same product exists for this order then update its quantity
                * */
                List<OrderItem> previousItems =
                        OrderItemDb.getDAO().queryBuilder().where().eq("product_id",item.getProduct()).
                                and().eq("order_id", order).query();

                // The query above returns every item row in this order with the same product,
                // whatever its modifiers.
                NortatoLog.d(Order.class, "Found " + previousItems.size() + " instances of product");

                // A row matches only if it has as many modifiers as the new item and matchMods
                // accepts them. Each matching row gets the new quantity added in the database, so
                // stored quantity 2 plus an added quantity 1 writes 3. The in-memory row keeps its
                // old value.
                if(previousItems.size() > 0 && mods != null) {
                    for(OrderItem oi: previousItems) {
                        /* Since we eager load modifiers we can use the orderItem*/
                        if(oi.getItemModifiers().size() == mods.size() && matchMods(oi.getItemModifiers(), mods)) {
                            UpdateBuilder<OrderItem, Integer> updateBuilder = OrderItemDb.getDAO().updateBuilder();
                            updateBuilder.where().eq("id", oi.getId());
                            updateBuilder.updateColumnValue("quantity",oi.getQuantity() + item.getQuantity()); // amount to the column's value
                            updateBuilder.update();
                            handled = true;
                        }
                    }
                }
                /* When we have the item but we have no mods*/
                else if( previousItems.size() > 0 && mods ==null){
                    if(previousItems.size()>1){
                        NortatoLog.w(Order.class,"previousItems.size() was expected to be 1 but was actually " + previousItems.size());
                    }else{
                        NortatoLog.d(Order.class,"previousItems.size() working as expected");
                    }
                    for(OrderItem oi: previousItems) {
                        UpdateBuilder<OrderItem, Integer> updateBuilder = OrderItemDb.getDAO().updateBuilder();
                        updateBuilder.where().eq("id", oi.getId());
                        updateBuilder.updateColumnValue("quantity",oi.getQuantity() + item.getQuantity()); // amount to the column's value
                        updateBuilder.update();
                        handled = true;
                    }
                }
                // No row was updated, so the item is saved as a new row.
                if(!handled) {

                    // The item row must exist, with its id, before modifier rows can reference it.
                    OrderItemDb.getDAO().createOrUpdate(item);
                    if (mods != null) {
                        Dao<ItemModifier, Integer> itemModifierDao = ItemModifierDb.getDAO();
                        for (ProductModifier m : mods) {

                            // Each row copies the modifier's price as it is now, so the price
                            // stays with the order item.
                            ItemModifier itemModifier = new ItemModifier();
                            itemModifier.setProductModifier(m);
                            itemModifier.setOrderItem(item);
                            itemModifier.setPrice(m.getPrice());

                            itemModifierDao.create(itemModifier);
                        }
                    }
                }

            added = true;
        }catch(Exception e){

        }
        return added;

    }

    /**
     * Returns true when every stored modifier's ProductModifier id appears somewhere in mods.
     * Together with the size check before the call, this makes order irrelevant: stored {3,5}
     * matches new {5,3}, while stored {3,5} against new {3,7} fails at 5.
     */
    private static boolean matchMods(Collection<ItemModifier> itemModifiers,
                                     List<ProductModifier> mods) {

        for(ItemModifier itemModifier: itemModifiers) {
            ProductModifier p = itemModifier.getProductModifier();
            boolean match = false;
            for(ProductModifier pm: mods) {
                if(p.getId() == pm.getId()) {
                    match = true;
                    break;
                }
            }
            if(!match) return false;
        }

        return true;
    }

    /**
     * True for payment types CASH and CARD; false for null or any other value.
     */
    public boolean isUnPaid() {
        return paymentType!= null ? (paymentType.equals("CASH") | paymentType.equals("CARD")): false;
    }

    /**
     * Holds one entry of the JSON fees list. It is static, so Gson can build it without an
     * enclosing Order.
     */
    public static class Fee {
        private String description;
        private BigDecimal amount;

        public Fee() {}

        public Fee(String description, BigDecimal amount) {
            this.description = description;
            this.amount = amount;
        }

        public String getDescription() {
            return description;
        }

        public BigDecimal getAmount() {
            return amount;
        }
    }

}
