package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does for the app under Robolectric: runs the main looper while the app waits on
 * the server, follows started activities, and saves what a screen shows.
 */
public class Host {
    /** Idles the main looper until the condition holds, for twenty seconds at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is checked on every pass, so a condition that never holds fails with an
        // AssertionError after 20000 ms instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting");
            // Idling moves the main looper's clock on 50 ms so that posted callbacks run. The real
            // sleep gives work on other threads, such as network and database calls, time to
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Signs the seed customer in with email and password, as LoginActivity does. */
    public static void signIn() {
        // The app restores its session from the database when it starts, in the background; a
        // login that raced it would be undone, so that restore finishes first.
        long start = System.currentTimeMillis();
        // This uses waitFor rather than a plain sleep so the main looper keeps running for the 500
        // ms and the restore can deliver its result.
        waitFor(() -> System.currentTimeMillis() - start > 500);
        me.nortato.library.http.customer.NortatoSession.LoginUser user = new me.nortato.library.http.customer.NortatoSession.LoginUser();
        user.setType(me.nortato.library.http.customer.NortatoSession.LoginUser.EMAIL);
        user.setEmail("ada@example.com");
        user.setPassword("password");
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals.
        final boolean[] done = new boolean[1];
        new me.nortato.library.http.customer.NortatoSession().login(user, new me.nortato.library.http.customer.NortatoSession.LoginListener() {
            @Override public void onLoginSuccess() { done[0] = true; }
            // Any login error becomes a test failure.
            @Override public void onLoginError(com.android.volley.VolleyError error) { throw new AssertionError(error); }
        });
        waitFor(() -> done[0]);
        // The stand-in keeps the orders of earlier tests, and an open one would be its venue's
        // basket here: the customer starts with them closed.
        final int[] open = {-1};
        // open starts at -1 so the wait below cannot pass before the list arrives. It is then set
        // to the count, and each close callback lowers it, so it reaches 0 only once every close
        // has answered. With no open orders it is set to 0 at once.
        me.nortato.library.http.order.OrderHttp.getOpenOrders(orders -> {
            open[0] = orders.length;
            for (me.nortato.library.entities.order.Order o : orders) me.nortato.library.http.order.OrderHttp.closeOrder(o, closed -> open[0]--);
        });
        waitFor(() -> open[0] == 0);
        // deleteSentOrders is called once, and the wait polls that one task until it completes.
        waitFor(me.nortato.library.database.order.OrderDb.deleteSentOrders()::isCompleted);
    }

    /**
     * Places an order at the first seed venue, as the payment screen places it: the customer's
     * first card, table 5. Gives the stored order and the server's.
     */
    public static me.nortato.library.entities.order.Order[] placeOrder(int productId, int quantity) throws Exception {
        // Blocks until the menu stream completes, so the product is known before it is added.
        // lastOrDefault gives null if nothing was emitted.
        new me.nortato.library.respositories.MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(productId, quantity);
        bolts.Task<me.nortato.library.entities.order.Order> stored =
                me.nortato.library.database.order.OrderDb.getOrderForVenue(me.nortato.library.entities.venue.Venue.getCurrentVenue());
        // The task is waited on before its result is read.
        stored.waitForCompletion();
        me.nortato.library.entities.order.Order order = stored.getResult();
        bolts.Task<java.util.List<me.nortato.library.entities.payment.PaymentCard>> cards =
                me.nortato.library.database.cards.PaymentCardDb.getPaymentCards();
        cards.waitForCompletion();
        // get(0) throws if no card is stored, which is why callers add a card before placing an
        // order.
        order.setPaymentCard(cards.getResult().get(0));
        order.setCustomer(me.nortato.library.http.customer.NortatoSession.getCurrentCustomer());
        me.nortato.library.entities.order.OrderOptions options = new me.nortato.library.entities.order.OrderOptions();
        options.setTable("5");
        options.setDispatchType(me.nortato.library.entities.order.OrderOptions.TABLE);
        // The table number is set on the order itself as well as on the options.
        order.setTableNumber(options.getTableNumber());
        me.nortato.library.entities.order.Order placed =
                new me.nortato.library.respositories.OrderRepositoryImpl().postOrder(order, options, "123").toBlocking().first();
        // Index 0 is the locally stored order and index 1 is the server's answer.
        return new me.nortato.library.entities.order.Order[]{order, placed};
    }

    /**
     * Clicks a view as a finger would: a MaterialRippleLayout passes its clicks to its child, and
     * the looper then runs, as it would before the next tap (ButterKnife ignores a tap until then).
     */
    public static void click(View view) {
        tap(view);
        // Running the looper after the tap lets a following click register. Use tap when a queued
        // callback must stay unrun.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap with nothing else run before the next one. */
    public static void tap(View view) {
        // Only the layout's first child receives the click.
        if (view instanceof com.balysv.materialripple.MaterialRippleLayout) view = ((android.view.ViewGroup) view).getChildAt(0);
        view.performClick();
    }

    /** Whether the activity has started the given screen since last asked, passing over others. */
    public static boolean started(Activity from, Class<? extends Activity> screen) {
        // Each call consumes every started intent up to and including the match. The others are
        // printed and dropped, so a later call cannot find them.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(screen.getName())) return true;
            System.out.println("Also started: " + i);
        }
        return false;
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only the next started intent is checked, so an unrelated start before it makes this
        // fail.
        if (next == null || !next.getComponent().getClassName().equals(expected.getName()))
            throw new AssertionError("Expected " + expected.getSimpleName() + " to start, got " + next);
        // The activity is built with the started intent so that it sees that intent's extras.
        ActivityController<T> controller = Robolectric.buildActivity(expected, next);
        return controller.setup().get();
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Exact 480 by 800 specs, so the drawing does not depend on the window size Robolectric
        // gives.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs creates target/screens if it is
        // not there.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
