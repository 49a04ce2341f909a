/*
 * Submits a discount code to the voucher endpoint with POST and hands the server's reply, read
 * back as a DiscountCode, to the caller's listener; failures go to the caller's own error
 * listener.
 */
package me.nortato.library.http.order;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.order.DiscountCode;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class DiscountCodeHttp extends HttpBase {

    public static void postDiscountCode(DiscountCode discountCode,
                                        Response.Listener<DiscountCode> listener,
                                        Response.ErrorListener errorListener) {

        // Only fields marked with Gson's @Expose annotation are written to the request body; any
        // other field of the code object is left out.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        final String discountCodeJsonString = gson.toJson(discountCode);
        final String endPoint = getApiAddress() + "orders/voucher";

        GsonRequest<DiscountCode> request = new GsonRequest<>(Request.Method.POST, endPoint,
                DiscountCode.class, discountCodeJsonString, listener, errorListener);

        NortatoApplication.getInstance().addToRequestQueue(request, "postDiscountCode");
    }
}
