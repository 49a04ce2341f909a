/*
 * Builds the request body for submitting an order: a constructor copies venue, customer, table,
 * schedule and basket data out of an Order into Gson-annotated fields, then toJSON serializes the
 * whole object graph. Nested private classes mirror the nested JSON objects for the customer, its
 * payment method, each basket line and each line's modifiers. The constructor taking only an Order
 * zeroes every order-level amount and gives the customer an empty payment method. The one taking a
 * CVV and an EncryptionKey copies the order's totals and attaches the chosen card. Both add basket
 * items through addOrderItem in basket order.
 */
package me.nortato.library.entities.order;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.notifications.MessageReceivingService;

public class OrderJson {

    @SerializedName("venueid")
    private int venueId;

    /**
     * Has no SerializedName, so it is written under the field name "customer"; it carries push
     * token, app version, public key and payment method.
     */
    private Customer customer; // defined below

    @SerializedName("order_items")
    private ArrayList<OrderItemJSON> orderItems = new ArrayList<>();

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("voucher_code")
    private String voucherCode;

    @SerializedName("order_total")
    private BigDecimal orderTotal;

    @SerializedName("tax_total")
    private BigDecimal taxTotal;

    @SerializedName("delivery_address")
    private DeliveryAddress deliveryAddress;

    @SerializedName("tip_amount")
    private BigDecimal tipAmount;

    @SerializedName("payment_amount")
    private BigDecimal paymentAmount;

    @SerializedName("discount_amount")
    private BigDecimal discountAmount = BigDecimal.ZERO;

    @SerializedName("table_number")
    private Integer tableNumber;

    @SerializedName("scheduled_collection_time")
    private long scheduledCollectionTime;

    @SerializedName("tab_account_id")
    private Integer tabAccountId;

    @SerializedName("order_type")
    private String orderType;
    

    /**
     * Produces a body whose order-level amounts are all zero while each line still carries its own
     * price, total and tax. The push token and app version come from static app-wide sources, not
     * from the order.
     */
    public OrderJson(Order order) {
        this.venueId = order.getVenueId();

        customer = new Customer();
        customer.setPushToken(MessageReceivingService.getToken());
        customer.setAppVersion(NortatoApplication.getAppVersion());

        // Without a customer on the order, public_key stays null and is omitted.
        if (order.getCustomer() != null) {
            customer.setPublicKey(order.getCustomer().getPublicKey());
        }

        // All fields of this PaymentMethod stay null, so default Gson writes payment_method as an
        // empty object rather than leaving the key out.
        customer.paymentMethod = new PaymentMethod();

        if (order.getTableNumber() > 0) {
            tableNumber = order.getTableNumber();
        }

        // Only "DELIVER_ADDRESS", the string OrderOptions.getDispatchTypeString gives for DELIVER,
        // pulls in the current delivery address; any other type leaves delivery_address null and
        // absent.
        if (order.getDispatchType() != null && order.getDispatchType().equals("DELIVER_ADDRESS")) {
            this.setDeliveryAddress(DeliveryAddress.getCurrentDeliveryAddress());
        }
        this.scheduledCollectionTime = order.getScheduledCollectionTime();

        currencyCode = order.getCurrencyCode();
        voucherCode = order.getVoucherCode();
        // order_type carries the raw dispatch string, such as "DELIVER_TABLE" or "COLLECT".
        orderType = order.getDispatchType();

        this.orderTotal = BigDecimal.ZERO;
        this.taxTotal = BigDecimal.ZERO;
        this.tipAmount = BigDecimal.ZERO;
        this.discountAmount = BigDecimal.ZERO;
        this.paymentAmount = BigDecimal.ZERO;

        for (OrderItem orderItem : order.getBasketItems()) {
            this.addOrderItem(orderItem);
        }
    }

