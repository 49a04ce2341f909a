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
        Host.waitFor(() -> name.getText().toString().equals("Ada Lovelace"));

        Host.click(profile.findViewById(R.id.profile_edit_button));
        ((EditText) profile.findViewById(R.id.profile_first_name_edit)).setText("Augusta");
        Host.click(profile.findViewById(R.id.profile_dob_edit));
        Host.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("DatePickerFragment") != null);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ((android.support.v4.app.DialogFragment)
                profile.getSupportFragmentManager().findFragmentByTag("DatePickerFragment")).getDialog();
        picker.updateDate(1985, 4, 20);
        Host.click(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        Host.click(profile.findViewById(R.id.profile_edit_confirm_button));

        Host.waitFor(() -> name.getText().toString().equals("Augusta Lovelace"));
        assertEquals("1985-05-20", NortatoSession.getCurrentCustomer().getDateOfBirth());
    }
}
