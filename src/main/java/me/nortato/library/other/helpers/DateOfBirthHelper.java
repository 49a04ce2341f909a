package me.nortato.library.other.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A date of birth as the server sends it ("1990-01-05") and as the screens show it
 * ("Jan 05 1990"). The month is zero-based, as the date picker's is; a missing date has year 0.
 */
public class DateOfBirthHelper {
    private static final String SHORT_FORMAT = "yyyy-MM-dd";
    private int year;
    private int month;
    private int day;

    /**
     * Null or unparseable text leaves year 0, which means no date.
     */
    public static DateOfBirthHelper fromString(String date) {
        DateOfBirthHelper helper = new DateOfBirthHelper();
        if (date != null) {
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat(SHORT_FORMAT, Locale.US).parse(date));
                // Calendar.MONTH is zero-based, matching the month this class stores.
                helper.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return helper;
    }

    public void updateDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    private Calendar toCalendar() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so only the date is carried into the formatted text.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /** "1990-01-05", or null when there is no date. */
    public String getShortVersion() {
        return year <= 0 ? null : new SimpleDateFormat(SHORT_FORMAT, Locale.US).format(toCalendar().getTime());
    }

    /** "Jan 05 1990", or "" when there is no date. */
    public String getLongVersion() {
        // "LLL" is the standalone short month name in the device language.
        return year <= 0 ? "" : new SimpleDateFormat("LLL dd yyyy", Locale.getDefault()).format(toCalendar().getTime());
    }
}
