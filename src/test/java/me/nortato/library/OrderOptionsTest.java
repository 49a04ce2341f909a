package me.nortato.library;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;

/** The payment screen's order options: offered as the venue allows; a voucher checked by the server. */
@RunWith(RobolectricTestRunner.class)
public class OrderOptionsTest {

    static PaymentActivity payment(int venueId, int productId) throws Exception {
        Host.signIn();
        new MenuRepositoryImpl().getMenuForVenue(venueId).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(productId, 2);
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("venue_id", venueId)).setup().get();
        Host.waitFor(() -> payment.findViewById(R.id.collection_checkbox) != null);
        return payment;
    }

    @Test
    public void aCollectionOnlyVenueOffersNoTableService() throws Exception {
        PaymentActivity payment = payment(4, 401);
        assertEquals(View.VISIBLE, payment.findViewById(R.id.collection_checkbox).getVisibility());
        assertEquals(View.GONE, payment.findViewById(R.id.table_checkbox).getVisibility());
    }

    @Test
    public void aRefusedVoucherIsNotAppliedAndAKnownOneIs() throws Exception {
        PaymentActivity payment = payment(1, 103);
        Host.click(payment.findViewById(R.id.discount_code_checkbox_view));
        Host.waitFor(() -> payment.findViewById(R.id.discount_edit) != null);
        ((EditText) payment.findViewById(R.id.discount_edit)).setText("NOPE1234");
        Host.click(payment.findViewById(R.id.discount_confirm_button));
        Host.waitFor(() -> payment.findViewById(R.id.modal_message) != null);
        assertEquals("That code isn't valid", ((TextView) payment.findViewById(R.id.modal_message)).getText().toString());
        Host.click(payment.findViewById(R.id.modal_button));

        ((EditText) payment.findViewById(R.id.discount_edit)).setText("WELCOME5");
        Host.click(payment.findViewById(R.id.discount_confirm_button));
        final TextView applied = (TextView) payment.findViewById(R.id.discount_code_checkbox_text);
        Host.waitFor(() -> applied.getText().toString().equals("WELCOME5"));
    }
}
