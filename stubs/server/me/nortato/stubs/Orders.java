/*
 * Part of the API server stand-in (see ApiServer): orders priced from the venue's menu, vouchers,
 * placing an order with a stored card and its CVV, statuses that move on with time, rating, tip,
 * closing and history.
 */
package me.nortato.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

class Orders {
    static final int NEW = 1, STARTED = 2, READY = 3, CLOSED = 4;
    /** Seconds after placing when an order is started, then ready. */
    static final long STARTED_AFTER = 2, READY_AFTER = 4;

    static ApiServer.Reply handle(ApiServer s, ApiServer.Request r, String[] p, JsonObject customer) throws Exception {
        if (p.length == 2 && p[1].equals("validate")) {
            JsonObject priced = price(s, r.obj(), false);
            return priced.has("error_desc") ? new ApiServer.Reply(422, priced) : ApiServer.ok(priced);
        }
        if (p.length == 2 && p[1].equals("voucher")) return voucher(s, r.obj());
        int customerId = customer.get("customerid").getAsInt();
        if (p.length == 1 && r.method.equals("GET")) {
            JsonArray open = new JsonArray();
            for (JsonElement o : s.orders) if (owned(o, customerId) && status(o.getAsJsonObject()) != CLOSED) open.add(view(o.getAsJsonObject()));
            return ApiServer.ok(open);
        }
        if (p.length == 2 && p[1].equals("history")) {
            JsonArray history = new JsonArray();
            for (JsonElement e : s.orders) {
                JsonObject o = e.getAsJsonObject();
                if (!owned(o, customerId)) continue;
                JsonObject h = new JsonObject();
                h.add("id", o.get("orderid"));
                h.add("time", o.get("ordered_time"));
                h.add("code", o.get("collection_code"));
                h.add("venue", s.venue(o.get("venueid").getAsInt()).get("name"));
                h.add("currency", o.get("currency_code"));
                h.add("payment", o.get("payment_amount"));
                history.add(h);
            }
            return ApiServer.ok(history);
        }
        if (p.length == 1 && r.method.equals("POST")) return place(s, r.obj(), customer);
        JsonObject order = null;
        for (JsonElement o : s.orders)
            if (owned(o, customerId) && o.getAsJsonObject().get("orderid").getAsString().equals(p[1])) order = o.getAsJsonObject();
        if (order == null) return ApiServer.error(404, 404, "No such order");
        if (p.length == 2) return ApiServer.ok(view(order));
        if (p[2].equals("rating")) order.add("rating", r.obj()); // the score and comment, as sent
        if (p[2].equals("tip")) {
            BigDecimal tip = r.obj().get("tip_amount").getAsBigDecimal();
            order.addProperty("tip_amount", ApiServer.money(tip));
            order.addProperty("payment_amount", ApiServer.money(order.get("order_total").getAsBigDecimal().subtract(order.get("discount_amount").getAsBigDecimal()).add(tip)));
        }
        if (p[2].equals("status")) order.addProperty("closed", Integer.parseInt(p[3]) == CLOSED);
        return ApiServer.ok(view(order));
    }

    private static boolean owned(JsonElement o, int customerId) {
        return o.getAsJsonObject().get("customer_id").getAsInt() == customerId;
    }

    static int status(JsonObject o) {
        if (o.has("closed") && o.get("closed").getAsBoolean()) return CLOSED;
        long age = (System.currentTimeMillis() - o.get("ordered_time").getAsLong()) / 1000;
        return age >= READY_AFTER ? READY : age >= STARTED_AFTER ? STARTED : NEW;
    }

