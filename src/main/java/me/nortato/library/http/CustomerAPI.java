/*
 * Retrofit interface for customer sign-in: it posts a Google login body to login/google and emits
 * the Customer wrapped in a Result, so failures arrive as values rather than stream errors.
 */
package me.nortato.library.http;

import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.login.GPlusLogin;

import retrofit2.adapter.rxjava.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface CustomerAPI {
    @POST("login/google")
    Observable<Result<Customer>> postGoogleLogin(@Body GPlusLogin gPlusLogin);
}
