/*
 * Robolectric test of the four-page sign-up. Pages are found by the position label they show,
 * after a manual measure and layout lets the pager create its children. Moving on sets the current
 * item without animation and drains the main looper. The test enters an email, a name, a photo
 * returned as a cropped file path and a password, waits for the guessed gender, submits, and
 * checks the stored customer. It then logs in over HTTP and compares the served thumbnail with the
 * uploaded file byte for byte.
 */
package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import me.nortato.library.activities.CreateAccountActivity;
import me.nortato.library.activities.CreditCardActivity;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.http.customer.NortatoSession;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10: a new account, its gender guessed from the first name, with a picture. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    /** The sign-up page showing the given position ("2/4"), among those the pager holds. */
    static View page(ViewPager pager, String position) {
        View root = pager.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // A child's index need not match its page number, so the shown label decides. A page the
        // pager has not created ends in the AssertionError.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView shown = (TextView) pager.getChildAt(i).findViewById(R.id.signup_position);
            if (shown != null && shown.getText().toString().equals(position)) return pager.getChildAt(i);
        }
        throw new AssertionError("No page " + position);
    }

    static void next(ViewPager pager, int page) {
        // false skips the scroll animation, and idling the looper finishes the switch.
        pager.setCurrentItem(page, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void newAccountWithItsPictureIsCreated() throws Exception {
        // Starting logged out means a current customer appearing later can only come from this
        // sign-up.
        new NortatoSession().logout();
        CreateAccountActivity create = Robolectric.buildActivity(CreateAccountActivity.class).setup().get();
        ViewPager pager = (ViewPager) create.findViewById(R.id.dev_pager);

        ((EditText) page(pager, "1/4").findViewById(R.id.signup_edit)).setText("ada.byron@example.com");
        next(pager, 1);
        View name = page(pager, "2/4");
        ((EditText) name.findViewById(R.id.signup_edit)).setText("Ada Byron");

        // The picture: the host's camera and crop screens hand back a cropped photo's path.
        name.findViewById(R.id.signup_secondary).performClick();
        // Takes the intent the photo button started for a result, so the crafted reply can be
        // matched to it.
        ShadowActivity.IntentForResult addPhoto = shadowOf(create).getNextStartedActivityForResult();
        File photo = new File(create.getCacheDir(), "cropped.jpg");
        // A solid blue 200 by 200 JPEG is written to the cache as the cropped photo.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The reply carries the file's path in the "path" extra, which the sign-up then keeps as
        // the picture.
        shadowOf(create).receiveResult(addPhoto.intent, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));

        next(pager, 2);
        ((EditText) page(pager, "3/4").findViewById(R.id.signup_edit)).setText("secretpassword");
        next(pager, 3);
        // This option's alpha reaching 1 is what marks it as chosen.
        final View female = page(pager, "4/4").findViewById(R.id.signup_gender_female);
        // Ada is guessed female by the gender service.
        Host.waitFor(() -> female.getAlpha() == 1f);

        Host.click(create.findViewById(R.id.signup_start_using_nortato));
        // Submitting is expected to open the card screen next.
        Host.waitFor(() -> Host.started(create, CreditCardActivity.class));
        Host.waitFor(() -> NortatoSession.getCurrentCustomer() != null);
        Customer customer = LoginTest.storedCustomer();
        assertEquals("ada.byron@example.com", customer.getEmailAddress());
        assertEquals("F", customer.getGender());
        // The stored image URL is the local file path, not a server address.
        assertEquals(photo.getAbsolutePath(), customer.getImageUrl());
        assertTrue(customer.getRealCustomerID() > 2);

        // The server serves the uploaded picture at the address that it gives the customer.
        NortatoSession.LoginUser user = new NortatoSession.LoginUser();
        user.setType(NortatoSession.LoginUser.EMAIL);
        user.setEmail("ada.byron@example.com");
        user.setPassword("secretpassword");
        final JSONObject[] signedIn = new JSONObject[1];
        // Logs in with the new email and password, and an error fails the test from inside the
        // callback.
        CustomerHttp.postLogin(user, response -> signedIn[0] = response, error -> { throw new AssertionError(error); });
        Host.waitFor(() -> signedIn[0] != null);
        // The thumbnail address from the login reply must serve exactly the uploaded file's bytes.
        try (InputStream served = new URL(signedIn[0].getString("image_thumb_url")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }
}
