/*
 * Unit checks of the rules the other tests depend on, run under Robolectric so that Android
 * classes work. Database calls return bolts Tasks, and await blocks on them and turns a fault into
 * an assertion failure. The tests cover card storage keyed by id, order history grouped by age,
 * GsonRequest URL building and ApiError display rules. They also cover PaymentCardHolder
 * validation with RSA encryption of the card number, DeliveryAddress validity and DiscountCode
 * defaults, letter-spaced text width, and the search edit distance.
 */
package me.nortato.library;

import com.android.volley.Request;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;

import javax.crypto.Cipher;

import me.nortato.library.database.cards.PaymentCardDb;
import me.nortato.library.database.order.OrderHistoryDb;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.SecurePaymentMethod;
import me.nortato.library.http.ApiError;
import me.nortato.library.http.GsonRequest;
import me.nortato.library.other.LevenshteinDistance;
import me.nortato.library.other.helpers.PaymentCardHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: stored data, request parameters, card checks and encryption, search. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * waitForCompletion blocks the test thread. A faulted task is rethrown as an AssertionError
     * carrying its error; otherwise the result is returned, which is null for a task without a
     * value.
     */
    static <T> T await(bolts.Task<T> task) throws InterruptedException {
        task.waitForCompletion();
        if (task.isFaulted()) throw new AssertionError(task.getError());
        return task.getResult();
    }

    @Test
    public void storedCardIsReplacedNotDuplicatedAndHistoryIsGroupedByTime() throws Exception {
        PaymentCard card = new PaymentCard();
        card.setId(77);
        card.setLastName("Lovelace");
        // Saving the same id twice must replace the stored row, leaving one card with the later
        // surname.
        await(PaymentCardDb.savePaymentCardToDb(card));
        card.setLastName("King");
        await(PaymentCardDb.savePaymentCardToDb(card));
        List<PaymentCard> cards = await(PaymentCardDb.getPaymentCards());
        assertEquals(1, cards.size());
        assertEquals("King", cards.get(0).getLastName());

        // Times are in milliseconds: one day, ten days and sixty days old. The expected groups are
        // cumulative: recent holds the one-day order, month holds the one-day and ten-day orders,
        // and all holds the three.
        long day = 24L * 3600 * 1000, now = System.currentTimeMillis();
        OrderHistory[] histories = new Gson().fromJson("[{\"id\":1,\"time\":" + (now - day) + "},{\"id\":2,\"time\":"
                + (now - 10 * day) + "},{\"id\":3,\"time\":" + (now - 60 * day) + "}]", OrderHistory[].class);
        await(OrderHistoryDb.saveOrderHistoryToDb(histories));
        LinkedHashMap<String, List<OrderHistory>> grouped = await(OrderHistoryDb.getOrderHistories("recent", "month", "all"));
        assertEquals(1, grouped.get("recent").size());
        assertEquals(2, grouped.get("month").size());
        assertEquals(3, grouped.get("all").size());
    }

    @Test
    public void requestParametersKeepRepeatedKeysAndIgnoredErrorCodesAreNotShown() {
        // Built with a URL and no body, the request is expected to use GET and to carry its params
        // in the query string.
        GsonRequest<Object> request = new GsonRequest<>("http://127.0.0.1:8090/api/venues", Object.class, r -> { }, e -> { });
        // A repeated key keeps both values in the order they were added. Values are appended as
        // given, with the + signs and commas left unencoded.
        request.addParam("order_types", "COLLECT");
        request.addParam("order_types", "DELIVER_TABLE");
        request.addParam("address", "1+High+St,+WC2N+5DU");
        assertEquals(Request.Method.GET, request.getMethod());
        assertEquals("http://127.0.0.1:8090/api/venues?order_types=COLLECT&order_types=DELIVER_TABLE&address=1+High+St,+WC2N+5DU", request.getUrl());

        // 401 and 500 responses are never shown to the user, even when they carry a message; 3005
        // with its message is shown.
        assertFalse(new ApiError(401, "Please sign in again").isDisplayable());
        assertFalse(new ApiError(500, null).isDisplayable());
        assertTrue(new ApiError(3005, "The CVV doesn't match the card").isDisplayable());
    }

    @Test
    public void cardChecksAndTheEncryptedNumberDecryptsToTheOneTyped() throws Exception {
        PaymentCardHolder card = new PaymentCardHolder();
        // Sixteen digits with a wrong final digit: the number has full length but fails the number
        // check.
        card.setCardNumber("4111 1111 1111 1112");
        assertTrue(card.isFullCardLength());
        assertFalse(card.isCardNumberValid());
        card.setCardNumber("4111 1111 1111 1111");
        assertTrue(card.isCardNumberValid());
        // The formatted number groups the digits in fours with spaces between them.
        assertEquals("4111 1111 1111 1111", card.getFormattedCardNumber());

        // A four-digit CVV is too long for the sixteen-digit number but the right length once the
        // fifteen-digit number is set, so the CVV length expected depends on the card number.
        card.setCvv("1234");
        assertFalse(card.isFullCvvLength());
        card.setCardNumber("378282246310005");
        assertTrue(card.isCardNumberValid());
        assertTrue(card.isFullCvvLength());

        // Month 13 is rejected as out of range and a past date as expired, while a far-future date
        // is accepted.
        card.setExpiry("13/2030");
        assertFalse(card.isExpiryValid());
        card.setExpiry("01/2001");
        assertFalse(card.isExpiryValid());
        card.setExpiry("12/2099");
        assertTrue(card.isExpiryValid());

        // A single word is not accepted as the card holder's name; two words are.
        card.setName("Ada");
        assertFalse(card.isNameValid());
        card.setName("Ada Lovelace");
        assertTrue(card.isNameValid());

        // A fresh RSA key pair is generated. Its public half, the Base64 of its X.509 encoding,
        // goes in as an EncryptionKey with id 9, and its private half decrypts the result below.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        SecurePaymentMethod method = card.getSecurePaymentMethod(
                new EncryptionKey(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()), 9));
        // The method records the id of the key it was encrypted with.
        assertEquals(9, method.getForward_encryption_key_id());
        String json = new Gson().toJson(method);
        // The encrypted number is read from the card_number field of the serialised JSON, then
        // Base64-decoded and decrypted with PKCS#1 v1.5 padding. It must equal the last number
        // set, as digits only.
        String encrypted = new Gson().fromJson(json, com.google.gson.JsonObject.class).get("card_number").getAsString();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("378282246310005", new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), "UTF-8"));
    }

    @Test
    public void anAddressWithMissingOrEmptyFieldsIsInvalidAndAnOmittedDiscountIsZero() {
        android.location.Address geocoded = new android.location.Address(java.util.Locale.UK);
        geocoded.setLocality("London");
        geocoded.setPostalCode("WC2N 5DU");
        // A geocoded address with only a locality and a postcode lacks the street fields, so it is
        // invalid.
        assertFalse(me.nortato.library.entities.customer.DeliveryAddress.fromAddress(geocoded).isValid());
        me.nortato.library.entities.customer.DeliveryAddress address = new me.nortato.library.entities.customer.DeliveryAddress()
                .setProperty("Flat 2").setStreetNoProperty("10 High St").setCity("").setPostCode("WC2N 5DU").setPhone("07700900123");
        // An empty city counts as missing, and the validity map marks city false until it is set.
        assertFalse(address.getValidityMap().get("city"));
        assertTrue(address.setCity("London").isValid());

        // The JSON has no amount fields, and both amounts must come back as zero rather than null.
        me.nortato.library.entities.order.DiscountCode code = new Gson().fromJson("{\"voucher_code\":\"WELCOME5\"}", me.nortato.library.entities.order.DiscountCode.class);
        assertEquals(0, code.getPaymentAmount().signum());
        assertEquals(0, code.getDiscountValue().signum());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void spacedLettersKeepTheWidthOfASpace() {
        // The native graphics mode on this test gives real text measurement, so the width depends
        // on the characters.
        me.nortato.library.other.ui.LetterSpacingTextView text = new me.nortato.library.other.ui.LetterSpacingTextView(org.robolectric.RuntimeEnvironment.getApplication());
        text.setText("ab");
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural width.
        text.measure(0, 0);
        int joined = text.getMeasuredWidth();
        text.setText("a b");
        text.measure(0, 0);
        // Adding a space must widen the text, so the spacing applied between letters must not
        // swallow the space character.
        assertTrue(text.getMeasuredWidth() > joined);
    }

    @Test
    public void searchDistanceCountsEditsIgnoringCase() {
        // "capucino" to "Cappuccino" is 2 once case is ignored: one inserted p and one inserted c.
        // "kitten" to "sitting" is 3: two substitutions and one insertion.
        assertEquals(2, LevenshteinDistance.computeDistance("capucino", "Cappuccino"));
        assertEquals(0, LevenshteinDistance.computeDistance("LATTE", "latte"));
        assertEquals(3, LevenshteinDistance.computeDistance("kitten", "sitting"));
    }
}
