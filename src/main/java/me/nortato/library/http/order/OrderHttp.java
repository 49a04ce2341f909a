/*
 * Static helpers that build order requests against the API base address, each queued on the
 * application's shared request queue under its own tag. Reads return Order or Order[] to the
 * caller's listener, while closing, validating, rating and tipping send JSON bodies with PUT or
 * POST. Every error path goes through the base class error listener with a per-call message, and
 * rating and tipping discard the returned order.
 */
package me.nortato.library.http.order;

import com.android.volley.Request;
import com.android.volley.Response;

import java.math.BigDecimal;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderJson;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHttp extends HttpBase {

    public static void getOpenOrders(Response.Listener<Order[]> listener) {
        String endPoint = getApiAddress() + "orders";

        GsonRequest<Order[]> request =
                new GsonRequest<>(endPoint, Order[].class, listener, getErrorListener("Error Loading Open Orders"));
        NortatoApplication.getInstance().addToRequestQueue(request, "getOpenOrders");
    }

    public static void getOrderById(int orderId, Response.Listener<Order> listener) {
        String endPoint = getApiAddress() + "orders/" + orderId;

        GsonRequest<Order> request =
                new GsonRequest<>(endPoint, Order.class, listener, getErrorListener("Error Loading Order by Id"));
        NortatoApplication.getInstance().addToRequestQueue(request, "getOrderById");
    }

    public static void closeOrder(Order order, Response.Listener<Order> listener) {
        // The status segment is the string form of OrderStatus.CLOSED; the caller's order only
        // supplies its id, and the updated order comes back through the listener.
        String endPoint = getApiAddress() + "orders/" + order.getOrderID() + "/status/" + OrderStatus.CLOSED;
        // The state change lives in the URL, so an empty JSON object is sent as the body.
        String jsonStringData = "{}";

        GsonRequest<Order> request = new GsonRequest<>(Request.Method.PUT, endPoint, Order.class,
                jsonStringData, listener, getErrorListener("Error Closing Order"));

        NortatoApplication.getInstance().addToRequestQueue(request, "closeOrder");
    }

    public static void validateOrder(OrderJson orderJson, Response.Listener<Order> listener) {
        String endpoint = getApiAddress() + "orders/validate";
        // The body is whatever OrderJson produces, and the reply is parsed as an Order and passed
        // to the listener.
        String jsonStringData = orderJson.toJSON();

        GsonRequest<Order> request = new GsonRequest<>(Request.Method.POST, endpoint,
                Order.class, jsonStringData, listener, getErrorListener("Error Verifying Order"));

        NortatoApplication.getInstance().addToRequestQueue(request, "validateOrder");
    }

    public static void putRating(int orderId, int rating) {
        final String endPoint = getApiAddress() + "orders/" + orderId + "/rating";

        // Built by string concatenation: rating 4 gives { "score": 4, "comment": null }, so no
        // comment text can be sent from here.
        String jsonString = "{"
                + " \"score\": " + rating + ","
                + " \"comment\": null"
                + " }";

        GsonRequest<Order> request = new GsonRequest<>(Request.Method.PUT, endPoint, Order.class,
                jsonString, new Response.Listener<Order>() {
            @Override
            public void onResponse(Order response) { }
        }, getErrorListener("Error Putting Rating"));

        NortatoApplication.getInstance().addToRequestQueue(request, "putRating");
    }

    public static void putTip(int orderId, BigDecimal tip) {
        final String endpoint = getApiAddress() + "orders/" + orderId + "/tip";

        // Fallback body: if JSONObject.put throws, the stack trace is printed and an empty object
        // is still sent.
        String jsonString = "{}";
        try {
            JSONObject tipObject = new JSONObject();
            tipObject.put("tip_amount", tip);
            jsonString = tipObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        GsonRequest<Order> request = new GsonRequest<>(Request.Method.PUT, endpoint,
                Order.class, jsonString, new Response.Listener<Order>() {
            @Override
            public void onResponse(Order response) { }
        }, getErrorListener("Error Putting Tip"));

        NortatoApplication.getInstance().addToRequestQueue(request, "putTip");
    }
}
