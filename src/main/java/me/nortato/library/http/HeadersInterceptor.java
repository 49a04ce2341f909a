/*
 * OkHttp interceptor that signs outgoing requests while a customer is logged in. It adds the
 * customer's public key and a hash built from their email address and the signed path of the
 * request. With no current customer, the request goes through unchanged.
 */
package me.nortato.library.http;

import java.io.IOException;

import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Auth;
import me.nortato.library.other.Utils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeadersInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        if (NortatoSession.getCurrentCustomer() != null) {
            String endOfURL = signedPath(chain.request().url().toString());
            String hash = Auth.generateHash(NortatoSession.getCurrentCustomer().getEmailAddress(), endOfURL);

            Request request = chain.request().newBuilder()
                    .addHeader("public-key", NortatoSession.getCurrentCustomer().getPublicKey())
                    .addHeader("hash", hash)
                    .build();
            response = chain.proceed(request);
        } else {
            response = chain.proceed(chain.request());
        }
        return response;
    }

    /** The part of a request's URL that its hash signs: the path after the API address, without the query. */
    public static String signedPath(String url) {
        // The query is stripped first, then every occurrence of the API address is removed; for
        // example, the API address followed by orders/5?x=1 becomes orders/5.
        return url.replaceAll("\\?(.*)", "").replace(Utils.getApiAddress(), "");
    }
}
