/*
 * Signs in, opens RewardsActivity and waits for the reward code from the server to appear. It then
 * clicks share and inspects the intent started: a chooser whose wrapped intent is ACTION_SEND with
 * the code in its text.
 */
package me.nortato.library;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.RewardsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14: the customer's reward code from the server, shared. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {
    @Test
    public void rewardCodeIsShownAndShared() {
        Host.signIn();
        RewardsActivity rewards = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        final TextView code = (TextView) rewards.findViewById(R.id.rewards_code);
        Host.waitFor(() -> code.getText().toString().equals("FRIEND1"));

        Host.click(rewards.findViewById(R.id.rewards_share));
        // The intent that was started is the chooser. The real share intent is nested in its
        // EXTRA_INTENT extra.
        Intent chooser = shadowOf(rewards).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("FRIEND1"));
    }
}
