/*
 * Builds a titled single-choice dialog offering male, female and prefer-not-to-say. savedGender is
 * the index to pre-check, and the listener receives the index of the tapped option in that same
 * order.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import me.nortato.library.R;

public class GenderPickerDialog {
	public static AlertDialog getInstance(Context context, int savedGender, DialogInterface.OnClickListener listener) {
        final CharSequence[] genders = {
				context.getString(R.string.gender_male),
				context.getString(R.string.gender_female),
				context.getString(R.string.gender_prefer_not_to_say) };


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.gender_title));
		builder.setSingleChoiceItems(genders, savedGender, listener);
        return builder.create();

	}
}
