/*
 * Stand-in for the app's API server (which can't be had here), and beside it the outside web
 * services the app calls: geocoding, gender by first name and the settings file. A small working
 * replacement on this machine over the data in seed.json: venues and menus, customers and their
 * pictures, payment cards (decrypting what the app encrypts with the forward key), orders priced
 * from the menu.
 * Run: ApiServer.start() from tests and the start command; ports 8090 (API) and 8091 (services).
 */
package me.nortato.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class ApiServer {
    public static final int API_PORT = 8090, SERVICES_PORT = 8091;
    private static ApiServer running;

    final JsonObject seed;
    final JsonArray customers;
    final JsonArray orders = new JsonArray();
    final JsonArray cards = new JsonArray();
    final List<String> feedback = new ArrayList<>();
    final List<String> resets = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>();
    final KeyPair forwardKey;
    final int forwardKeyId = 7;
    int nextId = 1000;
    private final List<HttpServer> servers = new ArrayList<>();

    /**
     * Starts the servers once per process, on the seed data. Robolectric loads this class once per
     * sandbox, so a system property marks that a copy is already serving; that copy keeps serving.
     */
    public static synchronized ApiServer start() {
        if (running == null && System.getProperty("nortato.stubs.running") == null) {
            System.setProperty("nortato.stubs.running", "true");
            try {
                running = new ApiServer();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private ApiServer() throws Exception {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        customers = seed.getAsJsonArray("customers");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        forwardKey = generator.generateKeyPair();
        listen(API_PORT, this::api);
        listen(SERVICES_PORT, this::services);
    }

    interface Handler { Reply handle(Request r) throws Exception; }

    static class Reply {
        final int status; final String body; byte[] bytes; String type = "application/json; charset=utf-8";
        Reply(int status, Object body) { this.status = status; this.body = body instanceof String ? (String) body : new Gson().toJson((JsonElement) body); }
        Reply(byte[] bytes, String type) { this(200, ""); this.bytes = bytes; this.type = type; }
        JsonObject bodyObject() { return JsonParser.parseString(body).getAsJsonObject(); }
    }

    static class Request {
        String method, path; Map<String, List<String>> query = new HashMap<>(); JsonElement body; byte[] raw; HttpExchange ex;
        String q(String k) { List<String> v = query.get(k); return v == null ? null : v.get(0); }
        JsonObject obj() { return body == null || !body.isJsonObject() ? new JsonObject() : body.getAsJsonObject(); }
    }

    private void listen(int port, Handler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            Reply reply;
            try {
                Request r = new Request();
                r.ex = ex;
                r.method = ex.getRequestMethod();
                r.path = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
                String raw = ex.getRequestURI().getRawQuery();
                if (raw != null) for (String p : raw.split("&")) {
                    String[] kv = p.split("=", 2);
                    r.query.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ex.getRequestBody().transferTo(bytes);
                r.raw = bytes.toByteArray();
                String text = bytes.toString(StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (!text.isBlank() && (type == null || !type.startsWith("image"))) r.body = JsonParser.parseString(text);
                synchronized (this) {
                    reply = handler.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = error(500, 500, e.toString());
            }
            byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        servers.add(server);
    }

    static Reply error(int status, int code, String desc) {
        JsonObject e = new JsonObject();
        e.addProperty("error_code", code);
        e.addProperty("error_desc", desc);
        return new Reply(status, e);
    }

    static Reply ok(JsonElement body) { return new Reply(200, body); }

    // ------------------------------------------------------------------ API

    Reply api(Request r) throws Exception {
        String[] p = r.path.split("/");
        String m = r.method;
        if (p[0].equals("api") && p.length >= 2 && p[1].equals("venues")) return venues(r, p);
        if (p[0].equals("api") && p.length == 4 && p[1].equals("owners")) return venueList(r, Integer.parseInt(p[2]));
        if (p[0].equals("venues") && p.length == 2 && p[1].equals("recommend")) return recommend(r);
        if (p[0].equals("venues") && p.length == 3 && p[2].equals("status")) return venueStatus(venue(Integer.parseInt(p[1])), r.q("product_ids"));
        if (p[0].equals("venues") && p.length == 3 && p[2].equals("schedule")) return schedule(venue(Integer.parseInt(p[1])));
        if (p[0].equals("images") && p.length == 2 && images.containsKey(p[1])) return new Reply(images.get(p[1]), "image/jpeg");
        if (r.path.equals("login") && m.equals("POST")) return login(r.obj());
        if (r.path.equals("login/google")) {
            // An unknown Google account is answered with a bare string, not a customer.
            Reply known = socialLogin("google_id", r.obj().get("google_id"));
            return known.status == 200 ? known : new Reply(200, "\"NO_ACCOUNT\"");
        }
        if (r.path.equals("login/facebook")) return socialLogin("facebook_id", r.obj().get("facebook_id"));
        if (p[0].equals("login") && p.length == 3 && p[1].equals("forgot")) { resets.add(p[2]); return ok(new JsonObject()); }
        if (r.path.equals("customer") && m.equals("POST")) return createCustomer(r.obj());
        if (p[0].equals("payments") && p.length >= 2) return forwardKey(p);
        JsonObject customer = signedCustomer(r);
        // A guest's basket is priced, and a voucher checked, before any sign-in.
        if (r.path.equals("orders/validate") || r.path.equals("orders/voucher")) return Orders.handle(this, r, p, customer);
        if (p[0].equals("customer") && customer == null && p.length == 2 && p[1].equals("feedback")) { feedback.add(r.obj().toString()); return ok(r.obj()); }
        if (customer == null) return error(401, 401, "Please sign in again");
        if (r.path.equals("customer") && m.equals("PUT")) return updateCustomer(customer, r.obj());
        if (r.path.equals("customer/image")) {
            // The picture is kept, and served at the customer's address until the next upload.
            String name = "customer" + customer.get("customerid").getAsInt() + ".jpg";
            images.put(name, r.raw);
            customer.addProperty("image_thumb_url", "http://127.0.0.1:" + API_PORT + "/images/" + name);
            return ok(publicCustomer(customer));
        }
        if (r.path.equals("customer/feedback")) { JsonObject f = r.obj(); f.addProperty("customer_id", customer.get("customerid").getAsInt()); feedback.add(f.toString()); return ok(f); }
        if (r.path.equals("customer/discounts/share")) return shareCode(customer);
        if (p[0].equals("payment_methods")) return paymentMethods(r, p, customer);
        if (p[0].equals("orders")) return Orders.handle(this, r, p, customer);
        return error(404, 404, "No such endpoint: " + m + " " + r.path);
    }

    JsonObject venue(int id) {
        for (JsonElement v : seed.getAsJsonArray("venues"))
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        return null;
    }

    private Reply venues(Request r, String[] p) {
        if (p.length == 2) return venueList(r, 0);
        JsonObject venue = venue(Integer.parseInt(p[2]));
        if (venue == null) return error(404, 404, "No such venue");
        int id = venue.get("id").getAsInt();
        String rest = String.join("/", java.util.Arrays.copyOfRange(p, 3, p.length));
        JsonObject menu = seed.getAsJsonObject("menus").getAsJsonObject(String.valueOf(id));
        switch (rest) {
            case "": return ok(publicVenue(venue));
            case "products/groups": return ok(menu.get("groups"));
            case "products/categories": return ok(menu.get("categories"));
            case "modifiers/categories": return ok(menu.get("modifier_categories"));
            case "products/modifiers": return ok(allModifiers(menu));
            case "products": return ok(products(menu, -1, -1));
        }
        if (p.length == 6 && p[3].equals("groups")) return ok(products(menu, Integer.parseInt(p[4]), -1));
        if (p.length == 6 && p[3].equals("categories")) return ok(products(menu, -1, Integer.parseInt(p[4])));
        return error(404, 404, "No such endpoint: " + r.path);
    }

    private JsonObject publicVenue(JsonObject venue) {
        JsonObject copy = venue.deepCopy();
        copy.remove("owner_id");
        copy.add("productGroups", seed.getAsJsonObject("menus").getAsJsonObject(venue.get("id").getAsString()).get("groups"));
        return copy;
    }

    /** Venues in the map box (when one is given), of the owner, serving the order and payment types asked for. */
    private Reply venueList(Request r, int ownerId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("venues")) {
            JsonObject v = e.getAsJsonObject();
            if (ownerId != 0 && v.get("owner_id").getAsInt() != ownerId) continue;
            JsonObject loc = v.getAsJsonObject("location");
            double lat = loc.get("latitude").getAsDouble(), lon = loc.get("longitude").getAsDouble();
            if (r.q("map-left-lat") != null && (lat < Double.parseDouble(r.q("map-left-lat")) || lat > Double.parseDouble(r.q("map-right-lat"))
                    || lon < Double.parseDouble(r.q("map-left-lon")) || lon > Double.parseDouble(r.q("map-right-lon")))) continue;
            if (!containsAll(v.getAsJsonArray("order_types"), r.query.get("order_types"))) continue;
            if (!containsAll(v.getAsJsonArray("payment_types"), r.query.get("payment_types"))) continue;
            out.add(publicVenue(v));
        }
        return ok(out);
    }

    private static boolean containsAll(JsonArray have, List<String> wanted) {
        if (wanted == null) return true;
        for (String w : wanted) {
            boolean found = false;
            for (JsonElement h : have) found |= h.getAsString().equalsIgnoreCase(w);
            if (!found) return false;
        }
        return true;
    }

    private Reply recommend(Request r) {
        JsonObject venue = venue(Integer.parseInt(r.q("venue_id")));
        if (venue == null) return error(404, 404, "No such venue");
        venue.addProperty("recommendations", (venue.has("recommendations") ? venue.get("recommendations").getAsInt() : 0) + 1);
        return new Reply(200, "");
    }

    static final String[] STATUSES = {"", "CLOSED", "OPEN", "LAST_CALL", "SERVICE_CLOSED", "COMING_SOON", "RECOMMENDED", "ENQUIRY", "DELETED"};

    /** The venue's status and, for the product ids asked about ("[1,2]"), their current state. */
    private Reply venueStatus(JsonObject venue, String productIds) {
        JsonObject s = new JsonObject();
        s.addProperty("venue_status_id", java.util.Arrays.asList(STATUSES).indexOf(venue.get("status").getAsString()));
        JsonArray products = new JsonArray();
        if (productIds != null) {
            List<String> ids = java.util.Arrays.asList(productIds.replaceAll("[\\[\\] ]", "").split(","));
            JsonObject menu = seed.getAsJsonObject("menus").getAsJsonObject(venue.get("id").getAsString());
            for (JsonElement e : menu.getAsJsonArray("products"))
                if (ids.contains(e.getAsJsonObject().get("product_id").getAsString())) products.add(e);
        }
        s.add("product_status", products);
        return ok(s);
    }

    /** Collection slots: every interval from now plus the longest preparation time, for two hours. */
    private Reply schedule(JsonObject venue) {
        int interval = venue.getAsJsonObject("settings").get("collection_time_interval").getAsInt();
        long start = System.currentTimeMillis() + 15 * 60000L;
        JsonArray times = new JsonArray();
        for (long t = start; t < start + 2 * 3600000L; t += interval * 60000L) times.add(t);
        JsonObject s = new JsonObject();
        s.add("collection_times", times);
        s.addProperty("asap_time", start);
        return ok(s);
    }

    JsonArray products(JsonObject menu, int group, int category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (group >= 0 && groupOf(menu, p.get("product_category_id").getAsInt()) != group) continue;
            if (category >= 0 && p.get("product_category_id").getAsInt() != category) continue;
            out.add(p);
        }
        return out;
    }

    static int groupOf(JsonObject menu, int categoryId) {
        for (JsonElement e : menu.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == categoryId) return c.get("product_group_id").getAsInt();
            if (c.has("sub_categories")) for (JsonElement s : c.getAsJsonArray("sub_categories"))
                if (s.getAsJsonObject().get("id").getAsInt() == categoryId) return c.get("product_group_id").getAsInt();
        }
        return -1;
    }

    static JsonArray allModifiers(JsonObject menu) {
        JsonArray out = new JsonArray();
        for (JsonElement e : menu.getAsJsonArray("products"))
            if (e.getAsJsonObject().has("product_modifiers")) out.addAll(e.getAsJsonObject().getAsJsonArray("product_modifiers"));
        return out;
    }

    // ------------------------------------------------------------------ customers

    static String sha256(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** The customer whose public key signs the request, when the hash of email and path matches. */
    JsonObject signedCustomer(Request r) throws Exception {
        String key = r.ex.getRequestHeaders().getFirst("public-key"), hash = r.ex.getRequestHeaders().getFirst("hash");
        if (key == null || hash == null) return null;
        for (JsonElement e : customers) {
            JsonObject c = e.getAsJsonObject();
            if (key.equals(c.get("public_key").getAsString()))
                return hash.equals(sha256(c.get("email_address").getAsString() + ":" + r.path)) ? c : null;
        }
        return null;
    }

    JsonObject publicCustomer(JsonObject c) {
        JsonObject copy = c.deepCopy();
        copy.remove("password");
        JsonArray methods = new JsonArray();
        for (JsonElement card : cards)
            if (card.getAsJsonObject().get("customer_id").getAsInt() == c.get("customerid").getAsInt()) methods.add(publicCard(card.getAsJsonObject()));
        copy.add("payment_methods", methods);
        return copy;
    }

    private JsonObject byField(String field, JsonElement value) {
        if (value == null) return null;
        for (JsonElement e : customers)
            if (e.getAsJsonObject().has(field) && e.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value.getAsString())) return e.getAsJsonObject();
        return null;
    }

    private Reply login(JsonObject body) {
        JsonObject c = byField("email_address", body.get("email_address"));
        if (c == null || !c.has("password") || !c.get("password").getAsString().equals(body.get("password").getAsString()))
            return error(401, 1001, "That email and password don't match an account");
        return ok(publicCustomer(c));
    }

    private Reply socialLogin(String field, JsonElement id) {
        JsonObject c = byField(field, id);
        return c == null ? error(404, 1002, "No account for that login yet") : ok(publicCustomer(c));
    }

    private Reply createCustomer(JsonObject body) {
        JsonObject c = body.has("customer") ? body.getAsJsonObject("customer").deepCopy() : new JsonObject();
        if (body.has("login") && body.get("login").isJsonObject()) {
            JsonObject login = body.getAsJsonObject("login");
            if (byField("email_address", login.get("email_address")) != null) return error(409, 1003, "That email already has an account");
            c.add("email_address", login.get("email_address"));
            c.add("password", login.get("password"));
        }
        for (String social : new String[]{"google_login", "facebook_login"}) {
            if (body.has(social) && body.get(social).isJsonObject()) {
                JsonObject s = body.getAsJsonObject(social);
                for (String k : s.keySet()) if (!k.equals("access_token")) c.add(k, s.get(k));
            }
        }
        if (!c.has("email_address")) return error(400, 1004, "An email is needed");
        c.addProperty("customerid", nextId++);
        c.addProperty("public_key", UUID.randomUUID().toString());
        customers.add(c);
        return ok(publicCustomer(c));
    }

    private Reply updateCustomer(JsonObject c, JsonObject body) {
        for (String k : new String[]{"first_name", "last_name", "contact_email", "contact_phone", "date_of_birth", "gender", "allow_comms_nortato", "allow_comms_venue", "locale", "app_version"})
            if (body.has(k)) c.add(k, body.get(k));
        return ok(publicCustomer(c));
    }

    private Reply shareCode(JsonObject c) {
        JsonObject share = seed.getAsJsonObject("share_discount");
        if (share == null) return error(404, 404, "No reward code");
        JsonObject code = share.deepCopy();
        code.addProperty("voucher_code", "FRIEND" + c.get("customerid").getAsInt());
        return ok(code);
    }

    // ------------------------------------------------------------------ payments

    private Reply forwardKey(String[] p) {
        if (p.length == 2 && p[1].equals("forward_encryption_key")) {
            JsonObject key = new JsonObject();
            key.addProperty("id", forwardKeyId);
            key.addProperty("public_key", Base64.getEncoder().encodeToString(forwardKey.getPublic().getEncoded()));
            return ok(key);
        }
        return Integer.parseInt(p[2]) == forwardKeyId ? new Reply(200, "") : error(404, 404, "Key expired");
    }

    String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, forwardKey.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static JsonObject publicCard(JsonObject card) {
        JsonObject copy = card.deepCopy();
        copy.remove("card_number");
        copy.remove("cvv");
        return copy;
    }

    JsonObject card(int id, JsonObject customer) {
        for (JsonElement e : cards) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id && c.get("customer_id").getAsInt() == customer.get("customerid").getAsInt()) return c;
        }
        return null;
    }

    private Reply paymentMethods(Request r, String[] p, JsonObject customer) throws Exception {
        // The app wraps the card as {"payment_method": {...}}.
        JsonObject b = r.obj().has("payment_method") ? r.obj().getAsJsonObject("payment_method") : r.obj();
        if (p.length == 1 && r.method.equals("POST")) {
            if (!b.has("forward_encryption_key_id") || b.get("forward_encryption_key_id").getAsInt() != forwardKeyId) return error(422, 2001, "Card not verified");
            String number = decrypt(b.get("card_number").getAsString()), cvv = decrypt(b.get("cvv").getAsString());
            if (!luhn(number) || !cvv.matches("\\d{3,4}")) return error(422, 2001, "Card not verified");
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId++);
            card.addProperty("customer_id", customer.get("customerid").getAsInt());
            card.addProperty("card_number", number);
            card.addProperty("cvv", cvv);
            card.addProperty("masked_card_number", "**** **** **** " + number.substring(number.length() - 4));
            card.add("brand", b.get("brand"));
            copyCardFields(b, card);
            cards.add(card);
            return ok(publicCard(card));
        }
        JsonObject card = p.length == 2 ? card(Integer.parseInt(p[1]), customer) : null;
        if (card == null) return error(404, 404, "No such card");
        if (r.method.equals("PUT")) copyCardFields(b, card);
        if (r.method.equals("DELETE")) cards.remove(card);
        return ok(publicCard(card));
    }

    private static void copyCardFields(JsonObject from, JsonObject card) {
        for (String k : new String[]{"first_name", "last_name", "expiry_month", "expiry_year"}) if (from.has(k)) card.add(k, from.get(k));
        if (from.has("billing_address_attributes") && from.get("billing_address_attributes").isJsonObject()) {
            JsonObject a = from.getAsJsonObject("billing_address_attributes");
            card.add("billing_address_attributes", a);
            for (String k : new String[]{"street1", "city", "state", "post_code", "country_code"}) if (a.has(k)) card.add(k, a.get(k));
        }
    }

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) { d *= 2; if (d > 9) d -= 9; }
            sum += d;
        }
        return sum % 10 == 0;
    }

    static BigDecimal money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }

    // ------------------------------------------------------------------ outside services

    Reply services(Request r) {
        JsonObject data = seed.getAsJsonObject("services");
        if (r.path.equals("gender")) {
            String name = r.q("name") == null ? "" : r.q("name").toLowerCase();
            JsonObject g = new JsonObject();
            g.addProperty("name", name);
            JsonObject known = data.getAsJsonObject("genders").getAsJsonObject(name);
            g.add("gender", known == null ? null : known.get("gender"));
            g.addProperty("probability", known == null ? "0" : known.get("probability").getAsString());
            g.addProperty("count", known == null ? 0 : 100);
            return ok(g);
        }
        // Unlike Google's geocoding service, only addresses that contain a postcode from the seed
        // data are found, spaces aside, and each result carries just a locality and a country,
        // with no geometry.
        if (r.path.equals("maps/api/geocode/json")) {
            String address = r.q("address") == null ? "" : r.q("address").toUpperCase().replace("+", " ");
            JsonArray results = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("postcodes")) {
                JsonObject pc = e.getAsJsonObject();
                if (!address.replace(" ", "").contains(pc.get("postcode").getAsString().replace(" ", ""))) continue;
                JsonObject result = new JsonObject();
                JsonArray components = new JsonArray();
                components.add(component(pc.get("city").getAsString(), pc.get("city").getAsString(), "locality"));
                components.add(component(pc.get("country").getAsString(), pc.get("country_code").getAsString(), "country"));
                result.add("address_components", components);
                result.addProperty("formatted_address", pc.get("city").getAsString() + " " + pc.get("postcode").getAsString());
                results.add(result);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", results.size() == 0 ? "ZERO_RESULTS" : "OK");
            reply.add("results", results);
            return ok(reply);
        }
        if (r.path.equals("settings.json")) return ok(data.get("settings"));
        return error(404, 404, "No such service");
    }

    private static JsonObject component(String longName, String shortName, String type) {
        JsonObject c = new JsonObject();
        c.addProperty("long_name", longName);
        c.addProperty("short_name", shortName);
        JsonArray types = new JsonArray();
        types.add(type);
        c.add("types", types);
        return c;
    }
}
