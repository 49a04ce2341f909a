/*
 * Static helpers for the customer and login calls: most methods build an endpoint from the base
 * API address, serialize their input with a Gson set up for that call, and add a Volley request to
 * the application's shared queue, tagged with the method name. The image upload instead goes
 * through the application's OkHttp client with public-key and hash headers. Results reach callers
 * only through the listeners or callback passed in, and createJson supplies the login body used by
 * NortatoSession.login.
 */
package me.nortato.library.http.customer;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.util.Locale;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.Feedback;
import me.nortato.library.entities.customer.Genderize;
import me.nortato.library.entities.login.CustomerLogin;
import me.nortato.library.entities.login.FBLogin;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.HttpBase;
import me.nortato.library.other.Auth;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerHttp extends HttpBase {

    /**
     * A null customer falls back to NortatoSession's current one; if that is null too, or any step
     * throws, the exception is only printed and the callback is never called. The hash covers the
     * email and "customer/image", the same path as the endpoint, and the call is enqueued, so the
     * callback runs later on OkHttp's threads.
     */
    public static void putCustomerImage(String imagePath, Customer customer, Callback callback) {
        String endpoint = getApiAddress() + "customer/image";
        File image = new File(imagePath);

        if(customer == null) customer = NortatoSession.getCurrentCustomer();

        try {
            String publickey = customer.getPublicKey();
            String hash = Auth.generateHash(customer.getEmailAddress(), "customer/image");
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), image);

            Request request = new Request.Builder()
                    .header("public-key", publickey)
                    .header("hash", hash)
                    .header("Accept", "application/json")
                    .header("Content-Type", "image/jpeg")
                    .url(endpoint)
                    .put(requestBody)
                    .build();

            OkHttpClient client = NortatoApplication.getInstance().getOkHttpClient();
            client.newCall(request).enqueue(callback);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Volley's JsonObjectRequest sends POST when the body is non-null and GET when it is null, so
     * a GOOGLE user, for whom createJson returns null, goes out as a GET to "login".
     */
    public static void postLogin(final NortatoSession.LoginUser user, Response.Listener<JSONObject> listener,
                                 Response.ErrorListener errorListener) {


        JSONObject jsonObject = createJson(user);

        //Create Address for API
        String endPoint = getApiAddress() + "login";

        //Add Endpoint
        if(user.getType() == NortatoSession.LoginUser.FACEBOOK) endPoint += "/facebook";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(endPoint, jsonObject,
                listener, errorListener);

        NortatoApplication.getInstance().addToRequestQueue(jsonObjectRequest, "postLogin");

    }

    /**
     * Posts straight to "login/facebook" and, unlike postLogin, parses the reply into a Customer
     * through GsonRequest.
     */
    public static void postFacebookLogin(FBLogin user, Response.Listener<Customer> listener,
                             Response.ErrorListener errorListener) {

        //Serialize Nulls to show blank attributes as null and not remove attributes
        Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
        String json = gson.toJson(user, FBLogin.class);

        String endpoint = getApiAddress() + "login/facebook";

        GsonRequest<Customer> request = new GsonRequest<Customer>(com.android.volley.Request.Method.POST, endpoint, Customer.class,
                json, listener, errorListener);

        NortatoApplication.getInstance().addToRequestQueue(request, "postFacebookLogin");
    }

    /**
     * The default Gson drops null fields, unlike the Facebook calls; failures go to the base class
     * listener built with the given message, so callers get no error callback.
     */
    public static void postFeedback(Feedback feedback, Response.Listener<Feedback> listener) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(feedback, Feedback.class);

        String endPoint = getApiAddress() + "customer/feedback";
        GsonRequest<Feedback> request = new GsonRequest<>(com.android.volley.Request.Method.POST, endPoint, Feedback.class,
                json, listener, getErrorListener("Error Posting Feedback"));
        NortatoApplication.getInstance().addToRequestQueue(request, "postFeedback");
    }

    /**
     * The email goes into the path as given, without encoding, and the body is the empty JSON
     * object.
     */
    public static void postForgotPassword(String email, Response.Listener<Void> listener) {
        String endpoint = getApiAddress() + "login/forgot/" + email;

        GsonRequest<Void> request = new GsonRequest<>(com.android.volley.Request.Method.POST, endpoint, Void.class, "{}",
                listener, getErrorListener("Error Posting Forgot Password"));
        NortatoApplication.getInstance().addToRequestQueue(request, "postForgotPassword");
    }

    public static void postCreateUser(CustomerLogin user, Response.Listener<Customer> listener) {

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(user, CustomerLogin.class);

        String endPoint = getApiAddress() + "customer";

        GsonRequest<Customer> request = new GsonRequest<>(com.android.volley.Request.Method.POST, endPoint, Customer.class,
                json, listener, getErrorListener("Error Posting New Customer"));
        NortatoApplication.getInstance().addToRequestQueue(request, "postCreateUser");
    }

    public static void updateCustomer(Customer customer, Response.Listener<Customer> listener) {

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String json = gson.toJson(customer, Customer.class);

        String endpoint = getApiAddress() + "customer";

        GsonRequest<Customer> request = new GsonRequest<>(com.android.volley.Request.Method.PUT, endpoint, Customer.class, json,
                listener, getErrorListener("Error Putting Customer Update"));
        NortatoApplication.getInstance().addToRequestQueue(request, "updateCustomer");
    }

    /**
     * Adds the first name and the default locale's country code to the genderize_address resource,
     * e.g. "?name=Sam&country_id=GB"; neither value is encoded, and a locale with no country gives
     * an empty country_id.
     */
    public static void getGender(String firstName, Response.Listener<Genderize> listener) {

        String endpoint = NortatoApplication.getContext().getString(R.string.genderize_address) +
                "?name=" + firstName +
                "&country_id=" + Locale.getDefault().getCountry();

        GsonRequest<Genderize> request = new GsonRequest<>(endpoint, Genderize.class,
                listener, getErrorListener("Error Getting Gender"));

        NortatoApplication.getInstance().addToRequestQueue(request, "getGender");

    }

    /**
     * For EMAIL the body is the password hash plus the lowercased email; for FACEBOOK it is
     * FBLogin serialized with explicit nulls and reparsed. Any other type, or a JSONException,
     * returns null.
     */
    private static JSONObject createJson(final NortatoSession.LoginUser user) {
        JSONObject jsonObject = null;

        try {
            switch (user.getType()) {
                case NortatoSession.LoginUser.EMAIL:
                    // Only the Auth hash of the password goes into the body.
                    String hashedPwd = Auth.getPasswordHash(user.getPassword());
                    jsonObject = new JSONObject();
                    jsonObject.put("password", hashedPwd);
                    // Locale.getDefault() lowercasing must match the lowercasing in
                    // NortatoSession.login, or the stored email would differ from the one sent.
                    jsonObject.put("email_address", user.getEmail().toLowerCase(Locale.getDefault()));
                    break;
                case NortatoSession.LoginUser.FACEBOOK:
                    Gson gson = new GsonBuilder().serializeNulls().setPrettyPrinting().create();
                    String json = gson.toJson(user.getFBLogin(), FBLogin.class);
                    // Reparsing the Gson output keeps FBLogin's fields as Gson names them, nulls
                    // included, in the JSONObject that JsonObjectRequest needs.
                    jsonObject = new JSONObject(json);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
