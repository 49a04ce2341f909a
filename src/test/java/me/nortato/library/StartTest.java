/*
 * Starts from SplashActivity and checks the path to the venue list. The first test idles the main
 * looper past the splash delay and follows the started intent into MainActivity. It waits for the
 * four venues, checks that the closed venue is listed last and saves a screenshot. The second test
 * builds MainActivity directly and checks that a row's status text starts ProductActivity with
 * that venue's id.
 */
package me.nortato.library;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.SplashActivity;
import me.nortato.library.entities.venue.Venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 and J2: the launcher opens the main screen, which lists the venues around the user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void splashOpensMainScreenListingNearbyVenues() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by 700 ms must be enough for the splash to start the next
        // screen and finish.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(splash.isFinishing());

        MainActivity main = Host.follow(splash, MainActivity.class);
        final ListView list = (ListView) main.findViewById(R.id.list);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        org.junit.Assert.assertNull(main.findViewById(R.id.venue_list_toggle).getBackground());

        // Venues taking orders come first, nearest first; the closed one is last.
        assertEquals("CLOSED", ((Venue) list.getAdapter().getItem(3)).getStatus());
        // The native graphics mode on the class lets the screenshot draw real pixels.
        Host.screenshot(main, "main");
    }

    @Test
    public void aVenuesOrderButtonOpensItsMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) main.findViewById(R.id.list);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        Venue first = (Venue) list.getAdapter().getItem(0);
        // The row is inflated straight from the adapter rather than taken from the laid-out list.
        // Its status text is clicked, not the row itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.venue_status_text).performClick();
        // Idling runs any work the click posted to the main looper before the started intent is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(me.nortato.library.activities.ProductActivity.class.getName(), next.getComponent().getClassName());
        // The intent carries the clicked venue's id under venue_id.
        assertEquals(first.getId(), next.getIntExtra("venue_id", 0));
    }
}
