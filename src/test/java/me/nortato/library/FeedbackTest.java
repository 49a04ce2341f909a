/*
 * Drives the feedback screen after signing in. It checks that the name field is filled from the
 * session customer, that sending with no comment raises the not-entered toast, and that a typed
 * comment is posted and confirmed by a modal, with the comment field then emptied.
 */
package me.nortato.library;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.nortato.library.activities.FeedbackActivity;
import me.nortato.library.http.customer.NortatoSession;

import static org.junit.Assert.assertEquals;

/** J15: an empty comment is refused; feedback is posted and confirmed. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void emptyCommentRefusedThenFeedbackPostedAndConfirmed() {
        // The session must hold a customer before setup, because the name assertion reads it from
        // there.
        Host.signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The form is filled from the session.
        assertEquals(NortatoSession.getCurrentCustomer().getFullName(), ((EditText) feedback.findViewById(R.id.feedback_name)).getText().toString());

        Host.click(feedback.findViewById(R.id.feedback_btn));
        assertEquals(feedback.getString(R.string.feedback_not_entered), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.feedback_comment)).setText("Lovely burgers");
        Host.click(feedback.findViewById(R.id.feedback_btn));
        // The post is asynchronous, so waitFor idles the main looper until the confirmation
        // modal's title view exists, for twenty seconds at most.
        Host.waitFor(() -> feedback.findViewById(R.id.modal_title) != null);
        // Once the feedback is confirmed, the comment field is cleared for another entry.
        assertEquals("", ((EditText) feedback.findViewById(R.id.feedback_comment)).getText().toString());
    }
}
