/*
 * Wraps one HTTP call for Volley. Volley calls getUrl, getHeaders and getBody to send it, then
 * calls parseNetworkResponse on a worker thread and deliverResponse with the parsed value. The
 * query string is rebuilt from baseUrl and params each time getUrl is called.
 */
package me.nortato.library.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Auth;
import me.nortato.library.other.Utils;

/**
 * Volley request that sends a JSON body and parses the reply with Gson into the given class.
 * Parameters go into the query string as given (repeated keys are kept, values are not encoded
 * again), and a logged-in customer's requests are signed as HeadersInterceptor signs them.
 */
public class GsonRequest<T> extends Request<T> {
    /**
     * Each request has its own Gson with default settings, so only SerializedName and the field
     * names decide the JSON keys.
     */
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final String body;
    private final Response.Listener<T> listener;
    private final String baseUrl;
    /**
     * A list of key and value pairs rather than a map, so repeated keys and their order are kept.
     */
    private final List<String[]> params = new ArrayList<>();
    private final Map<String, String> headers = new HashMap<>();

    public GsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        // A GET with no body; getBody then returns null.
        this(Method.GET, url, clazz, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz, String body,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // The URL without parameters is kept apart so that getUrl can add them and the signing
        // path leaves them out.
        this.baseUrl = url;
        this.clazz = clazz;
        this.body = body;
        this.listener = listener;
    }

    public void addParam(String key, String value) {
        params.add(new String[]{key, value});
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder(baseUrl);
        for (String[] param : params) {
            // The first parameter gets '?' and each later one '&'. For "/venues" with a=1 and b=2
            // this gives "/venues?a=1&b=2"; if the base already contains "?", every parameter is
            // joined with '&'.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append(param[0]).append('=').append(param[1]);
        }
        return url.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Works on a copy so the stored headers stay unchanged; the Accept put next replaces any
        // Accept a caller added.
        Map<String, String> all = new HashMap<>(headers);
        all.put("Accept", "application/json");
        // Signs only when a customer is logged in and the URL starts with the API address, so
        // requests to other hosts carry no key or hash. The hash covers the path of baseUrl, not
        // the query string.
        if (NortatoSession.getCurrentCustomer() != null && baseUrl.startsWith(Utils.getApiAddress())) {
            all.put("public-key", NortatoSession.getCurrentCustomer().getPublicKey());
            all.put("hash", Auth.generateHash(NortatoSession.getCurrentCustomer().getEmailAddress(), HeadersInterceptor.signedPath(baseUrl)));
        }
        return all;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body means no bytes are sent; otherwise the body is encoded as UTF-8, matching
        // getBodyContentType.
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the reply's headers, or UTF-8 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Void replies, and empty bodies, carry no value.
            T result = clazz == Void.class || json.trim().isEmpty() ? null : gson.fromJson(json, clazz);
            // The cache entry comes from the reply's caching headers, and a null result is
            // delivered as a success.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException e) {
            // An unknown charset or bad JSON goes to the error listener as a ParseError instead of
            // reaching deliverResponse.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this on the main thread with the value parsed above, which may be null.
        listener.onResponse(response);
    }
}
