/*
 * Tests how server errors and push messages reach the user. A failed venue request should start
 * ModalActivity with the error's title and text. Pushes are delivered by building
 * MessageReceivingService with message and extra extras and running one start command. With the
 * main screen in front, a ready push starts a modal; once the status screen is destroyed, the same
 * push posts a notification whose intent opens StatusActivity, while a push with no extra opens
 * MainActivity. Started activities are read from the application's shadow, where starts from the
 * service and the request callbacks are recorded.
 */
package me.nortato.library;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import bolts.Task;

import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.ModalActivity;
import me.nortato.library.activities.StatusActivity;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.http.venue.VenueHttp;
import me.nortato.library.notifications.MessageReceivingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 and J18: pushes in the foreground and the background, and a server error shown. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Each call consumes one started intent, so successive calls walk the starts in order, giving
     * null once none is left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A push as the push service delivers it, through MessageReceivingService. */
    static void push(String message, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageReceivingService.class)
                .putExtra("message", message).putExtra("extra", extra);
        // create, then a single startCommand with flags 0 and start ID 1, runs the service as one
        // delivery would.
        Robolectric.buildService(MessageReceivingService.class, intent).create().startCommand(0, 1);
        // Idling the main looper runs whatever the service posted before the test inspects the
        // results.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void serverErrorIsShownWithItsTitleAndText() {
        // Venue 999 draws the 404 that the assertions below expect. The success callback does
        // nothing, since only the error path is checked.
        VenueHttp.getVenueById(999, venue -> { });
        // peek waits without consuming, so nextStarted below still gets the modal's intent.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());

        ModalActivity activity = Robolectric.buildActivity(ModalActivity.class, modal).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The title carries the HTTP status; for this 404 it reads "Woah! - Error 404".
        assertEquals("Woah! - Error 404", ((TextView) activity.findViewById(R.id.modal_title)).getText().toString());
        assertEquals("No such venue", ((TextView) activity.findViewById(R.id.modal_message)).getText().toString());
        activity.findViewById(R.id.modal_button).performClick();
        // The modal's button closes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readyPushShowsAModalInTheForegroundAndANotificationInTheBackground() {
        Host.signIn();
        String ready = "{\"push_type\":\"ORDER_READY\",\"order_id\":1234,\"venue_id\":1}";

        // Setting up MainActivity puts the app in the foreground. The intent it starts on its own
        // is discarded on the next line, so the modal is the next start after the push.
        Robolectric.buildActivity(MainActivity.class).setup();
        nextStarted();
        push("Your order is ready", ready);
        Intent modal = nextStarted();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        // A ready push's modal takes the splendid string as its title and the push message as its
        // description.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.splendid), modal.getStringExtra("title"));
        assertEquals("Your order is ready", modal.getStringExtra("desc"));
    }

    @Test
    public void pushInTheBackgroundIsANotificationThatOpensTheOrder() throws Exception {
        Host.signIn();
        PaymentTest.addCard("4111111111111111", "123");
        // placeOrder gives the stored order at index 0 and the server's at index 1. The server's
        // order ID is what the push and the status screen use.
        Order[] order = Host.placeOrder(101, 1);
        Order placed = order[1];
        // The customer follows the order on its status screen, which stores its status, then
        // leaves the app.
        ActivityController<StatusActivity> following = Robolectric.buildActivity(StatusActivity.class,
                new Intent().putExtra("order", placed.getOrderID()).putExtra("myorder", order[0].getId())).setup();
        // Polls until the status screen has stored an order with an active status. The inner
        // waitFor idles the looper while each database task runs.
        Host.waitFor(() -> {
            Task<Order> active = OrderDb.getFirstOrderWithActiveOrderStatus();
            Host.waitFor(active::isCompleted);
            return active.getResult() != null;
        });
        // Destroying the status screen leaves the app in the background, so the push becomes a
        // notification rather than a modal.
        following.pause().stop().destroy();
        push("Your order is ready", "{\"push_type\":\"ORDER_READY\",\"order_id\":" + placed.getOrderID() + ",\"venue_id\":1}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The ready push's notification is the first one posted.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StatusActivity.class.getName(), opens.getComponent().getClassName());
        // A push without its payload concerns no order and opens the main screen.
        push("Hello from the venue", null);
        // After a push with a null extra, which names no order, the notification with ID 0 opens
        // MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // The notification opens the order's status, with its collection code.
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class, opens).setup().get();
        final TextView code = (TextView) status.findViewById(R.id.status_collect_code_txt);
        // The status screen loads the order and shows the server's collection code.
        Host.waitFor(() -> placed.getCollectionCode().equals(code.getText().toString()));
        assertFalse(status.isFinishing());
    }
}
