/*
 * Checks under Robolectric that paying from PaymentActivity uses the stored card selected in its
 * ViewPager. addCard stores a card through the app's own key repository and card repository, and
 * returns the PaymentCard the repository reports, with its id. The test signs in, stores two
 * cards, loads a menu, fills the basket and opens the payment screen. It turns on table service
 * and checks that the add tile at position 0 opens CreditCardActivity. It then selects the second
 * card by its id, enters that card's CVV and expects StatusActivity to start while the payment
 * screen finishes.
 */
package me.nortato.library;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.CreditCardActivity;
import me.nortato.library.activities.PaymentActivity;
import me.nortato.library.adapters.PaymentCardPagerAdapter;
import me.nortato.library.activities.StatusActivity;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.other.helpers.PaymentCardHolder;
import me.nortato.library.respositories.EncryptionKeyRepository;
import me.nortato.library.respositories.MenuRepositoryImpl;
import me.nortato.library.respositories.PaymentCardRepositoryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J8: an order paid with the stored card chosen on the pager, and its CVV, reaches StatusActivity. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** Stores a card through the app's own encryption and card repository. */
    static PaymentCard addCard(String number, String cvv) {
        // The holder gets a fixed expiry, name and address, so only the number and CVV vary
        // between calls.
        PaymentCardHolder holder = new PaymentCardHolder();
        holder.setCardNumber(number);
        holder.setExpiry("12/2030");
        holder.setCvv(cvv);
        holder.setName("Ada Lovelace");
        holder.setStreet("1 High Street");
        holder.setCity("London");
        holder.setPostCode("WC2N 5DU");
        // first() blocks until the key is fetched; getSecurePaymentMethod then builds the card's
        // payload with this key.
        EncryptionKey key = new EncryptionKeyRepository().getEncryptionKey().toBlocking().first();
        // A one-element array lets the success lambda pass the card out. The failure callback
        // throws an AssertionError instead of leaving the slot empty.
        final PaymentCard[] added = new PaymentCard[1];
        new PaymentCardRepositoryImpl().postNewPaymentCard(holder.getSecurePaymentMethod(key),
                (PaymentCard card) -> added[0] = card, (Void v) -> { throw new AssertionError("card refused"); });
        // Returns only once the success callback has filled the slot.
        Host.waitFor(() -> added[0] != null);
        return added[0];
    }

    @Test
    public void orderPaidWithStoredCardAndCvvReachesStatus() throws Exception {
        Host.signIn();
        // Two cards are stored so that the pager holds the add tile plus both cards, which is the
        // count > 2 condition below.
        addCard("4111111111111111", "123");
        PaymentCard chosen = addCard("5555555555554444", "456");
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        BasketTest.addToBasket(101, 1);

        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("venue_id", 1)).setup().get();
        final ViewPager cards = (ViewPager) payment.findViewById(R.id.payment_cards_pager);
        Host.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 2);
        // Position 0 is the add tile, so the default selection of 1 is the first stored card.
        assertEquals("the first card, after the add tile", 1, cards.getCurrentItem());

        // Table service, table 12.
        Host.waitFor(() -> payment.findViewById(R.id.table_checkbox) != null);
        payment.findViewById(R.id.table_checkbox).performClick();
        Host.waitFor(() -> payment.findViewById(R.id.table_edit) != null);
        ((EditText) payment.findViewById(R.id.table_edit)).setText("12");
        Host.click(payment.findViewById(R.id.table_confirm_button));

        // On the add tile, Place order opens adding a card.
        cards.setCurrentItem(0);
        // With the add tile selected, Place order must start CreditCardActivity at once, with no
        // wait in between.
        payment.findViewById(R.id.payment_place_order).performClick();
        assertTrue(Host.started(payment, CreditCardActivity.class));

        // The card chosen on the pager is the one paid with: the server checks its own CVV.
        cards.setCurrentItem(((PaymentCardPagerAdapter) cards.getAdapter()).getPositionFromId(chosen.getId()));
        payment.findViewById(R.id.payment_place_order).performClick();
        Host.waitFor(() -> payment.findViewById(R.id.cvv_number) != null);
        ((EditText) payment.findViewById(R.id.cvv_number)).setText("456");
        // Confirming the CVV submits the order, and the CVV entered matches only the selected card
        // and not the first one stored.
        payment.findViewById(R.id.cvv_ok_button).performClick();

        Host.waitFor(() -> Host.started(payment, StatusActivity.class));
        // The payment screen has finished itself by the time StatusActivity has started.
        assertTrue(payment.isFinishing());
    }
}
