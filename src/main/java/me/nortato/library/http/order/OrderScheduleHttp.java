/*
 * Requests the ordering schedule for a venue, limited to the products in an order's basket, and
 * passes the parsed OrderSchedule to the listener.
 */
package me.nortato.library.http.order;

import android.text.TextUtils;

import com.android.volley.Response;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.order.OrderSchedule;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class OrderScheduleHttp extends HttpBase {

    public static void getOrderScheduleForOrder(Order order, Response.Listener<OrderSchedule> listener) {
        // A null order or an empty basket sends nothing, and the listener is never called.
        if (order == null || order.getBasketItems().isEmpty()) { return; }

        String[] productIDs = new String[order.getBasketItems().size()];
        int i = 0;
        for (OrderItem item : order.getBasketItems()) {
            productIDs[i++] = String.valueOf(item.getProduct().getId());
        }

        // Ids are joined in basket order inside brackets, so venue 12 with items for products 4, 9
        // and 4 gives venues/12/schedule?venue_product_ids=[4,9,4]; repeats are kept.
        String endPoint = getApiAddress() + "venues/" + order.getVenueId() + "/schedule?venue_product_ids=["+ TextUtils.join(",", productIDs) + "]";

        GsonRequest<OrderSchedule> request =
                new GsonRequest<>(endPoint, OrderSchedule.class, listener, getErrorListener("Error Getting OrderSchedule"));
        NortatoApplication.getInstance().addToRequestQueue(request, "getOrderScheduleForOrder");
    }
}
