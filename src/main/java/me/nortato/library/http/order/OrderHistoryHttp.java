/*
 * Fetches the order history from the orders/history endpoint as an OrderHistory array and delivers
 * it to the given listener, while failures go to the base class error listener with a fixed
 * message.
 */
package me.nortato.library.http.order;

import com.android.volley.Response;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class OrderHistoryHttp extends HttpBase {

    public static void getOrderHistory(Response.Listener<OrderHistory[]> listener) {
        String endPoint = getApiAddress() + "orders/history";

        GsonRequest<OrderHistory[]> request =
                new GsonRequest<>(endPoint, OrderHistory[].class, listener, getErrorListener("Error Loading Order History"));
        NortatoApplication.getInstance().addToRequestQueue(request, "getCurrentCustomerOrderHistory");
    }
}
