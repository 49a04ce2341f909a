/*
 * Exercises ProfileActivity after Host.signIn. The first test waits for the customer's name, opens
 * edit mode and changes the first name. It sets the date of birth through the dialog of
 * DatePickerFragment, confirms, and checks both the shown name and the customer held by
 * NortatoSession. The second test opens the same date picker and recreates the activity. It then
 * checks that exactly one ProfilePictureFragment exists, that the picker is still showing, and
 * that the helper accepts an activity result.
 */
package me.nortato.library;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.ProfileActivity;
import me.nortato.library.http.customer.NortatoSession;

import static org.junit.Assert.assertEquals;

/** J11: the profile's name and date of birth changed and saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Test
    public void nameAndDateOfBirthAreChangedAndSaved() {
        Host.signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        final TextView name = (TextView) profile.findViewById(R.id.profile_user_name);
        // The edit starts only after the profile has loaded; before that the name is not yet on
        // screen.
        Host.waitFor(() -> name.getText().toString().equals("Ada Lovelace"));

        Host.click(profile.findViewById(R.id.profile_edit_button));
        ((EditText) profile.findViewById(R.id.profile_first_name_edit)).setText("Augusta");
        Host.click(profile.findViewById(R.id.profile_dob_edit));
        Host.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DatePickerFragment") != null);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((android.support.v4.app.DialogFragment)
                profile.getSupportFragmentManager().findFragmentByTag("DatePickerFragment")).getDialog();
        // DatePickerDialog months count from zero, so month 4 is May, and the value saved below is
        // 1985-05-20.
        picker.updateDate(1985, 4, 20);
        Host.click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Host.click(profile.findViewById(R.id.profile_edit_confirm_button));

        Host.waitFor(() -> name.getText().toString().equals("Augusta Lovelace"));
        // The date is read back from the session's current customer as a yyyy-MM-dd string.
        assertEquals("1985-05-20", NortatoSession.getCurrentCustomer().getDateOfBirth());
    }

    @Test
    public void aTurnedScreenKeepsOnePictureHelperThatReportsToItAndItsDatePicker() {
        Host.signIn();
        org.robolectric.android.controller.ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        final TextView name = (TextView) controller.get().findViewById(R.id.profile_user_name);
        Host.waitFor(() -> name.getText().toString().endsWith("Lovelace"));
        Host.click(controller.get().findViewById(R.id.profile_edit_button));
        Host.click(controller.get().findViewById(R.id.profile_dob_edit));
        Host.waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("DatePickerFragment") != null);

        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // fragments are inspected in the new activity's manager.
        controller.recreate();
        android.support.v4.app.FragmentManager fragments = controller.get().getSupportFragmentManager();
        int helpers = 0;
        // Counts every ProfilePictureFragment instance. If the helper were added again on each
        // create on top of the restored one, this would count two.
        for (android.support.v4.app.Fragment f : fragments.getFragments()) if (f instanceof me.nortato.library.fragments.ProfilePictureFragment) helpers++;
        assertEquals(1, helpers);
        org.junit.Assert.assertTrue(((android.support.v4.app.DialogFragment) fragments.findFragmentByTag("DatePickerFragment")).getDialog().isShowing());
        // The result is delivered to the restored helper, and the call must not throw now that its
        // first activity has been destroyed.
        fragments.findFragmentByTag("ProfilePictureFragment").onActivityResult(47, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("path", "/tmp/customer.jpg"));
    }
}
