/*
 * Contract for payment-card operations: fetching, saving, updating, deleting and listing cards,
 * plus reducing an address to city and country, each reporting through callbacks.
 */
package me.nortato.library.respositories;

import java.util.List;

import me.nortato.library.entities.geocode.GeocodeResult;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentMethod;
import me.nortato.library.entities.payment.SecurePaymentMethod;
import me.nortato.library.http.Callback;

public interface PaymentCardRepository {

    void getAndSavePaymentCard(int cardId, Callback<Integer> listener);

    void getGeocodeAddress(String line1, String postCode, Callback<GeocodeResult> callback);

    void getPaymentCardById(int cardId, Callback<PaymentCard> callback);

    void deletePaymentCard(PaymentCard cardToDelete, Callback<PaymentCard> callback);

    void updatePaymentMethod(PaymentCard card, PaymentMethod paymentMethod, Callback<PaymentCard> success);

    /**
     * Only this method takes separate success and error callbacks; the others report through a
     * single callback.
     */
    void postNewPaymentCard(SecurePaymentMethod securePaymentMethod, Callback<PaymentCard> success, Callback<Void> error);

    void getPaymentCards(Callback<List<PaymentCard>> callback);
}
