/*
 * Tests the option rows of PaymentActivity: collection, table, delivery and voucher entry, and
 * what each row shows after taps and typed values. Each test signs in, loads a venue's menu, puts
 * two of a product in the basket and sets up the payment screen for that venue through paying.
 * paying returns the controller so that a test can recreate the screen. The entry dialogs are
 * found by their views' IDs after a click, and their results are read back from the row texts on
 * the payment screen.
 */
package me.nortato.library;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;

/** The payment screen's order options: offered as the venue allows; a voucher checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderOptionsTest {

    /**
     * Used by tests that need only the activity and not its controller.
     */
    static PaymentActivity payment(int venueId, int productId) throws Exception {
        return paying(venueId, productId).get();
    }

    static org.robolectric.android.controller.ActivityController<PaymentActivity> paying(int venueId, int productId) throws Exception {
        Host.signIn();
        // Blocks until the venue's menu observable completes, or gives null if it emits nothing,
        // before the basket is filled.
        new MenuRepositoryImpl().getMenuForVenue(venueId).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(productId, 2);
        org.robolectric.android.controller.ActivityController<PaymentActivity> payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("venue_id", venueId)).setup();
        // The collection row may appear only after setup returns, so this waits for it.
        Host.waitFor(() -> payment.get().findViewById(R.id.collection_checkbox) != null);
        return payment;
    }

    @Test
    public void aCollectionOnlyVenueOffersNoTableService() throws Exception {
        // Venue 4 with product 401 is a collection-only venue, as the assertions below expect.
        PaymentActivity payment = payment(4, 401);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.collection_checkbox).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.table_checkbox).getVisibility());
        // Masking with VERTICAL_GRAVITY_MASK keeps only the vertical bits, so horizontal gravity
        // set alongside does not affect the check; the lone row is centred vertically.
        assertEquals(android.view.Gravity.CENTER_VERTICAL, ((android.widget.RelativeLayout) payment.findViewById(R.id.collection_checkbox)).getGravity() & android.view.Gravity.VERTICAL_GRAVITY_MASK);
    }

    @Test
    public void collectionCanBePickedAgainAfterATableWhereNothingIsScheduled() throws Exception {
        org.robolectric.android.controller.ActivityController<PaymentActivity> paying = paying(2, 201);
        PaymentActivity payment = paying.get();
        // Collection, then a table, then collection again: this is the switch back after a table
        // when no time is scheduled.
        Host.click(payment.findViewById(R.id.collection_checkbox));
        Host.click(payment.findViewById(R.id.table_checkbox));
        // The table field exists only once its dialog is shown.
        Host.waitFor(() -> payment.findViewById(R.id.table_edit) != null);
        ((EditText) payment.findViewById(R.id.table_edit)).setText("12");
        Host.click(payment.findViewById(R.id.table_confirm_button));
        Host.click(payment.findViewById(R.id.collection_checkbox));
        // With nothing scheduled, the collection row reads ASAP.
        assertEquals(payment.getString(R.string.asap), ((TextView) payment.findViewById(R.id.collection_checkbox).findViewById(R.id.checkbox_text)).getText().toString());

        // A turned screen rebuilds its options from the order.
        Host.click(payment.findViewById(R.id.table_checkbox));
        // recreate destroys and rebuilds the activity as a configuration change would; the rebuilt
        // screen must show its options again.
        paying.recreate();
        Host.waitFor(() -> paying.get().findViewById(R.id.collection_checkbox) != null);
    }

    @Test
    public void aRefusedVoucherIsNotAppliedAndAKnownOneIs() throws Exception {
        PaymentActivity payment = payment(1, 103);
        // Tapping the voucher row opens the discount dialog.
        Host.click(payment.findViewById(R.id.discount_code_checkbox_view));
        Host.waitFor(() -> payment.findViewById(R.id.discount_edit) != null);
        ((EditText) payment.findViewById(R.id.discount_edit)).setText("NOPE1234");
        Host.click(payment.findViewById(R.id.discount_confirm_button));
        // A refused code is reported in a modal that carries the server's message.
        Host.waitFor(() -> payment.findViewById(R.id.modal_message) != null);
        assertEquals("That code isn't valid", ((TextView) payment.findViewById(R.id.modal_message)).getText().toString());
        // Dismissing the modal leaves the discount dialog open for another code.
        Host.click(payment.findViewById(R.id.modal_button));

        ((EditText) payment.findViewById(R.id.discount_edit)).setText("WELCOME5");
        Host.click(payment.findViewById(R.id.discount_confirm_button));
        final TextView applied = (TextView) payment.findViewById(R.id.discount_code_checkbox_text);
        // An accepted code is then shown on the voucher row.
        Host.waitFor(() -> applied.getText().toString().equals("WELCOME5"));

        // A code sent and then dismissed by a tap outside, before its answer is run, is not applied.
        Host.click(payment.findViewById(R.id.discount_code_checkbox_view));
        Host.waitFor(() -> payment.findViewById(R.id.discount_edit) != null);
        ((EditText) payment.findViewById(R.id.discount_edit)).setText("TENOFF");
        // tap, not click: the looper is not run, so the answer for TENOFF can arrive and stay
        // queued.
        Host.tap(payment.findViewById(R.id.discount_confirm_button));
        // Without a looper run the next tap would be ignored, as Host.click notes; this lets the
        // outside tap through while the answer is still queued.
        TestApplication.enableClicks();
        Thread.sleep(1000); // the answer arrives and waits on the looper
        // The tap outside dismisses the dialog before the queued answer runs.
        Host.tap(payment.findViewById(R.id.discount_outside_view));
        // The dismissal's fragment transaction is executed now, still ahead of the answer.
        payment.getSupportFragmentManager().executePendingTransactions();
        long answered = System.currentTimeMillis() + 500;
        // Half a second of idling lets the queued answer run. The row must still read WELCOME5, so
        // an answer for a dismissed dialog is not applied.
        Host.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("WELCOME5", applied.getText().toString());
    }

    @Test
    public void tableZeroIsRefusedAndAnAddressNeedsItsStreet() throws Exception {
        // Venue 1 offers the table and delivery rows used below.
        PaymentActivity payment = payment(1, 103);
        Host.click(payment.findViewById(R.id.table_checkbox));
        Host.waitFor(() -> payment.findViewById(R.id.table_edit) != null);
        ((EditText) payment.findViewById(R.id.table_edit)).setText("0");
        // Table 0 is refused with a toast and the dialog stays open, so the cancel button below
        // closes it.
        Host.click(payment.findViewById(R.id.table_confirm_button));
        assertEquals(payment.getString(R.string.valid_table_num), ShadowToast.getTextOfLatestToast());
        Host.click(payment.findViewById(R.id.table_cancel_button));

        Host.click(payment.findViewById(R.id.delivery_checkbox));
        Host.waitFor(() -> payment.findViewById(R.id.address_confirm) != null);
        ((EditText) payment.findViewById(R.id.address_phone)).setText("07700900123");
        // Confirming with only a phone number flags the property field with the street-one error.
        Host.click(payment.findViewById(R.id.address_confirm));
        assertEquals(payment.getString(R.string.delivery_fragment_street1_error),
                ((TextInputLayout) payment.findViewById(R.id.address_property_til)).getError().toString());

        ((EditText) payment.findViewById(R.id.address_property)).setText("Flat 2");
        ((EditText) payment.findViewById(R.id.address_street_no_property)).setText("10 High St");
        ((EditText) payment.findViewById(R.id.address_city)).setText("London");
        ((EditText) payment.findViewById(R.id.address_post_code)).setText("WC2N 5DU");
        Host.click(payment.findViewById(R.id.address_confirm));
        // The row joins property and street on one line, then city and post code after a comma:
        // "Flat 2 10 High St\nLondon, WC2N 5DU".
        assertEquals("Flat 2 10 High St\nLondon, WC2N 5DU", ((TextView) payment.findViewById(R.id.delivery_checkbox).findViewById(R.id.checkbox_text)).getText().toString());
    }
}
