package me.nortato.library;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the launcher under Robolectric (the host) against the API
 * server stand-in, follows the screens it starts, prints the screen it ends on and saves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // This advances the main looper by 700 ms of fake time, so work the splash posts within
        // that time, such as starting the next screen, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        screen = Host.follow(screen, MainActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.list);
        // The venue list fills in after setup. Waiting for at least one row keeps the count and
        // the screenshot from being empty.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        File png = Host.screenshot(screen, "start");
        System.out.println("Ended on " + screen.getClass().getSimpleName() + " listing " + list.getAdapter().getCount()
                + " venues; screenshot " + png.getAbsolutePath());
    }
}
