/*
 * Signs a customer in with Google and stores the resulting customer locally. onCreate builds an
 * auto-managed GoogleApiClient with the sign-in and Plus APIs and wraps it in a repository; login
 * stores a callback and launches the sign-in intent. A successful result is posted through the
 * repository on an io thread and handled on the main thread. An existing customer goes straight to
 * createGoogleUser; otherwise a customer is built from the Google profile, created on the server,
 * and then passed to the same method. createGoogleUser fills email and birthday from the Plus
 * APIs, saves the customer and, on success, retrieves a session and signals the callback; login
 * must follow onCreate, which creates the client.
 */
package me.nortato.library.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import bolts.Continuation;
import bolts.Task;

import com.android.volley.Response;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import me.nortato.library.NortatoApplication;
import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.login.CustomerLogin;
import me.nortato.library.entities.login.GPlusLogin;
import me.nortato.library.entities.login.GoogleLoginResult;
import me.nortato.library.fragments.modals.GoogleLoginErrorModalFragment;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.other.NortatoLog;
import me.nortato.library.respositories.GoogleLoginRepository;
import me.nortato.library.respositories.GoogleLoginRepositoryImpl;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GoogleLoginFragment extends Fragment implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult matches to pick out the sign-in result.
     */
    public static final int GOOGLE_SIGN_IN = 5;
    /**
     * Set by login and used only after a successful save in createGoogleUser, so login must be
     * called before any sign-in result is handled here.
     */
    private Callback<GoogleLoginResult> callback;
    private GoogleApiClient googleApiClient;
    private GoogleLoginRepository repository;
    /**
     * Kept so onDestroy can stop a pending login post.
     */
    private Subscription subscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/plus.login")).requestEmail().build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        if (googleApiClient == null) {
            // enableAutoManage ties the client's connection to the activity's lifecycle and
            // reports failures to onConnectionFailed below. The null check keeps an existing
            // client if onCreate runs again on this instance.
            googleApiClient = new GoogleApiClient.Builder(getActivity())
                    .enableAutoManage(getActivity(), this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addApi(Plus.API)
                    .build();
        }

        // The repository is rebuilt on each onCreate around the current client.
        repository = new GoogleLoginRepositoryImpl(googleApiClient);
    }

    public void login(Callback<GoogleLoginResult> callback) {
        this.callback = callback;
        // The result returns through onActivityResult with GOOGLE_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
    }

    /**
     * Connection failures have no effect here.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == GOOGLE_SIGN_IN) {
            // An unsuccessful sign-in, for example a cancelled one, ends silently, with no
            // callback and no error modal.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            if (result.isSuccess()) {
                // Signed in successfully, post the login to the server.
                subscription = repository.postGoogleLogin(getContext(), result.getSignInAccount())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<GoogleLoginResult>() {
                            @Override
                            public void call(GoogleLoginResult googleLoginResult) {
                                // SUCCESS means the server returned an existing customer; FAILED
                                // means a new customer must be created from the Google profile.
                                // Any other value is ignored.
                                if (googleLoginResult.getResult() == GoogleLoginResult.SUCCESS) {
                                    createGoogleUser(googleLoginResult.getCustomer());
                                }
                                if (googleLoginResult.getResult() == GoogleLoginResult.FAILED) {
                                    createNewUserFromGooglePlus(googleLoginResult);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // The callback never receives a failure; the user is told here.
                                throwable.printStackTrace();
                                // The error modal goes through the activity's support fragment
                                // manager, not this fragment's.
                                new GoogleLoginErrorModalFragment().show(getActivity().getSupportFragmentManager());
                            }
                        });
            }
        }
    }

    private void createNewUserFromGooglePlus(GoogleLoginResult googleLoginResult) {

        // The person's name, id, gender and birthday are read from the Google profile returned
        // alongside the FAILED result.
        Person person = googleLoginResult.getPerson();
        String email = googleLoginResult.getEmail();
        String accessToken = googleLoginResult.getToken();

        Customer customer = new Customer();

        customer.setFirstName(person.getName().getGivenName());
        customer.setLastName(person.getName().getFamilyName());
        customer.setGender(getGenderString(person));
        customer.setDateOfBirth(person.getBirthday());
        customer.setAppVersion(NortatoApplication.getAppVersion());
        // New accounts are created with both communication options turned on.
        customer.setAllowCommsNortato(true);
        customer.setAllowCommsVenue(true);

        CustomerLogin customerLogin = new CustomerLogin();
        customerLogin.setCustomer(customer);

        GPlusLogin gPlusLogin = new GPlusLogin();
        gPlusLogin.setGoogleId(person.getId());
        gPlusLogin.setEmailAddress(email);
        gPlusLogin.setAccessToken(accessToken);
        customerLogin.setGoogleLogin(gPlusLogin);

        // The customer the server returns goes through the same createGoogleUser path as an
        // existing customer.
        CustomerHttp.postCreateUser(customerLogin, new Response.Listener<Customer>() {
            @Override
            public void onResponse(Customer response) {
                createGoogleUser(response);
            }
        });
    }

    @NonNull
    private String getGenderString(Person person) {
        // Example: Person.Gender.MALE gives "M", FEMALE gives "F", and any other value keeps "O".
        String gender = "O";
        switch (person.getGender()) {
            case Person.Gender.MALE:
                gender = "M";
                break;
            case Person.Gender.FEMALE:
                gender = "F";
                break;
        }
        return gender;
    }

    private void createGoogleUser(Customer customer) {

        // The Plus calls below read from the client, so it is connected first when needed.
        if (!googleApiClient.isConnected())
            googleApiClient.connect();

        // The email always comes from the signed-in account name, replacing any value from the
        // server or the profile.
        customer.setEmailAddress(Plus.AccountApi.getAccountName(googleApiClient));
        // This overwrites the birthday that createNewUserFromGooglePlus already set, using the
        // currently signed-in person when there is one.
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) customer.setDateOfBirth(currentPerson.getBirthday());

        CustomerDb.saveCustomerToDb(customer)
                .continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        // A failed save is only logged, under the LoginSelectionActivity tag, and
                        // the callback is never called.
                        if (task.isFaulted()) {
                            NortatoLog.e(LoginSelectionActivity.class, "Error Saving Customer to DB");
                            task.getError().printStackTrace();
                        } else {
                            NortatoSession nortatoSession = new NortatoSession();
                            nortatoSession.retrieve();
                            // The callback receives null, so it only learns that login finished;
                            // the customer itself is in the database.
                            callback.next(null);
                        }
                        return null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops the result handlers, which use the activity, from running after this
        // fragment is destroyed.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
