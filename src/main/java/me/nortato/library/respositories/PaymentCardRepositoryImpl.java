/*
 * Keeps the device's stored payment cards in step with the server. Each change goes to the server
 * through the Volley helpers first, and the card returned is then saved to or removed from the
 * local database before the caller is told. Reads of stored cards use Bolts Tasks continued on the
 * UI thread. A geocoding lookup reduces an address to city, country and country code.
 */
package me.nortato.library.respositories;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Collection;
import java.util.List;

import me.nortato.library.database.cards.PaymentCardDb;
import me.nortato.library.entities.geocode.AddressComponent;
import me.nortato.library.entities.geocode.Geocode;
import me.nortato.library.entities.geocode.GeocodeResult;
import me.nortato.library.entities.geocode.GoogleGeocodeResponse;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentMethod;
import me.nortato.library.entities.payment.PaymentMethodJson;
import me.nortato.library.entities.payment.SecurePaymentMethod;
import me.nortato.library.entities.payment.SecurePaymentMethodJson;
import me.nortato.library.http.Callback;
import me.nortato.library.http.cards.PaymentCardHttp;
import me.nortato.library.http.customer.GeocodeHttp;
import me.nortato.library.other.NortatoLog;

public class PaymentCardRepositoryImpl implements  PaymentCardRepository{

    @Override
    public void getAndSavePaymentCard(final int cardId, final Callback<Integer> listener) {
        PaymentCardHttp.getPaymentCard(cardId, new Response.Listener<PaymentMethod>() {
            @Override
            public void onResponse(PaymentMethod paymentMethod) {
                PaymentCard card = paymentMethod.toCard();
                PaymentCardDb.savePaymentCardToDb(card).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (task.isFaulted()) {
                            NortatoLog.e(PaymentCardRepositoryImpl.class, "Error Saving PaymentCard to Db");
                            task.getError().printStackTrace();
                        } else {
                            listener.next(cardId);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    @Override
    public void getPaymentCards(final Callback<List<PaymentCard>> callback) {
        PaymentCardDb.getPaymentCards().continueWith(new Continuation<List<PaymentCard>, Void>() {
            @Override
            public Void then(Task<List<PaymentCard>> task) throws Exception {
                if (task.isFaulted()) {
                    NortatoLog.e(CustomerRepositoryImpl.class, "Error Loading Cards");
                    task.getError().printStackTrace();
                } else {
                    callback.next(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void postNewPaymentCard(SecurePaymentMethod securePaymentMethod, final Callback<PaymentCard> success, final Callback<Void> error) {
        //we need to serialize our fields so nulls get passed through properly
        Gson gson = new GsonBuilder().serializeNulls().create();

        SecurePaymentMethodJson securePaymentMethodJsonWrapper = new SecurePaymentMethodJson();
        securePaymentMethodJsonWrapper.setPayment_method(securePaymentMethod);
        String json = gson.toJson(securePaymentMethodJsonWrapper, SecurePaymentMethodJson.class);

        PaymentCardHttp.postNewPaymentCard(json,
                new Response.Listener<PaymentCard>() {
                    @Override
                    public void onResponse(final PaymentCard paymentCard) {
                        // With no executor given, this continuation runs on the thread that
                        // finishes the save rather than the UI thread, so success or error may
                        // arrive off the main thread.
                        PaymentCardDb.savePaymentCardToDb(paymentCard).continueWith(new Continuation<Void, Void>() {
                            @Override
                            public Void then(Task<Void> task) throws Exception {
                                if (task.isFaulted()) {
                                    task.getError().printStackTrace();
                                    error.next(null);
                                } else {
                                    success.next(paymentCard);
                                }
                                return null;
                            }
                        });
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        error.next(null);
                    }
                });
    }

    @Override
    public void updatePaymentMethod(PaymentCard card, PaymentMethod paymentMethod, final Callback<PaymentCard> success) {
        // Plain Gson omits null fields, unlike the null-serializing Gson used when posting a new
        // card.
        Gson gson = new Gson();
        PaymentMethodJson paymentMethodJson = new PaymentMethodJson();
        paymentMethodJson.setPayment_method(paymentMethod);
        String json = gson.toJson(paymentMethodJson);

        PaymentCardHttp.updatePaymentCard(card.getId(), json,
                new Response.Listener<PaymentCard>() {
                    @Override
                    public void onResponse(final PaymentCard card) {
                        PaymentCardDb.savePaymentCardToDb(card).continueWith(new Continuation<Void, Void>() {
                            @Override
                            public Void then(Task<Void> task) throws Exception {
                                // success is called with the server's card whether or not the save
                                // faulted.
                                success.next(card);
                                return null;
                            }
                        });
                    }
                });
    }

    @Override
    public void deletePaymentCard(final PaymentCard cardToDelete, final Callback<PaymentCard> callback) {
        PaymentCardHttp.deletePaymentCard(cardToDelete, new Response.Listener<PaymentCard>() {
            @Override
            public void onResponse(PaymentCard serverCardResponse) {
                PaymentCardDb.deleteCardFromDb(cardToDelete.getId());
                callback.next(serverCardResponse);
            }
        });
    }

    @Override
    public void getPaymentCardById(int cardId, final Callback<PaymentCard> callback) {
        PaymentCardDb.getPaymentCardById(cardId).continueWith(new Continuation<PaymentCard, Void>() {
            @Override
            public Void then(Task<PaymentCard> task) throws Exception {
                if (task.isFaulted()) {
                    NortatoLog.e(PaymentCardRepositoryImpl.class, "Error Loading Card By Id");
                    task.getError().printStackTrace();
                }
                callback.next(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void getGeocodeAddress(String line1, String postCode, final Callback<GeocodeResult> callback) {
        GeocodeHttp.getGeocodeAddress(line1, postCode, new Response.Listener<GoogleGeocodeResponse>() {
            @Override
            public void onResponse(GoogleGeocodeResponse geocodeResponse) {
                if (!geocodeResponse.getResults().isEmpty()) {
                    String city = "";
                    String country = "";
                    String countryCode = "";
                    Geocode geocode = geocodeResponse.getResults().get(0);

                    Collection<AddressComponent> addressComponentCollection = geocode.getAddressComponents();
                    for (AddressComponent addressComponent : addressComponentCollection) {
                        Collection<String> addrTypes = addressComponent.getTypes();
                        // A component typed both country and locality counts only as country,
                        // because the checks are chained with else-if.
                        if (addrTypes.contains("country")) {
                            country = addressComponent.getLongName();
                            countryCode = addressComponent.getShortName();
                        } else if (addrTypes.contains("locality")) {
                            city = addressComponent.getLongName();
                        }
                    }

                    GeocodeResult geocodeResult = new GeocodeResult(city, country, countryCode);
                    callback.next(geocodeResult);
                }
            }
        });
    }
}