    /** The order as the app sees it: its status now, overall and for each product group in it. */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("customer_id");
        JsonObject status = new JsonObject();
        status.addProperty("statusid", status(o));
        v.add("status", status);
        v.addProperty("orderStatusId", status(o));
        JsonArray groups = new JsonArray();
        for (JsonElement g : o.getAsJsonArray("product_groups")) {
            JsonObject groupStatus = new JsonObject();
            groupStatus.addProperty("statusid", status(o));
            groupStatus.add("groupid", g);
            groups.add(groupStatus);
        }
        v.add("product_group_status", groups);
        return v;
    }

    /**
     * Prices the items from the menu: item price with modifiers, tax, the venue's fees, the
     * voucher. Only placing an order (inStockOnly) refuses items that are out of stock; pricing a
     * basket leaves that to the app's own check before paying.
     */
    static JsonObject price(ApiServer s, JsonObject in, boolean inStockOnly) {
        JsonObject venue = s.venue(in.get("venueid").getAsInt());
        if (venue == null) return ApiServer.error(404, 404, "No such venue").bodyObject();
        JsonObject menu = s.seed.getAsJsonObject("menus").getAsJsonObject(venue.get("id").getAsString());
        JsonObject out = new JsonObject();
        out.add("venueid", venue.get("id"));
        out.add("currency_code", venue.get("currency_code"));
        out.add("order_type", in.get("order_type"));
        out.add("table_number", in.get("table_number"));
        out.add("scheduled_collection_time", in.get("scheduled_collection_time"));
        out.add("delivery_address", in.get("delivery_address"));
        BigDecimal total = BigDecimal.ZERO, tax = BigDecimal.ZERO;
        JsonArray items = new JsonArray(), unavailable = new JsonArray(), groups = new JsonArray();
        for (JsonElement e : in.getAsJsonArray("order_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = null;
            for (JsonElement pe : menu.getAsJsonArray("products"))
                if (pe.getAsJsonObject().get("id").getAsLong() == item.get("venueproductid").getAsLong()) product = pe.getAsJsonObject();
            if (product == null || (inStockOnly && !product.get("in_stock").getAsBoolean())) { unavailable.add(item.get("venueproductid")); continue; }
            BigDecimal unit = product.get("price").getAsBigDecimal();
            JsonArray mods = new JsonArray();
            if (item.has("item_modifiers") && item.get("item_modifiers").isJsonArray()) for (JsonElement me : item.getAsJsonArray("item_modifiers")) {
                JsonObject m = me.getAsJsonObject();
                for (JsonElement pm : ApiServer.allModifiers(menu)) {
                    JsonObject known = pm.getAsJsonObject();
                    if (known.get("venue_product_id").getAsLong() == product.get("id").getAsLong() && known.get("modifier_id").getAsInt() == m.get("modifierid").getAsInt()) {
                        unit = unit.add(known.get("price").getAsBigDecimal());
                        JsonObject mod = new JsonObject();
                        mod.add("modifier_desc", known.get("modifier_desc"));
                        mod.add("price", known.get("price"));
                        mods.add(mod);
                    }
                }
            }
            int quantity = item.get("quantity").getAsInt();
            BigDecimal line = unit.multiply(new BigDecimal(quantity));
            BigDecimal lineTax = line.multiply(product.get("tax_rate").getAsBigDecimal()).divide(BigDecimal.ONE.add(product.get("tax_rate").getAsBigDecimal()), 2, java.math.RoundingMode.HALF_UP);
            JsonObject priced = new JsonObject();
            priced.add("venueproductid", product.get("id"));
            priced.add("product_name", product.get("product_name"));
            priced.addProperty("quantity", quantity);
            priced.addProperty("item_price", ApiServer.money(unit));
            priced.addProperty("item_total", ApiServer.money(line));
            priced.addProperty("item_tax", lineTax);
            priced.add("item_modifiers", mods);
            items.add(priced);
            com.google.gson.JsonPrimitive group = new com.google.gson.JsonPrimitive(ApiServer.groupOf(menu, product.get("product_category_id").getAsInt()));
            if (!groups.contains(group)) groups.add(group);
            total = total.add(line);
            tax = tax.add(lineTax);
        }
        if (unavailable.size() > 0) {
            JsonObject err = ApiServer.error(422, 3001, "Some items are no longer available").bodyObject();
            err.add("unavailable_products", unavailable);
            return err;
        }
        BigDecimal fees = BigDecimal.ZERO;
        JsonArray feeList = new JsonArray();
        for (JsonElement fe : venue.getAsJsonArray("fees")) {
            JsonObject fee = fe.getAsJsonObject().deepCopy();
            fees = fees.add(fee.get("amount").getAsBigDecimal());
            feeList.add(fee);
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (in.has("voucher_code") && !in.get("voucher_code").isJsonNull()) {
            JsonObject v = s.seed.getAsJsonObject("vouchers").getAsJsonObject(in.get("voucher_code").getAsString().toUpperCase());
            if (v != null) discount = discountOf(v, total);
            out.add("voucher_code", in.get("voucher_code"));
        }
        out.add("order_items", items);
        out.add("product_groups", groups);
        out.addProperty("order_total", ApiServer.money(total.add(fees)));
        out.addProperty("tax_total", ApiServer.money(tax));
        out.addProperty("fee_total", ApiServer.money(fees));
        out.add("fees", feeList);
        out.addProperty("discount_amount", ApiServer.money(discount));
        out.addProperty("tip_amount", ApiServer.money(BigDecimal.ZERO));
        out.addProperty("payment_amount", ApiServer.money(total.add(fees).subtract(discount).max(BigDecimal.ZERO)));
        out.addProperty("min_order_total", venue.getAsJsonObject("settings").get("min_order_total").getAsBigDecimal());
        return out;
    }

    static BigDecimal discountOf(JsonObject voucher, BigDecimal total) {
        BigDecimal value = voucher.get("discount_value").getAsBigDecimal();
        BigDecimal d = voucher.get("discount_type").getAsString().equals("PERCENT") ? total.multiply(value).divide(new BigDecimal(100)) : value;
        return d.min(total);
    }

    private static ApiServer.Reply voucher(ApiServer s, JsonObject in) {
        // A code is typed (voucher_code) or scanned (qr_code).
        String code = in.has("voucher_code") ? in.get("voucher_code").getAsString().toUpperCase()
                : in.has("qr_code") ? in.get("qr_code").getAsString().toUpperCase() : "";
        JsonObject v = s.seed.getAsJsonObject("vouchers").getAsJsonObject(code);
        if (v == null) return ApiServer.error(404, 3002, "That code isn't valid");
        BigDecimal total = in.has("order_total") && !in.get("order_total").isJsonNull() ? in.get("order_total").getAsBigDecimal() : BigDecimal.ZERO;
        JsonObject out = v.deepCopy();
        out.addProperty("voucher_code", code);
        out.addProperty("order_total", ApiServer.money(total));
        out.addProperty("discount_amount", ApiServer.money(discountOf(v, total)));
        out.addProperty("payment_amount", ApiServer.money(total.subtract(discountOf(v, total))));
        return ApiServer.ok(out);
    }

    /** Places the order when the venue takes orders and the card is the customer's with its CVV. */
    private static ApiServer.Reply place(ApiServer s, JsonObject in, JsonObject customer) throws Exception {
        JsonObject venue = s.venue(in.get("venueid").getAsInt());
        String status = venue == null ? "" : venue.get("status").getAsString();
        if (!status.equals("OPEN") && !status.equals("LAST_CALL")) return ApiServer.error(422, 3003, "The venue isn't taking orders now");
        JsonObject priced = price(s, in, true);
        if (priced.has("error_desc")) return new ApiServer.Reply(422, priced);
        JsonObject method = in.has("customer") ? in.getAsJsonObject("customer").getAsJsonObject("payment_method") : null;
        JsonObject card = method == null ? null : s.card(method.get("id").getAsInt(), customer);
        if (card == null) return ApiServer.error(422, 3004, "Choose a card to pay with");
        if (method.has("cvv") && !method.get("cvv").isJsonNull() && !method.get("cvv").getAsString().isEmpty()
                && !s.decrypt(method.get("cvv").getAsString()).equals(card.get("cvv").getAsString()))
            return ApiServer.error(422, 3005, "The CVV doesn't match the card");
        priced.addProperty("orderid", s.nextId++);
        priced.addProperty("customer_id", customer.get("customerid").getAsInt());
        priced.addProperty("ordered_time", System.currentTimeMillis());
        priced.addProperty("collection_code", String.format("%04d", (s.nextId * 7919) % 10000));
        priced.addProperty("payment_type", "NORTATO");
        JsonObject paidBy = new JsonObject();
        JsonObject pm = new JsonObject();
        pm.add("masked_card_number", card.get("masked_card_number"));
        paidBy.add("payment_method", pm);
        priced.add("customer", paidBy);
        s.orders.add(priced);
        return ApiServer.ok(view(priced));
    }
}
