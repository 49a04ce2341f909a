/*
 * Robolectric test of the card flow between the profile and card screens. The test signs in, opens
 * the card screen from the profile, fills in a card and saves it. The profile learns the outcome
 * only when the card screen's result is passed back with receiveResult against the intent the
 * profile started. It then finds the card by its masked number, reopens it to rename the holder,
 * and finally reopens it and deletes it after a yes confirmation.
 */
package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.CreditCardActivity;
import me.nortato.library.activities.ProfileActivity;
import me.nortato.library.entities.payment.PaymentCard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J12: a card added (the postcode filling city and country), seen masked in the profile, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    static void type(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Each field takes focus before its text, so focus moves from field to field in typing
        // order.
        field.requestFocus();
        field.setText(text);
    }

    /** Finishes the card screen and hands its result back to the profile, as the host does. */
    static void returnTo(ProfileActivity profile, CreditCardActivity card, Intent started) {
        Host.waitFor(card::isFinishing);
        // Gives the profile the card screen's result code and data as the answer to the intent it
        // started.
        shadowOf(profile).receiveResult(started, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
    }

    /** Where the added card is listed, by its masked number; -1 while it isn't. */
    static int position(ListView cards) {
        // While the adapter is null the loop runs zero times and -1 comes back. A row matches on
        // the masked number only.
        for (int i = 0; cards.getAdapter() != null && i < cards.getAdapter().getCount(); i++)
            if ("**** **** **** 1881".equals(((PaymentCard) cards.getAdapter().getItem(i)).getMaskedCardNumber())) return i;
        return -1;
    }

    @Test
    public void cardAddedSeenMaskedEditedAndDeleted() {
        Host.signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Host.click(profile.findViewById(R.id.profile_add_card_layout));
        // peek leaves the intent queued for follow, and the copy kept here is the one returnTo
        // answers.
        Intent started = shadowOf(profile).peekNextStartedActivity();
        CreditCardActivity card = Host.follow(profile, CreditCardActivity.class);
        assertEquals("a new card has nothing to delete", View.GONE, card.findViewById(R.id.delete_card_but).getVisibility());

        type(card, R.id.card_number_et, "4012888888881881");
        type(card, R.id.card_expiry_et, "//");
        type(card, R.id.card_expiry_et, "12/30");
        type(card, R.id.card_cvv_et, "123");
        type(card, R.id.card_name_et, "Ada Lovelace");
        type(card, R.id.card_street_et, "1 High Street");
        type(card, R.id.card_postcode_et, "WC2N 5DU");
        // Focus leaves the postcode field here, and city and country are then expected to fill in
        // without being typed.
        card.findViewById(R.id.card_city_et).requestFocus();
        final TextView city = (TextView) card.findViewById(R.id.card_city_et);
        Host.waitFor(() -> city.getText().toString().equals("London"));
        assertEquals("United Kingdom", ((TextView) card.findViewById(R.id.card_country_tv)).getText().toString());
        Host.click(card.findViewById(R.id.save_card_but));
        returnTo(profile, card, started);

        // The customer's other cards (from earlier orders) are listed too.
        final ListView cards = (ListView) profile.findViewById(R.id.profile_cards_list);
        // Waits until the profile lists the new card after receiving the result.
        Host.waitFor(() -> position(cards) >= 0);

        // Builds a fresh row view for the card's position and clicks it, expecting the row's click
        // to open the card screen.
        cards.getAdapter().getView(position(cards), null, cards).performClick();
        Host.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        // Taken again so that the edit result answers this second card screen, not the first.
        started = shadowOf(profile).peekNextStartedActivity();
        card = Host.follow(profile, CreditCardActivity.class);
        final EditText name = (EditText) card.findViewById(R.id.card_name_et);
        // The screen loads the saved card, so the holder name appears only after that load.
        Host.waitFor(() -> name.getText().toString().equals("Ada Lovelace"));
        type(card, R.id.card_name_et, "Ada King");
        Host.click(card.findViewById(R.id.save_card_but));
        returnTo(profile, card, started);
        // Renaming to "Ada King" must leave "King" as the last name of the listed card.
        Host.waitFor(() -> ((PaymentCard) cards.getAdapter().getItem(position(cards))).getLastName().equals("King"));

        cards.getAdapter().getView(position(cards), null, cards).performClick();
        Host.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        // After deleting, no result is handed back; the test only checks that the screen finishes.
        final CreditCardActivity editing = Host.follow(profile, CreditCardActivity.class);
        Host.waitFor(() -> ((EditText) editing.findViewById(R.id.card_name_et)).getText().length() > 0);
        Host.click(editing.findViewById(R.id.delete_card_but));
        // Delete asks for confirmation first, and the yes button carries it out.
        Host.click(editing.findViewById(R.id.btn_yes));
        Host.waitFor(editing::isFinishing);
    }
}
