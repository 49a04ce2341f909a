/*
 * Sets up process-wide services once in onCreate and hands them out through static getters: the
 * Dagger component, a Retrofit instance built on the current API address, and a Volley queue,
 * okhttp client and ORMLite helper that are each made on first use. The static sInstance is set
 * first in onCreate, so getContext, the version getters and the calls at the end of onCreate can
 * reach the application. Before onCreate runs, those getters would throw NullPointerException. An
 * activity-lifecycle callback counts started activities, and isAppForeground reads that count.
 * buildRetrofit and resetDatabaseHelper let callers rebuild the parts that depend on the
 * environment.
 */
package me.nortato.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.okhttp.OkHttpClient;

import me.nortato.library.dagger.components.ApplicationComponent;
import me.nortato.library.dagger.components.DaggerApplicationComponent;
import me.nortato.library.dagger.modules.ApplicationModule;
import me.nortato.library.database.DatabaseHelper;
import me.nortato.library.http.HeadersInterceptor;
import me.nortato.library.http.app.AppSettingsHttp;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;

/**
 * The application: holds the Dagger component, the HTTP stacks (Volley, Retrofit and okhttp), the
 * database helper and the logged-in session, and tells whether any activity is in the foreground.
 * At start it restores the session and reads the app settings file.
 */
public class NortatoApplication extends Application {

    /**
     * Becomes the Volley request tag whenever addToRequestQueue gets a null or empty tag, so
     * cancelPendingRequests(TAG) cancels all of those requests at once.
     */
    public static final String TAG = "Nortato";

    private static NortatoApplication sInstance;
    /**
     * Each buildRetrofit call replaces this instance whole. A reference that a caller took earlier
     * from getRetrofit keeps the old base address.
     */
    private static Retrofit sRetrofit;

    private ApplicationComponent applicationComponent;
    private RequestQueue requestQueue;
    private OkHttpClient okHttpClient;
    private DatabaseHelper databaseHelper;
    /**
     * Counts activities between onStart and onStop. isAppForeground treats any value above zero as
     * foreground.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that the static getters used by the code below find the
        // instance.
        sInstance = this;

        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        Fresco.initialize(this);
        // From here on getRetrofit returns an instance; before this point it returns null.
        buildRetrofit();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { }
            @Override public void onActivityStarted(Activity activity) { startedActivities++; }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { startedActivities--; }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });

        // Runs last, once the component, Fresco, Retrofit and the lifecycle counter are in place.
        new NortatoSession().retrieve();
        AppSettingsHttp.getAppSettings();
    }

    /**
     * Builds Retrofit on the current API address, so an environment switch calls this again.
     */
    public static void buildRetrofit() {
        // Makes a new okhttp3 client on each call, with HeadersInterceptor on every Retrofit call.
        // It is a separate client from the com.squareup.okhttp one that getOkHttpClient returns.
        okhttp3.OkHttpClient client = new okhttp3.OkHttpClient.Builder()
                .addInterceptor(new HeadersInterceptor())
                .build();
        // Utils.getApiAddress is read only here, at build time, so a later change of address takes
        // effect only after another buildRetrofit.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(Utils.getApiAddress())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static NortatoApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance.getApplicationContext();
    }

    public static Retrofit getRetrofit() {
        return sRetrofit;
    }

    public static boolean isAppForeground() {
        // False both before onCreate has set sInstance and when no activity is started.
        return sInstance != null && sInstance.startedActivities > 0;
    }

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * A failed lookup of the app's own package is rethrown unchecked as IllegalStateException
     * instead of returning null.
     */
    private static PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getAppPackageName() {
        return getContext().getPackageName();
    }

    /** The version name, as the server is told it. */
    public static String getAppVersion() {
        return getPackageInfo().versionName;
    }

    public static String getShortVersionName() {
        // For example, versionName "1.4.2" gives "v1.4.2".
        return "v" + getPackageInfo().versionName;
    }

    public static String getFullVersion() {
        PackageInfo info = getPackageInfo();
        // For example, versionName "1.4.2" with versionCode 17 gives "1.4.2 (17)".
        return info.versionName + " (" + info.versionCode + ")";
    }

    public RequestQueue getRequestQueue() {
        // Made with the application context on first use, so the queue holds no reference to an
        // activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // For example, a tag of "" or null becomes "Nortato", while "menu" stays "menu".
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        // If no request was ever queued there is nothing to cancel, so the queue is not created
        // just for this call.
        if (requestQueue != null) requestQueue.cancelAll(tag);
    }

    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    public DatabaseHelper getDatabaseHelper() {
        // Cached after the first getHelper, so OpenHelperManager is asked once per reset. The
        // single releaseHelper in resetDatabaseHelper balances that one call.
        if (databaseHelper == null) databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        return databaseHelper;
    }

    /**
     * Releases the helper so the next call opens the database of the current environment.
     */
    public void resetDatabaseHelper() {
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
