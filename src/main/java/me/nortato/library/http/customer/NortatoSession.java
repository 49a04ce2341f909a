/*
 * Holds the logged-in customer in a static field shared by the whole process and drives login,
 * logout and restoring a saved session. login posts credentials and keeps the returned customer in
 * memory and in the database. loadOrdersAndVenues then saves the open orders before a LOGIN event
 * goes out on the injected bus and the listener is told. retrieve rebuilds the same state from the
 * database, and logout tears it down.
 */
package me.nortato.library.http.customer;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.otto.Bus;

import java.util.Locale;

import javax.inject.Inject;

import me.nortato.library.NortatoApplication;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.login.FBLogin;
import me.nortato.library.entities.login.GPlusLogin;
import me.nortato.library.entities.order.Order;
import me.nortato.library.http.order.OrderHttp;
import me.nortato.library.other.Auth;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.RewardsRepository;

import org.json.JSONObject;

public class NortatoSession {

    @Inject
    Bus bus;

    /**
     * Shared by every instance and read statically, e.g. by CustomerHttp.putCustomerImage; null
     * means no one is logged in.
     */
    private static Customer sCustomer;

    /**
     * Injection happens in the constructor, so bus is set before any method that posts to it can
     * run.
     */
    public NortatoSession() {
        NortatoApplication.getInstance().getApplicationComponent().inject(this);
    }

    public static Customer getCurrentCustomer() {
        return sCustomer;
    }

    public interface LoginListener {
        void onLoginSuccess();
        void onLoginError(VolleyError volleyError);
    }

    /**
     * The reply becomes a Customer, which gets the password hash, the lowercased email and the app
     * version. It is kept in memory, the tables are cleared, and it is saved to the database. Only
     * after the save succeeds are orders loaded and rewards checked, on the UI thread. A failed
     * save is only logged, so neither listener method is called.
     */
    public void login(final LoginUser user, final LoginListener loginListener) {

        CustomerHttp.postLogin(user, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Gson gson = new GsonBuilder().create();
                Customer customer = gson.fromJson(response.toString(), Customer.class);


                customer.setPasswordHash(Auth.getPasswordHash(user.getPassword()));
                customer.setEmailAddress(user.getEmail().toLowerCase(Locale.getDefault()));
                customer.setAppVersion(NortatoApplication.getAppVersion());

                // Set before the save so getCurrentCustomer already returns this customer while
                // the database and order calls are in flight.
                sCustomer = customer;

                Utils.clearTablesForLogin();

                CustomerDb.saveCustomerToDb(customer).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {

                        if(task.isFaulted()) {
                            NortatoLog.e(NortatoSession.class, "Error Saving Customer to DB");
                            task.getError().printStackTrace();
                        } else {

                            // onLoginSuccess fires from inside loadOrdersAndVenues once the orders
                            // are saved, not here.
                            loadOrdersAndVenues(loginListener);

                            //Load Rewards
                            RewardsRepository rewardsRepository = new RewardsRepository();
                            rewardsRepository.checkForRewardCode();
                        }

                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loginListener.onLoginError(volleyError);
            }
        });
    }

    /**
     * Fetches the open orders, saves them, then on the UI thread posts LOGIN and calls the
     * listener if one is given, since retrieve passes null. Only a success listener is passed to
     * OrderHttp, and a failed save leaves no LOGIN event and no callback.
     */
    public void loadOrdersAndVenues(final LoginListener loginListener) {

        //Get Any Orders Currently Open
        OrderHttp.getOpenOrders(new Response.Listener<Order[]>() {
            @Override
            public void onResponse(Order[] orders) {
                OrderDb.addOrdersToDb(orders).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        if(task.isFaulted()) {
                            NortatoLog.e(NortatoSession.class, "Error Saving Orders to DB");
                            task.getError().printStackTrace();
                        } else {
                            bus.post(new LogInOutEvent(LogInOutEvent.LOGIN));
                            if(loginListener != null) loginListener.onLoginSuccess();
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

    /**
     * Clears memory first, then the tables, then announces LOGOUT, so bus subscribers already see
     * no current customer.
     */
    public void logout() {
        sCustomer = null;
        Utils.clearTablesForLogin();

        bus.post(new LogInOutEvent(LogInOutEvent.LOGOUT));
    }

    /**
     * With no stored customer this posts LOGOUT right away; a stored one becomes the current
     * customer and reaches LOGIN through loadOrdersAndVenues. No executor is passed here, unlike
     * in login, so this continuation is not sent to the UI thread.
     */
    public void retrieve() {
        CustomerDb.getCustomer().continueWith(new Continuation<Customer, Void>() {
            @Override
            public Void then(Task<Customer> task) throws Exception {
                if(task.isFaulted()) {
                    NortatoLog.e(NortatoSession.class, "Error Retrieving Customer From DB");
                    task.getError().printStackTrace();
                } else {

                    LogInOutEvent event = new LogInOutEvent();
                    if(task.getResult() == null) {
                        //Not Logged in
                        sCustomer = null;
                        event.setEvent(LogInOutEvent.LOGOUT);
                        bus.post(event);
                    } else {
                        //Logged In
                        sCustomer = task.getResult();
                        loadOrdersAndVenues(null);

                        RewardsRepository rewardsRepository = new RewardsRepository();
                        rewardsRepository.checkForRewardCode();

                    }
                }
                return null;
            }
        });
    }

    /**
     * Posted on the bus with LOGIN or LOGOUT; the no-argument constructor leaves the value at 0,
     * which is neither, until setEvent is called.
     */
    public static class LogInOutEvent {
        public static final int LOGIN = 1;
        public static final int LOGOUT = 2;

        private int mEvent;

        public LogInOutEvent() {}

        public LogInOutEvent(int event) {
            mEvent = event;
        }

        public int getEvent() {
            return mEvent;
        }

        public void setEvent(int event) {
            mEvent = event;
        }
    }

    /**
     * Credentials for one login attempt; mType starts at 0, which is EMAIL, until setType is
     * called. createJson handles only EMAIL and FACEBOOK, so a GOOGLE user yields a null login
     * body.
     */
    public static class LoginUser {
        public static final int EMAIL = 0;
        public static final int FACEBOOK = 1;
        public static final int GOOGLE = 2;

        private int mType;
        private String mEmail;
        private String mPassword;
        private FBLogin mFBLogin;
        private GPlusLogin mGPlusLogin;

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }

        public String getEmail() {
            return mEmail;
        }

        public void setEmail(String email) {
            mEmail = email;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public FBLogin getFBLogin() {
            return mFBLogin;
        }

        public void setFBLogin(FBLogin FBLogin) {
            mFBLogin = FBLogin;
        }

        public GPlusLogin getGPlusLogin() {
            return mGPlusLogin;
        }

        public void setGPlusLogin(GPlusLogin GPlusLogin) {
            mGPlusLogin = GPlusLogin;
        }
    }

}
