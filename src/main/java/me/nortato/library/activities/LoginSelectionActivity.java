/*
 * Offers four ways to sign in and waits on the Otto bus for the session's LOGIN event before it
 * leaves. Email and new account open their own activities. Google runs through a
 * GoogleLoginFragment with no view, added in onCreate. Facebook asks another activity for a token
 * and profile, opens a Facebook SDK session on that token, then logs in through NortatoSession; if
 * that login fails, it creates the customer on the server. The screen closes only in onLogInOut,
 * and the bus is registered only between onResume and onPause, so an event posted while paused is
 * not seen here.
 */
package me.nortato.library.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Date;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.login.CustomerLogin;
import me.nortato.library.entities.login.FBLogin;
import me.nortato.library.entities.login.GoogleLoginResult;
import me.nortato.library.fragments.GoogleLoginFragment;
import me.nortato.library.fragments.modals.GoogleLoginErrorModalFragment;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.NortatoLog;

/**
 * The ways to sign in: email (LoginActivity), a new account (CreateAccountActivity), Google and
 * Facebook. It leaves as soon as the session logs in; from a push about an order it then opens
 * that order's status.
 */
public class LoginSelectionActivity extends BaseActivity {

    /** Asks the Facebook sign-in service (the host's) for an account. */
    public static final String ACTION_FACEBOOK_LOGIN = "com.facebook.LOGIN";
    /**
     * Request code that onActivityResult matches to recognise the Facebook reply.
     */
    public static final int FACEBOOK_LOGIN = 6;

    @Inject Bus bus;

    GoogleLoginFragment googleLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills bus before onResume registers on it.
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
        setContentView(R.layout.login_selection_activity);

        googleLoginFragment = new GoogleLoginFragment();
        // Added by tag with no container, so the fragment has no view of its own and only holds
        // the Google sign-in flow.
        getSupportFragmentManager().beginTransaction().add(googleLoginFragment, "GoogleLoginFragment").commit();

        findViewById(R.id.login_email_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginSelectionActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
            }
        });
        findViewById(R.id.login_create_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginSelectionActivity.this, CreateAccountActivity.class));
                overridePendingTransition(R.anim.bottom_slide_in, R.anim.fade_none);
            }
        });
        findViewById(R.id.login_google_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback only logs. Leaving the screen is left to onLogInOut.
                googleLoginFragment.login(new Callback<GoogleLoginResult>() {
                    @Override
                    public void next(GoogleLoginResult result) {
                        NortatoLog.i(LoginSelectionActivity.class, "Signed in with Google");
                    }
                });
            }
        });
        findViewById(R.id.login_facebook_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result so that the token and profile come back in onActivityResult
                // under FACEBOOK_LOGIN.
                startActivityForResult(new Intent(ACTION_FACEBOOK_LOGIN), FACEBOOK_LOGIN);
            }
        });
        findViewById(R.id.login_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The Facebook service answers with the account's token ("access_token") and its profile
     * ("user", the Graph API's JSON); the session is opened on that token.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled result and missing data are all ignored.
        if (requestCode == FACEBOOK_LOGIN && resultCode == RESULT_OK && data != null) {
            try {
                final GraphUser user = GraphObject.Factory.create(new JSONObject(data.getStringExtra("user")), GraphUser.class);
                // Passes null as the expiry, the current time as the last refresh, and
                // public_profile and email as the granted permissions.
                AccessToken token = AccessToken.createFromExistingAccessToken(data.getStringExtra("access_token"),
                        null, new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email"));
                Session.openActiveSessionWithAccessToken(this, token, new Session.StatusCallback() {
                    @Override
                    public void call(Session session, SessionState state, Exception exception) {
                        // The status callback can fire for states other than opened; login is
                        // attempted only once the session is open.
                        if (state.isOpened()) facebookLogin(session, user);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** Logs in the Facebook account; an account the server doesn't know yet is created first. */
    void facebookLogin(Session session, final GraphUser user) {
        NortatoSession.LoginUser loginUser = new NortatoSession.LoginUser();
        loginUser.setType(NortatoSession.LoginUser.FACEBOOK);
        loginUser.setFBLogin(FBLogin.fromSessionAndUser(session, user));
        // The account email for the request comes from the Facebook profile wrapped in FBLogin.
        loginUser.setEmail(loginUser.getFBLogin().getEmailAddress());
        new NortatoSession().login(loginUser, new NortatoSession.LoginListener() {
            @Override
            public void onLoginSuccess() {
            }

            @Override
            public void onLoginError(VolleyError volleyError) {
                // Any login error, whatever its cause, leads to creating a customer from the
                // Facebook profile.
                CustomerHttp.postCreateUser(CustomerLogin.fromFacebookUser(user), new Response.Listener<Customer>() {
                    @Override
                    public void onResponse(Customer customer) {
                        // The continuation runs on the UI thread executor, so showing a fragment
                        // from it is allowed.
                        CustomerDb.saveCustomerToDb(customer).continueWith(new bolts.Continuation<Void, Void>() {
                            @Override
                            public Void then(bolts.Task<Void> task) throws Exception {
                                if (task.isFaulted()) {
                                    // A faulted save shows the GoogleLoginErrorModalFragment, even
                                    // on this Facebook path.
                                    new GoogleLoginErrorModalFragment().show(getSupportFragmentManager());
                                } else {
                                    // Runs only after the customer is saved in the local database.
                                    new NortatoSession().retrieve();
                                }
                                return null;
                            }
                        }, bolts.Task.UI_THREAD_EXECUTOR);
                    }
                });
            }
        });
    }

    @Subscribe
    public void onLogInOut(NortatoSession.LogInOutEvent event) {
        if (event.getEvent() == NortatoSession.LogInOutEvent.LOGIN) {
            // 0 is the default, meaning no order. For example, order_id 42 starts StatusActivity
            // with every original extra plus order=42.
            int orderId = getIntent().getIntExtra("order_id", 0);
            if (orderId > 0) {
                Intent status = new Intent(this, StatusActivity.class);
                status.putExtras(getIntent());
                status.putExtra("order", orderId);
                startActivity(status);
            }
            // Leaves on every LOGIN event, whether or not an order screen was opened.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the activity gets bus events only while it is
        // resumed.
        bus.register(this);
    }

    @Override
    protected void onPause() {
        bus.unregister(this);
        super.onPause();
    }
}
