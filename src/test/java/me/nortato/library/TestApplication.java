package me.nortato.library;

import com.facebook.soloader.SoLoader;

import me.nortato.stubs.ApiServer;

/**
 * The app as the host runs it here: SoLoader has no native library folder under Robolectric, and
 * the API server stand-in must be up before the app's first request.
 */
public class TestApplication extends NortatoApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ApiServer.start();
        super.onCreate();
    }
}
