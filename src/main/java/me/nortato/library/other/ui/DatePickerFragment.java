/*
 * A date picker dialog whose latest selectable date is today minus Constants.LEGAL_DRINKING_AGE
 * years. newInstance fills static fields with the starting date and the callback listener before
 * it returns the fragment, and onCreateDialog reads them. The set listener stores the chosen date
 * and calls the listener once before clearing it. Because this state is static, every instance
 * shares one date and one listener, and the latest newInstance call wins.
 */
package me.nortato.library.other.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import me.nortato.library.R;
import me.nortato.library.other.Constants;

public class DatePickerFragment extends DialogFragment {
    @Nullable
    static DateDialogFragmentListener listener;
    /**
     * The month is zero-based, as in Calendar.MONTH and the picker's callbacks.
     */
    static int year;
    static int month;
    static int day;
    private DatePickerDialog.OnDateSetListener dateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Do something with the chosen date
                    DatePickerFragment.year = year;
                    DatePickerFragment.month = monthOfYear;
                    DatePickerFragment.day = dayOfMonth;

                    if (listener != null) {
                        listener.updateChangedDate(year, monthOfYear, dayOfMonth);
                        // Cleared after one callback, so a later date set without a new
                        // newInstance call reaches no listener.
                        listener = null;
                    }
                }
            };

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built on the fragment's own activity, so a picker restored after a turn gets one too.
        final DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialog, dateSetListener, year, month, day);
        // The cap is recomputed each time a dialog is created, so it follows the current day.
        dialog.getDatePicker().setMaxDate(getLegalDrinkingAgeDate().getTime());
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A picker left without a date lets go of its listener too.
        listener = null;
    }

    public static DatePickerFragment newInstance(Context context, int year, int monthOfYear, int dayOfMonth, DateDialogFragmentListener listener) {
        DatePickerFragment.listener = listener;

        // A year of zero or below means there is no saved date, so the picker opens on today's
        // month and day in the capped year, which is the latest date allowed.
        if (year <= 0) {
            Calendar calendar = Calendar.getInstance();
            DatePickerFragment.year = calendar.get(Calendar.YEAR) - Constants.LEGAL_DRINKING_AGE;
            DatePickerFragment.month = calendar.get(Calendar.MONTH);
            DatePickerFragment.day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            DatePickerFragment.year = year;
            DatePickerFragment.month = monthOfYear;
            DatePickerFragment.day = dayOfMonth;
        }
        return new DatePickerFragment();
    }

    private Date getLegalDrinkingAgeDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - Constants.LEGAL_DRINKING_AGE;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // A GregorianCalendar built from only year, month and day has its time set to midnight in
        // the default time zone.
        return new GregorianCalendar(year, month, day).getTime();
    }

    public interface DateDialogFragmentListener {
        void updateChangedDate(int year, int month, int day);
    }
}
