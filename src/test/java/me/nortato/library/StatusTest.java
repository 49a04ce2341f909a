package me.nortato.library;

import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import me.nortato.library.activities.StatusActivity;
import me.nortato.library.entities.order.Order;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.http.order.OrderHttp;
import me.nortato.library.other.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J9: a placed order's status moves on to ready; it is tipped, closed and rated. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
    @Test
    public void statusMovesToReadyThenTippedClosedAndRated() throws Exception {
        Host.signIn();
        PaymentTest.addCard("5555555555554444", "123");
        Order[] placed = Host.placeOrder(103, 2);
        Order order = placed[0];
        // Only create() runs here, so the watcher below is in place before start and resume, when
        // the collect code may first be written.
        ActivityController<StatusActivity> opening = Robolectric.buildActivity(StatusActivity.class, new Intent()
                .putExtra("order", placed[1].getOrderID()).putExtra("myorder", order.getId())).create();
        // The screen is built on the main thread, as views must be.
        final boolean[] offMain = new boolean[1];
        ((TextView) opening.get().findViewById(R.id.status_collect_code_txt)).addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // A text change delivered on any thread other than the main looper's sets the flag
                // that is checked after the wait below.
                if (Looper.myLooper() != Looper.getMainLooper()) offMain[0] = true;
            }
        });
        StatusActivity status = opening.start().postCreate(null).resume().visible().get();
        final View foodBar = status.findViewById(R.id.food_status_bar);
        // The bar and its third status line must both be visible; the bar alone is not enough.
        Host.waitFor(() -> foodBar.getVisibility() == View.VISIBLE
                && foodBar.findViewById(R.id.status_text3).getVisibility() == View.VISIBLE);
        assertFalse(offMain[0]);

        // A 12.5% tip on the 6.50 total (2 x 3.00 and the service charge).
        status.findViewById(R.id.tipl3).performClick();
        final Order[] fetched = new Order[1];
        // Each time the outer condition is checked, it starts a new fetch of the order and waits
        // for its answer; the condition holds once the server shows any tip.
        Host.waitFor(() -> {
            OrderHttp.getOrderById(placed[1].getOrderID(), o -> fetched[0] = o);
            Host.waitFor(() -> fetched[0] != null);
            return fetched[0].getTipAmount().compareTo(BigDecimal.ZERO) > 0;
        });
        // 6.50 x 12.5% = 0.8125, which rounds to 0.81; compareTo ignores scale, so 0.810 would
        // also pass where equals would not.
        assertEquals(0, new BigDecimal("0.81").compareTo(fetched[0].getTipAmount()));

        Host.click(status.findViewById(R.id.status_close_order));
        Host.waitFor(() -> status.findViewById(R.id.btn_yes) != null);
        status.findViewById(R.id.btn_yes).performClick();
        final View stars = status.findViewById(R.id.star_bar);
        Host.waitFor(() -> stars.getVisibility() == View.VISIBLE);
        stars.findViewById(R.id.star4).performClick();

        // The server keeps the four stars as the order's rating.
        final JsonObject[] rated = new JsonObject[1];
        Host.waitFor(() -> {
            // Cleared before each request so that the inner wait sees this request's answer, not
            // the previous pass's.
            rated[0] = null;
            NortatoApplication.getInstance().addToRequestQueue(new GsonRequest<>(Utils.getApiAddress() + "orders/" + placed[1].getOrderID(),
                    JsonObject.class, o -> rated[0] = o, e -> { throw new AssertionError(e); }), "rated");
            Host.waitFor(() -> rated[0] != null);
            return rated[0].has("rating");
        });
        // The score is read from the nested rating object and must match the fourth star clicked
        // above.
        assertEquals(4, rated[0].getAsJsonObject("rating").get("score").getAsInt());
    }
}
