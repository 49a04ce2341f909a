/*
 * Coordinates orders between the local database (Bolts Tasks), the Volley-based HTTP helpers and
 * the Retrofit/RxJava endpoints, handing results back through callbacks or Observables. Lookups
 * start from the current order or venue held in static state, then read the stored order. Bolts
 * continuations run on the UI thread before the callbacks fire. checkOrder and postOrder are
 * RxJava chains. The first sends the basket's product ids to the server and prunes items whose
 * products became inactive. The second encrypts the card CVV when one is given, posts the order
 * and copies the server's fields back into the stored order.
 */
package me.nortato.library.respositories;

import android.support.annotation.Nullable;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;

import java.util.Arrays;
import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.activities.OrderActivity;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.database.order.OrderItemDb;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.customer.DeliveryAddress;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderCheckResult;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.order.OrderJson;
import me.nortato.library.entities.order.OrderOptions;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.product.Product;
import me.nortato.library.entities.product.ProductVenueUpdate;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.entities.venue.VenueStatus;
import me.nortato.library.http.Callback;
import me.nortato.library.http.Callback2;
import me.nortato.library.http.NetworkError;
import me.nortato.library.http.OrderAPI;
import me.nortato.library.http.ProductAPI;
import me.nortato.library.http.ServerSaidNoException;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.order.OrderHttp;
import me.nortato.library.http.venue.VenueHttp;
import me.nortato.library.other.NortatoLog;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OrderRepositoryImpl implements OrderRepository {
    /**
     * Retrofit endpoints are built from the application's shared Retrofit instance when this
     * repository is constructed. orderAPI serves validation and posting, and productAPI serves the
     * product status check.
     */
    private OrderAPI orderAPI = NortatoApplication.getRetrofit().create(OrderAPI.class);
    private ProductAPI productAPI = NortatoApplication.getRetrofit().create(ProductAPI.class);
    /**
     * Supplies the key used to encrypt the CVV in postOrder; it is consulted only when a CVV is
     * given.
     */
    private EncryptionKeyRepository keyRepository = new EncryptionKeyRepository();

    @Override
    public void getOrderAndVenue(boolean isReview, final Callback2<Order, Venue> callback, final Callback<Void> error) {

        if (isReview) {
            final Order order = Order.getCurrentOrder();
            if (order == null) {
                error.next(null);
            } else {
                // callback receives the order read before the request, together with the venue
                // returned by the server.
                VenueHttp.getVenueById(order.getVenueId(), new Response.Listener<Venue>() {
                    @Override
                    public void onResponse(Venue venue) {
                        callback.next(order, venue);
                    }
                });
            }
        } else {
            final Venue venue = Venue.getCurrentVenue();
            if (venue == null) {
                error.next(null);
            } else {
                OrderDb.getOrderForVenue(venue).continueWith(new Continuation<Order, Void>() {
                    @Override
                    public Void then(Task<Order> task) throws Exception {
                        if (task.isFaulted()) {
                            NortatoLog.e(OrderActivity.class, "Error Loading Order For Venue");
                            task.getError().printStackTrace();
                            error.next(null);
                        } else if (task.getResult() == null) {
                            error.next(null);
                        } else {
                            callback.next(task.getResult(), venue);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if (task.isFaulted()) {
                            task.getError().printStackTrace();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    @Override
    public void validateOrder(Order order, final Callback<Order> callback) {
        if (NortatoSession.getCurrentCustomer() != null) {
            order.setCustomer(NortatoSession.getCurrentCustomer());
        }

        OrderHttp.validateOrder(new OrderJson(order), new Response.Listener<Order>() {
            @Override
            public void onResponse(Order order) {
                callback.next(order);
            }
        });
    }

    @Override
    public Observable<Order> validateOrder(Order order) {
        if (NortatoSession.getCurrentCustomer() != null) {
            order.setCustomer(NortatoSession.getCurrentCustomer());
        }

        return orderAPI.validate(new OrderJson(order));
    }

    @Override
    public Observable<Order> getValidatedOrderAtVenue(Venue venue) {
        // Reads the venue's stored order, then validates it on the server; an empty basket emits
        // null instead of making the request. The work is subscribed on the IO scheduler and
        // delivered on the Android main thread.
        return OrderDb.getOrderForVenueRx(venue).flatMap(new Func1<Order, Observable<? extends Order>>() {
            @Override
            public Observable<? extends Order> call(Order order) {
                return order.getBasketItems().isEmpty() ? Observable.just(null) : orderAPI.validate(new OrderJson(order));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void getOrderFromOrderIdOrLocalId(int orderId, int localId, final Callback<Order> callback) {
        if (orderId != 0) {
            OrderDb.getAndUpdateOrderIdForOrderWithLocalId(orderId, localId).continueWith(new Continuation<Order, Void>() {
                @Override
                public Void then(Task<Order> task) throws Exception {
                    return checkOrderResult(task, callback);
                }
            }, Task.UI_THREAD_EXECUTOR);

        } else if (localId != -1) {
            OrderDb.getOrderByLocalId(localId).continueWith(new Continuation<Order, Void>() {
                @Override
                public Void then(Task<Order> task) throws Exception {
                    return checkOrderResult(task, callback);
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            OrderDb.getFirstOrderWithActiveOrderStatus().continueWith(new Continuation<Order, Void>() {
                @Override
                public Void then(Task<Order> task) throws Exception {
                    return checkOrderResult(task, callback);
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    @Override
    public void getOpenOrderForVenue(Venue venue, final Callback<Order> orderCallback, final Callback<Void> emptyCallback) {
        OrderDb.getOpenOrderForVenue(venue).continueWith(new Continuation<Order, Void>() {
            @Override
            public Void then(Task<Order> task) throws Exception {
                if (task.isFaulted()) {
                    NortatoLog.e(ProductActivity.class, "Error Loading Open Order for Venue");
                    task.getError().printStackTrace();
                    emptyCallback.next(null);
                } else if (task.getResult() == null) {
                    emptyCallback.next(null);
                } else {
                    orderCallback.next(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void getOrderForVenue(Venue venue, final Callback<Order> callback) {
        OrderDb.getOrderForVenue(venue).continueWith(new Continuation<Order, Void>() {
            @Override
            public Void then(Task<Order> task) throws Exception {
                if (task.isFaulted()) {
                    NortatoLog.e(ProductActivity.class, "Error Loading Order for Venue");
                    task.getError().printStackTrace();
                } else {
                    callback.next(task.getResult());
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Nullable
    private Void checkOrderResult(Task<Order> task, Callback<Order> callback) {
        if (task.isFaulted()) {
            NortatoLog.e(OrderRepositoryImpl.class, "Error Getting Order By OrderId or LocalId");
            task.getError().printStackTrace();
            callback.next(null);
        } else {
            //an order without a server order id is discarded
            if (task.getResult() != null && task.getResult().getOrderID() == 0) {
                OrderDb.deleteOrder(task.getResult());
                callback.next(null);
            } else {
                callback.next(task.getResult());
            }

        }
        return null;
    }

    @Override
    public void pollForOrder(final int orderId, final Callback<Order> callback) {
        // Cancels requests queued under the getOrderById key first, so repeated polls don't leave
        // older lookups in flight.
        NortatoApplication.getInstance().cancelPendingRequests("getOrderById");
        if (orderId != 0) {
            OrderHttp.getOrderById(orderId, new Response.Listener<Order>() {
                @Override
                public void onResponse(Order order) {
                    OrderDb.updateOrderStatusesInDb(order);
                    callback.next(order);
                }
            });
        }
    }

    @Override
    public void deleteOrderForVenue(Venue venue, final Callback<Void> callback) {
        OrderDb.deleteOrderForVenue(venue).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) throws Exception {
                if (task.isFaulted()) {
                    NortatoLog.e(OrderActivity.class, "Error deleting Order for Venue");
                    task.getError().printStackTrace();
                } else {
                    callback.next(null);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public Observable<OrderCheckResult> checkOrder(final Order order) {
        //1) get all the order items for an order
        //2) Get the ids from those order items and post them to the server
        //3) if the venue is active, update the statuses on all the products
        //4) remove the order items of any products that are now inactive

        return OrderItemDb.getOrderItemsForOrder(order).flatMap(new Func1<List<OrderItem>, Observable<String>>() {
            @Override
            public Observable<String> call(List<OrderItem> orderItems) {
                return getProductIdsString(orderItems);
            }
        }).flatMap(new Func1<String, Observable<ProductVenueUpdate>>() {
            @Override
            public Observable<ProductVenueUpdate> call(String productIds) {
                // The venue id comes from the order, so the update reports that venue's status
                // alongside the statuses of the listed products.
                return productAPI.getProductVenueUpdate(order.getVenueId(), productIds);
            }
        }).flatMap(new Func1<ProductVenueUpdate, Observable<OrderCheckResult>>() {
            @Override
            public Observable<OrderCheckResult> call(final ProductVenueUpdate productVenueUpdate) {
                // Product statuses are refreshed only while the venue is open or at last call.
                return productVenueUpdate.getVenueStatusId() == VenueStatus.OPEN_ID || productVenueUpdate.getVenueStatusId() == VenueStatus.LAST_CALL_ID ?
                        ProductDb.updateProductsAndReportInactive(order.getVenueId(), productVenueUpdate.getProductStatus()).
                                flatMap(new Func1<List<Product>, Observable<OrderCheckResult>>() {
                                    @Override
                                    public Observable<OrderCheckResult> call(List<Product> inactiveProducts) {
                                        //Products that were active but have now been disabled.  To confirm that they have
                                        //been removed from the order we need to check the orderItems
                                        return inactiveProducts.isEmpty() ? Observable.just(new OrderCheckResult(OrderCheckResult.SUCCESS)) : OrderItemDb.deleteOrderItemsForInactiveProducts(order, inactiveProducts);
                                    }
                                }) :
                        Observable.just(new OrderCheckResult(OrderCheckResult.CLOSED));
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<String> getProductIdsString(List<OrderItem> orderItems) {
        //The product ids are sent as an array string without spaces, e.g. [1,2,3]
        int[] productIds = new int[orderItems.size()];

        for (int i = 0; i < orderItems.size(); i++) {
            productIds[i] = orderItems.get(i).getProduct().getProductId();
        }

        String json = Arrays.toString(productIds).replace(" ", "");
        return Observable.just(json);
    }

    @Override
    public Observable<Order> postOrder(final Order order, final OrderOptions orderOptions, final String cvv) {
        return OrderItemDb.getCountOfOrdersWithIdRx(order.getId()).flatMap(new Func1<Integer, Observable<EncryptionKey>>() {
            @Override
            public Observable<EncryptionKey> call(Integer integer) {
                //check to make sure the cvv has been entered else just return an empty encryption key
                return (cvv == null) ? Observable.just(new EncryptionKey()) : keyRepository.getEncryptionKey();
            }
        }).flatMap(new Func1<EncryptionKey, Observable<Result<Order>>>() {
            @Override
            public Observable<Result<Order>> call(EncryptionKey encryptionKey) {
                // Without a CVV, encryptionKey is an empty EncryptionKey built locally, not one
                // fetched from keyRepository.
                OrderJson orderJson = new OrderJson(order, cvv, encryptionKey);

                // Delivery is the only dispatch type that attaches the current delivery address.
                if (orderOptions.getDispatchType() == OrderOptions.DELIVER) {
                    orderJson.setDeliveryAddress(DeliveryAddress.getCurrentDeliveryAddress());
                }
                return orderAPI.postNewOrder(orderJson);
            }
        }).flatMap(new Func1<Result<Order>, Observable<Order>>() {
            @Override
            public Observable<Order> call(Result<Order> response) {
                Observable<Order> result;
                // A present response means the server answered: either success, or a rejection
                // turned into a ServerSaidNoException carrying the parsed NetworkError. No
                // response means the request itself failed, and that error is emitted.
                if (response.response() != null && response.response().isSuccess()) {
                    //update the local order with the extra data returned from the server
                    Order postedOrder = response.response().body();
                    order.setOrderID(postedOrder.getOrderID());
                    order.setCollectionCode(postedOrder.getCollectionCode());
                    order.setOrderedTime(postedOrder.getOrderedTime());
                    order.setOrderStatus(postedOrder.getOrderStatus());
                    order.setDispatchType(postedOrder.getDispatchType());
                    order.setOrderTotal(postedOrder.getOrderTotal());

                    // Saving after orderID is copied keeps the stored order in step with the
                    // server. Later lookups by orderId then find it, and checkOrderResult no
                    // longer discards it as id 0.
                    OrderDb.saveOrderInDb(order);
                    result = Observable.just(postedOrder);
                } else if (response.response() != null) {
                    retrofit2.Response<Order> retrofitResponse = response.response();
                    NetworkError networkError = NetworkError.fromRetrofitResponse(retrofitResponse);
                    ServerSaidNoException exception = new ServerSaidNoException();
                    exception.networkError = networkError;
                    result = Observable.error(exception);
                } else {
                    result = Observable.error(response.error());
                }
                return result;
            }
        });
    }
}
