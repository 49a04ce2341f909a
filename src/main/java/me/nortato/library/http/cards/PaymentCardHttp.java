/*
 * Sends create, update, delete and fetch requests for payment methods through the app's Volley
 * queue, each as a GsonRequest that parses the reply into a PaymentCard or PaymentMethod. Only
 * creation lets the caller supply the error listener; the others use the shared HttpBase listener,
 * which logs and shows a modal. Each request is queued under a tag named after its method.
 */
package me.nortato.library.http.cards;

import com.android.volley.Request;
import com.android.volley.Response;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentMethod;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;

public class PaymentCardHttp extends HttpBase {
    public static void postNewPaymentCard(final String requestBody,
                                          final Response.Listener<PaymentCard> listener,
                                          Response.ErrorListener error) {

        // Send off to Server
        String url = getApiAddress() + "payment_methods";

        // requestBody is a JSON string prepared by the caller; this method neither builds nor
        // checks it.
        GsonRequest<PaymentCard> gsonRequest = new GsonRequest<>(Request.Method.POST, url,
                PaymentCard.class, requestBody, listener, error);
        NortatoApplication.getInstance().addToRequestQueue(gsonRequest, "postNewPaymentCard");
    }

    public static void updatePaymentCard(final int paymentCardId,
                                         final String requestBody,
                                         final Response.Listener<PaymentCard> listener) {
        // Send off to Server
        String url = getApiAddress() + "payment_methods/" + paymentCardId;

        GsonRequest<PaymentCard> gsonRequest = new GsonRequest<>(Request.Method.PUT, url,
                PaymentCard.class, requestBody, listener, getErrorListener("Error Updating Card"));
        NortatoApplication.getInstance().addToRequestQueue(gsonRequest, "updatePaymentCard");
    }

    public static void deletePaymentCard(final PaymentCard paymentCard,
                                         final Response.Listener<PaymentCard> listener) {

        // paymentCard must not be null, since its id forms the last segment of the path.
        String url = getApiAddress() + "payment_methods/" + paymentCard.getId();

        // DELETE sends a literal empty JSON object as its body, and the reply is parsed as a
        // PaymentCard.
        GsonRequest<PaymentCard> gsonRequest = new GsonRequest<>(
                Request.Method.DELETE, url, PaymentCard.class, "{}", listener,
                getErrorListener("Error Deleting Card"));

        NortatoApplication.getInstance().addToRequestQueue(gsonRequest, "deletePaymentCard");
    }

    public static void getPaymentCard(
            final int cardId,
            final Response.Listener<PaymentMethod> listener
    ) {
        String url = getApiAddress() + "payment_methods/" + cardId;

        // Uses the GsonRequest constructor that takes no method or body, and reads the card as a
        // PaymentMethod rather than a PaymentCard.
        GsonRequest<PaymentMethod> req = new GsonRequest<>(url,
                PaymentMethod.class,
                listener, getErrorListener("ErrorLoading Payment Card"));

        NortatoApplication.getInstance().addToRequestQueue(req, "getPaymentCard");
    }
}
