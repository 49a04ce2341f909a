/*
 * Covers the side menu of MainActivity. openMenu logs out, builds the main screen and clicks the
 * menu button until the menu list exists. One test finds the feedback entry by its label and
 * checks that a click starts FeedbackActivity. The other logs in by email through NortatoSession
 * and clicks the login/logout button to sign out, expecting MainActivity to start. It then clicks
 * the same button again and expects LoginSelectionActivity.
 */
package me.nortato.library;

import android.content.Intent;
import android.widget.ListView;

import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.FeedbackActivity;
import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.slide.SlidingMenuListItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the side menu opens its screens, sign out logs out, and sign in opens the login choice. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    private MainActivity openMenu() {
        // The session is process-wide and outlives a test: each starts signed out.
        new NortatoSession().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_menu_button).performClick();
        // The menu's ListView uses the framework list id, which is looked up below as well.
        Host.waitFor(() -> main.findViewById(android.R.id.list) != null);
        return main;
    }

    @Test
    public void menuItemOpensItsScreen() {
        MainActivity main = openMenu();
        ListView items = (ListView) main.findViewById(android.R.id.list);
        String feedback = main.getString(R.string.list_item_feedback_label);
        // The entry is found by its label rather than a fixed index, and -1 remains if no item
        // matches. If two items share the label, the last one wins.
        int position = -1;
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (((SlidingMenuListItem) items.getAdapter().getItem(i)).getName().equals(feedback)) position = i;
        assertTrue(position >= 0);
        // getChildAt indexes the rows that are laid out, so the entry must be among the visible
        // rows.
        items.performItemClick(items.getChildAt(position), position, position);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

    }

    @Test
    public void signOutClearsTheSessionThenTheButtonOpensSignIn() {
        MainActivity main = openMenu();
        NortatoSession.LoginUser user = new NortatoSession.LoginUser();
        user.setType(NortatoSession.LoginUser.EMAIL);
        user.setEmail("ada@example.com");
        user.setPassword("password");
        final boolean[] done = new boolean[1];
        // login runs asynchronously. The listener sets done on success and throws with the Volley
        // error on failure.
        new NortatoSession().login(user, new NortatoSession.LoginListener() {
            @Override public void onLoginSuccess() { done[0] = true; }
            @Override public void onLoginError(VolleyError volleyError) { throw new AssertionError(volleyError); }
        });
        Host.waitFor(() -> done[0]);
        assertNotNull(NortatoSession.getCurrentCustomer());

        Host.click(main.findViewById(R.id.login_logout_button));
        // The session is cleared by the click itself, before the screen changes.
        assertNull(NortatoSession.getCurrentCustomer());
        // Signing out starts MainActivity again.
        Host.waitFor(() -> Host.started(main, MainActivity.class));

        // Signed out, the same button signs in.
        Host.click(main.findViewById(R.id.login_logout_button));
        Host.waitFor(() -> Host.started(main, LoginSelectionActivity.class));
    }
}
