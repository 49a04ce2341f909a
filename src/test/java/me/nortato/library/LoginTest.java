/*
 * Exercises the sign-in screens under Robolectric. Email sign-in goes through
 * LoginSelectionActivity and LoginActivity: first a wrong password, which should show the server's
 * error text and leave no session, then the right one. Google and Facebook sign-ins are fed their
 * provider's answer as an activity result. The forgotten-password screen is checked to carry over
 * the email typed so far. Success is judged by the screens finishing and by the customer read back
 * from CustomerDb.
 */
package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.nortato.library.activities.ForgottenPasswordActivity;
import me.nortato.library.activities.LoginActivity;
import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.http.customer.NortatoSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: signing in with email (and a wrong password), and with Google as a new customer. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Blocks the test thread until the CustomerDb read completes and returns its result. An
     * interrupted wait is rethrown unchecked, so tests that call this need not declare it.
     */
    static Customer storedCustomer() {
        bolts.Task<Customer> task = CustomerDb.getCustomer();
        try {
            task.waitForCompletion();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return task.getResult();
    }

    @Test
    public void emailSignInSavesTheCustomerAndAWrongPasswordShowsTheServersError() {
        // setup runs the activity through create, start and resume, so its buttons are bound
        // before they are clicked.
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        selection.findViewById(R.id.login_email_button).performClick();
        // follow builds the LoginActivity from the intent the email button started, and fails if
        // the next started screen is anything else.
        LoginActivity login = Host.follow(selection, LoginActivity.class);

        ((EditText) login.findViewById(R.id.login_email)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("not-the-password");
        login.findViewById(R.id.login_button).performClick();
        final TextView error = (TextView) login.findViewById(R.id.login_error);
        // The error view shows the server's message once the failed response has been handled on
        // the looper.
        Host.waitFor(() -> error.getText().toString().equals("That email and password don't match an account"));
        // A refused login leaves no current customer in the session.
        assertNull(NortatoSession.getCurrentCustomer());

        ((EditText) login.findViewById(R.id.login_password)).setText("password");
        login.findViewById(R.id.login_button).performClick();
        // A successful login finishes both the login form and the selection screen behind it.
        Host.waitFor(() -> login.isFinishing() && selection.isFinishing());
        assertEquals("ada@example.com", storedCustomer().getEmailAddress());
    }

    @Test
    public void googleSignInOfANewCustomerCreatesTheAccount() {
        // Any session is cleared first, so the account below is signed in from a signed-out state.
        new NortatoSession().logout();
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        selection.findViewById(R.id.login_google_button).performClick();
        // The Google button starts an activity for a result. Its request intent is kept so the
        // answer can be delivered against it.
        ShadowActivity.IntentForResult signIn = shadowOf(selection).getNextStartedActivityForResult();

        // The sign-in service's answer: the account it signed in.
        Intent account = new Intent().putExtra("id", "g-alan").putExtra("email", "alan@example.com")
                .putExtra("given_name", "Alan").putExtra("family_name", "Turing").putExtra("gender", "male")
                .putExtra("birthday", "1912-06-23").putExtra("token", "google-token");
        // receiveResult hands RESULT_OK and the account extras to the selection screen, as the
        // sign-in service's reply would.
        shadowOf(selection).receiveResult(signIn.intent, Activity.RESULT_OK, account);

        Host.waitFor(selection::isFinishing);
        Customer customer = storedCustomer();
        assertEquals("alan@example.com", customer.getEmailAddress());
        assertEquals("Alan", customer.getFirstName());
        // A positive customer ID and a non-empty public key show that the new account was created
        // and stored.
        assertTrue(customer.getRealCustomerID() > 0);
        assertFalse(customer.getPublicKey().isEmpty());
    }

    @Test
    public void facebookSignInOfAKnownCustomer() {
        new NortatoSession().logout();
        LoginSelectionActivity selection = Robolectric.buildActivity(LoginSelectionActivity.class).setup().get();
        selection.findViewById(R.id.login_facebook_button).performClick();
        ShadowActivity.IntentForResult facebook = shadowOf(selection).getNextStartedActivityForResult();

        // The Facebook service's answer: a token and the account's profile.
        Intent account = new Intent().putExtra("access_token", "facebook-token")
                .putExtra("user", "{\"id\":\"10002\",\"first_name\":\"Grace\",\"last_name\":\"Hopper\",\"gender\":\"female\"}");
        // The token and the profile JSON are delivered as the Facebook screen's successful result.
        shadowOf(selection).receiveResult(facebook.intent, Activity.RESULT_OK, account);

        Host.waitFor(selection::isFinishing);
        // The profile belongs to a customer already known, who is stored with ID 2.
        assertEquals(2, storedCustomer().getRealCustomerID());
    }

    @Test
    public void forgottenPasswordAsksForAResetWithTheEmailTypedSoFar() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("ada@example.com");
        // The forgot link opens ForgottenPasswordActivity with the email typed so far, as the next
        // assertion checks.
        login.findViewById(R.id.login_forgot_password).performClick();
        ForgottenPasswordActivity forgotten = Host.follow(login, ForgottenPasswordActivity.class);
        assertEquals("ada@example.com", ((EditText) forgotten.findViewById(R.id.pwd_rec_email)).getText().toString());

        forgotten.findViewById(R.id.pwd_reset_button).performClick();
        // A successful reset request finishes the screen and toasts the recovery message.
        Host.waitFor(forgotten::isFinishing);
        assertEquals(forgotten.getString(R.string.recovery_email_sent), ShadowToast.getTextOfLatestToast());
    }
}
