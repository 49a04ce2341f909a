/*
 * Drives OrderActivity under Robolectric through the branches of its pay button. Each test first
 * loads a venue's menu through MenuRepositoryImpl and blocks until the observable completes. It
 * then fills the basket with BasketTest.addToBasket before the activity is built, so the basket
 * screen reads that content when it starts. The basket helper builds the activity with a venue_id
 * extra and hands it back once the total has text. The two later tests sign in through Host first
 * and click pay only after the button is enabled.
 */
package me.nortato.library;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.OrderActivity;
import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The basket's pay branches: minimum not met, venue closed, products no longer available, paid. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    /**
     * setup() takes OrderActivity through create, start and resume for the given venue. A
     * non-empty total is the condition handed to Host.waitFor, so callers read views only after
     * the basket has been filled in.
     */
    static OrderActivity basket(int venueId) {
        OrderActivity basket = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("venue_id", venueId)).setup().get();
        final TextView total = (TextView) basket.findViewById(R.id.order_total);
        Host.waitFor(() -> total.getText().length() > 0);
        return basket;
    }

    @Test
    public void belowTheMinimumPayIsDisabledAndTheMinimumShown() throws Exception {
        // lastOrDefault(null) blocks until the menu observable completes and accepts an empty
        // stream, so the menu is loaded before the basket is filled.
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(114, 1);
        OrderActivity basket = basket(1);
        assertFalse(basket.findViewById(R.id.order_pay_button).isEnabled());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.order_minimum).getVisibility());
        // The expected text is the exact formatted label, pounds with two decimals, so any change
        // to the format string fails this check.
        assertEquals("Minimum order £5.00", ((TextView) basket.findViewById(R.id.order_minimum)).getText().toString());
    }

    @Test
    public void atAClosedVenueThePayShowsTheClosedModal() throws Exception {
        Host.signIn();
        new MenuRepositoryImpl().getMenuForVenue(3).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(301, 3);
        // The controller is kept here, unlike in basket(), because recreate() below needs it.
        org.robolectric.android.controller.ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("venue_id", 3)).setup();
        OrderActivity basket = controller.get();
        // A click on a still-disabled button would do nothing, so the click waits until the button
        // is enabled.
        Host.waitFor(() -> basket.findViewById(R.id.order_pay_button).isEnabled());
        basket.findViewById(R.id.order_pay_button).performClick();
        Host.waitFor(() -> basket.findViewById(R.id.modal_title) != null);
        assertEquals(basket.getString(R.string.venue_offline), ((TextView) basket.findViewById(R.id.modal_title)).getText().toString());

        // The modal keeps its text when the screen turns.
        controller.recreate();
        // After recreate() the controller holds a new activity instance, so views are looked up
        // through controller.get() and not the old basket reference.
        Host.waitFor(() -> controller.get().findViewById(R.id.modal_title) != null);
        assertEquals(basket.getString(R.string.venue_offline), ((TextView) controller.get().findViewById(R.id.modal_title)).getText().toString());
    }

    @Test
    public void anUnavailableProductIsRemovedAndNamedThenAGoodBasketGoesToPayment() throws Exception {
        Host.signIn();
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(101, 1);
        BasketTest.addToBasket(104, 1);
        OrderActivity basket = basket(1);
        Host.waitFor(() -> basket.findViewById(R.id.order_pay_button).isEnabled());
        basket.findViewById(R.id.order_pay_button).performClick();
        Host.waitFor(() -> basket.findViewById(R.id.modal_message) != null);
        // Only part of the message is checked: it must name the removed product.
        assertTrue(((TextView) basket.findViewById(R.id.modal_message)).getText().toString().contains("Onion Rings"));

        // After the modal's button is clicked, the pay button is awaited again, and the second
        // click must start PaymentActivity now that the unavailable product is gone.
        Host.click(basket.findViewById(R.id.modal_button));
        Host.waitFor(() -> basket.findViewById(R.id.order_pay_button).isEnabled());
        basket.findViewById(R.id.order_pay_button).performClick();
        Host.waitFor(() -> Host.started(basket, PaymentActivity.class));
    }
}
