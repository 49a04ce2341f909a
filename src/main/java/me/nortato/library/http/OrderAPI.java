/*
 * Retrofit interface for orders: list open orders, fetch one by id, validate an order body and
 * post a new order. Only the post wraps its Order in Result, so its failures arrive as values.
 */
package me.nortato.library.http;

import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderJson;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface OrderAPI {
    @GET("orders")
    Observable<Order[]> getOpenOrders();

    @GET("orders/{id}")
    Observable<Order> getById(@Path("id") int id);

    @POST("orders/validate")
    Observable<Order> validate(@Body OrderJson order);

    @POST("orders")
    Observable<Result<Order>> postNewOrder(@Body OrderJson order);
}
