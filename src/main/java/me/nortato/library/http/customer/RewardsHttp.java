/*
 * Fetches the customer's shareable discount code from "customer/discounts/share" through the
 * shared Volley queue.
 */
package me.nortato.library.http.customer;

import com.android.volley.Response;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class RewardsHttp extends HttpBase {

    /**
     * Unlike most calls in CustomerHttp, the caller supplies the error listener, so failures reach
     * the caller rather than a base-class listener.
     */
    public static void getCustomerDiscountCode(Response.Listener<DiscountCode> listener,
                                               Response.ErrorListener errorListener) {

        String endpoint = getApiAddress() + "customer/discounts/share";
        GsonRequest<DiscountCode> request = new GsonRequest<>(endpoint, DiscountCode.class,
                listener, errorListener);

        NortatoApplication.getInstance().addToRequestQueue(request, "getCustomerDiscountCode");

    }

}