    /**
     * Copies the order's own totals and, when a card is chosen, a payment method. It sets neither
     * order_type nor delivery_address, so both are absent from the JSON it produces.
     */
    public OrderJson (Order order, String cvv, EncryptionKey key) {
        this.venueId = order.getVenueId();

        customer = new Customer();
        customer.setPushToken(MessageReceivingService.getToken());
        customer.setAppVersion(NortatoApplication.getAppVersion());

        if (order.getCustomer() != null) {
            customer.setPublicKey(order.getCustomer().getPublicKey());
        }

        // With no card, customer.paymentMethod stays null and payment_method is omitted entirely,
        // unlike the empty object the other constructor sends.
        if (order.getPaymentCard() != null) {
            this.setPaymentMethod(order.getPaymentCard().getId(), cvv, key);
        }

        if (order.getTableNumber() > 0) {
            tableNumber = order.getTableNumber();
        }
        this.scheduledCollectionTime = order.getScheduledCollectionTime();

        currencyCode = order.getCurrencyCode();
        voucherCode = order.getVoucherCode();

        // Copied as returned; any total the order gives as null is dropped from the JSON.
        this.orderTotal = order.getOrderTotal();
        this.taxTotal = order.getTaxTotal();
        this.tipAmount = order.getTipAmount();
        this.discountAmount = order.getDiscountAmount();
        this.paymentAmount = order.getPaymentAmount();

        for (OrderItem orderItem : order.getBasketItems()) {
            this.addOrderItem(orderItem);
        }
    }


    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Use the data from a payment card in our payment object to initialise
     * our payment method
     */
    public void setPaymentMethod (int paymentCardId, String cvv, EncryptionKey key){
        // The card is sent by id; when a CVV is given it is sent encrypted with the key, and the
        // key's id goes with it in forward_encryption_key_id.
        PaymentMethod paymentMethod = new PaymentMethod();
        paymentMethod.setId(paymentCardId);
        // With a null CVV only id is set, and cvv and forward_encryption_key_id are omitted.
        if (cvv != null) {
            try {
                paymentMethod.setCvv(key.encryptString(cvv));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            paymentMethod.setForwardEncryptionKeyId(key.getId());
        }
        // Replaces any payment method the customer already had, including the empty one from the
        // first constructor.
        this.customer.setPaymentMethod(paymentMethod);
    }

    /**
     * Converts one basket line, copying product id, quantity and the three amounts, and adds one
     * Modifier per item modifier in the same order before appending the line to order_items.
     */
    public void addOrderItem (OrderItem orderItem){

        OrderItemJSON orderItemJSON = new OrderItemJSON();
        orderItemJSON.setVenueProductId(orderItem.getProduct().getId());
        orderItemJSON.setQuantity(orderItem.getQuantity());
        orderItemJSON.setItemPrice(orderItem.getItemPrice());
        orderItemJSON.setItemTotal(orderItem.getItemTotal());
        orderItemJSON.setItemTax(orderItem.getItemTax());

        // A line with two modifiers yields two item_modifiers entries; a line with none never
        // creates the list, so item_modifiers is absent rather than an empty array.
        for (ItemModifier itemModifier : orderItem.getItemModifiers()) {
            Modifier modifierJson = new Modifier();
            modifierJson.setModifierId(itemModifier.getProductModifier().getModifierId());
            modifierJson.setCategoryId(itemModifier.getProductModifier().getModifierCategoryId());
            modifierJson.setModifierPrice(itemModifier.getProductModifier().getPrice());
            orderItemJSON.addItemModifier(modifierJson);
        }

        this.orderItems.add(orderItemJSON);
    }

    /**
     * Builds a default Gson on each call, which skips null fields and writes BigDecimal values as
     * JSON numbers; the output reflects the object's state at the moment of the call.
     */
    public String toJSON () {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(this);
    }

    private static class OrderItemJSON {

        @SerializedName("venueproductid")
        private long venueProductId;

        @SerializedName("quantity")
        private int quantity;

        @SerializedName("item_price")
        private BigDecimal itemPrice;

        @SerializedName("item_total")
        private BigDecimal itemTotal;

        @SerializedName("item_tax")
        private BigDecimal itemTax;


        @SerializedName("item_modifiers")
        private ArrayList<Modifier> itemModifiers;

        public void setVenueProductId(long venueProductId) {
            this.venueProductId = venueProductId;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public void setItemPrice(BigDecimal itemPrice) {
            this.itemPrice = itemPrice;
        }

        public void setItemTotal(BigDecimal itemTotal) {
            this.itemTotal = itemTotal;
        }

        public void setItemTax(BigDecimal itemTax) {
            this.itemTax = itemTax;
        }

        public void addItemModifier (Modifier itemModifier) {
            // Created on first add, so lines without modifiers keep this null.
            if (itemModifiers == null){
                itemModifiers = new ArrayList<>();
            }
            this.itemModifiers.add(itemModifier);
        }
    }

    private static class Modifier {
        @SerializedName("modifierid")
        private int modifierId;

        @SerializedName("categoryid")
        private int categoryId;


        @SerializedName("modifier_price")
        private BigDecimal modifierPrice;

        public void setModifierId(int modifierId) {
            this.modifierId = modifierId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setModifierPrice(BigDecimal modifierPrice) {
            this.modifierPrice = modifierPrice;
        }
    }

    private static class PaymentMethod {
        /**
         * id and cvv have no SerializedName, so they appear as "id" and "cvv".
         */
        private Integer id;
        private String cvv;

        @SerializedName("forward_encryption_key_id")
        private Integer forwardEncryptionKeyId;

        public void setId(Integer id) {
            this.id = id;
        }

        public void setCvv(String cvv) {
            this.cvv = cvv;
        }

        public void setForwardEncryptionKeyId(Integer forwardEncryptionKeyId) {
            this.forwardEncryptionKeyId = forwardEncryptionKeyId;
        }
    }

    /**
     * Written as the "customer" object; any field left null is omitted.
     */
    private static class Customer {

        @SerializedName("public_key")
        private String publicKey;

        @SerializedName("push_api_key")
        private String pushApiKey;

        @SerializedName("push_token")
        private String pushToken;

        @SerializedName("app_version")
        private String appVersion;

        @SerializedName("payment_method")
        private PaymentMethod paymentMethod; // defined above

        public void setPublicKey(String publicKey) {
            this.publicKey = publicKey;
        }

        public void setPushApiKey(String pushApiKey) {
            this.pushApiKey = pushApiKey;
        }

        public void setPushToken(String pushToken) {
            this.pushToken = pushToken;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setPaymentMethod(PaymentMethod paymentMethod) {
            this.paymentMethod = paymentMethod;
        }
    }
}
