/*
 * Static helpers for the app's screens. The environment level is kept as a string preference, with
 * an integer resource as its default, and it picks the API address from a string array and the
 * database name. Changing it stores the level first and then calls
 * NortatoApplication.buildRetrofit. Other helpers format prices, distances and times, compute
 * great-circle distance and Cantor ids, draw barcodes into bitmaps, tint views, handle the
 * keyboard and status bar, and open share intents. Apart from the preference, the only shared
 * state is the current menu item, held in a static field.
 */
package me.nortato.library.other;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.j256.ormlite.table.TableUtils;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import me.nortato.library.NortatoApplication;
import me.nortato.library.R;
import me.nortato.library.database.DatabaseHelper;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.entities.payment.PaymentCard;

/**
 * Helpers shared by the screens: the server environment and its address, formatting, keyboard,
 * status bar and toast helpers.
 */
public class Utils {

    /**
     * The level is stored as the text of its integer value, not as an int, so getEnvironment
     * parses it back.
     */
    private static final String PREF_ENVIRONMENT = "pref_key_switch_env";
    /**
     * Written by setCurrentMenuItem and read by getCurrentMenuItem; it starts empty and lasts as
     * long as the process.
     */
    private static String currentMenuItem = "";

    //region Environment
    public static Constants.ApiLevel getEnvironment() {
        // When nothing is stored, the integer resource is the fallback; it is turned into a string
        // so both paths go through Integer.parseInt, which throws NumberFormatException on stored
        // text that is not a number.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext());
        int def = NortatoApplication.getContext().getResources().getInteger(R.integer.default_environment);
        return Constants.ApiLevel.parse(Integer.parseInt(prefs.getString(PREF_ENVIRONMENT, Integer.toString(def))));
    }

    /** Stores the environment and rebuilds what depends on its address and database. */
    public static void setEnvironment(Constants.ApiLevel level) {
        // commit() writes synchronously, so the new level is already stored when buildRetrofit
        // runs right after it.
        PreferenceManager.getDefaultSharedPreferences(NortatoApplication.getContext()).edit()
                .putString(PREF_ENVIRONMENT, Integer.toString(level.getValue())).commit();
        NortatoApplication.buildRetrofit();
    }

    /** The API address of the current environment, from resources; it ends with a slash. */
    public static String getApiAddress() {
        // The array is indexed by the level's integer value, so it needs one entry per level in
        // that order; a value past its end throws ArrayIndexOutOfBoundsException.
        String[] addresses = NortatoApplication.getContext().getResources().getStringArray(R.array.api_addresses);
        return addresses[getEnvironment().getValue()];
    }

    /** Each environment keeps its own database; production's has the plain name. */
    public static String getDatabaseNameForEnvironment(String baseName) {
        Constants.ApiLevel level = getEnvironment();
        // For example, a level named DEV with base "app.db" would give "dev_app.db"; Locale.US
        // keeps the lowercasing independent of the device language.
        return level == Constants.ApiLevel.PRODUCTION ? baseName : level.name().toLowerCase(Locale.US) + "_" + baseName;
    }

    public static boolean isDemoMode() {
        // Read from a boolean resource, so it follows the build's resources, not the stored
        // environment.
        return NortatoApplication.getContext().getResources().getBoolean(R.bool.demo_mode);
    }
    //endregion

    /** Empties the tables that belong to one customer, before another logs in or on logout. */
    public static void clearTablesForLogin() {
        DatabaseHelper helper = NortatoApplication.getInstance().getDatabaseHelper();
        // Cards and order history are cleared before Customer; each table is tried on its own, so
        // a failure on one is logged and the rest are still cleared.
        for (Class<?> table : new Class<?>[]{PaymentCard.class, OrderHistory.class, Customer.class}) {
            try {
                TableUtils.clearTable(helper.getConnectionSource(), table);
            } catch (SQLException e) {
                NortatoLog.e(Utils.class, "Can't clear " + table.getSimpleName() + ": " + e.getMessage());
            }
        }
    }

    //region Formatting
    public static String formatPrice(BigDecimal price, String currencyCode) {
        // Locale.UK fixes the separators and the symbol placement. With a code, the symbol follows
        // the currency: 3.5 with "EUR" gives "€3.50". An unknown code makes Currency.getInstance
        // throw IllegalArgumentException.
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.UK);
        if (currencyCode != null) format.setCurrency(Currency.getInstance(currencyCode));
        // A null price is formatted as zero, "£0.00" with no currency code.
        return format.format(price == null ? BigDecimal.ZERO : price);
    }

    public static boolean isWholeDenomination(BigDecimal value) {
        // True when there is no fractional part: 5.00 has scale 2 but strips to 5 with scale 0, so
        // it counts, while 5.50 strips to 5.5 and does not. Zero is accepted up front whatever its
        // scale.
        return value.signum() == 0 || value.scale() <= 0 || value.stripTrailingZeros().scale() <= 0;
    }

    public static String minTwoDigits(int value) {
        // Pads to at least two digits: 7 gives "07", and 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }

    public static String formatTimeAsString(long time) {
        // time is in milliseconds since the epoch and is shown in 24-hour form in the device's
        // default time zone.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** Metres as "850m" below a kilometre, else kilometres with one decimal, "1.2km". */
    public static String formatDistance(double metres) {
        // Rounding comes after the check, so 999.6 m shows as "1000m" and not as kilometres.
        if (metres < 1000) return Math.round(metres) + "m";
        // Locale.US forces a dot as the decimal separator: 1249 m gives "1.2km".
        return String.format(Locale.US, "%.1fkm", metres / 1000);
    }
    //endregion

    /** Great-circle distance in metres. */
    public static float distance(LatLng from, LatLng to) {
        double earthRadius = 6371000;
        double dLat = Math.toRadians(to.latitude - from.latitude);
        double dLng = Math.toRadians(to.longitude - from.longitude);
        // Haversine formula with a mean Earth radius of 6,371 km: a is the squared sine of half
        // the central angle, and atan2 turns it back into that angle.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(from.latitude)) * Math.cos(Math.toRadians(to.latitude))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** Cantor pairing: one id from two, unique for each pair. */
    public static long getCantorPairId(int a, int b) {
        // The sum is taken as a long so that two large ints don't overflow when added. Example: a
        // = 2 and b = 3 give a sum of 5, and 5 * 6 / 2 + 3 = 18. Distinct ids are guaranteed only
        // for non-negative inputs.
        long sum = (long) a + b;
        return sum * (sum + 1) / 2 + b;
    }

    public static int dipToPx(float dip) {
        // The cast truncates: 1.5 dp at density 1.5 is 2.25 px, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                NortatoApplication.getContext().getResources().getDisplayMetrics());
    }

    /** Country display names, in the device's language, mapped to a locale of that country. */
    public static HashMap<String, Locale> getCountryList() {
        HashMap<String, Locale> countries = new HashMap<>();
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            // Keys are names in the default locale, so a repeated display name replaces the
            // earlier entry, and the HashMap keeps no order, so a sorted list must be sorted by
            // the caller.
            countries.put(locale.getDisplayCountry(), locale);
        }
        return countries;
    }

    public static String getCurrentMenuItem() {
        return currentMenuItem;
    }

    public static void setCurrentMenuItem(String menuItem) {
        currentMenuItem = menuItem;
    }

    /** The first Google account on the device, or "" when there is none. */
    public static String getGoogleAccountEmail() {
        Account[] accounts = AccountManager.get(NortatoApplication.getContext()).getAccountsByType("com.google");
        // Takes whichever account AccountManager lists first; no ordering is chosen here.
        return accounts.length > 0 ? accounts[0].name : "";
    }

    public static InputFilter getAlphaNumericFilter() {
        // Android passes the inserted range source[start, end); only letters and digits are kept,
        // so typing "a-b" keeps "ab".
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++)
                if (Character.isLetterOrDigit(source.charAt(i))) kept.append(source.charAt(i));
            // Returning null accepts the input as typed, spans included, when nothing was dropped;
            // otherwise the filtered text replaces it.
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    public static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        // The encoder is chosen by format, and the sizes below come from the resulting matrix
        // rather than from the arguments.
        BitMatrix matrix = new MultiFormatWriter().encode(contents, format, width, height);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++)
            for (int x = 0; x < matrix.getWidth(); x++)
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        // The stride equals the matrix width because the rows are packed with no gaps.
        bitmap.setPixels(pixels, 0, matrix.getWidth(), 0, 0, matrix.getWidth(), matrix.getHeight());
        return bitmap;
    }

    //region Views
    public static void addRipple(View view, int colour) {
        // rippleOverlay(true) draws the ripple above the view's content.
        MaterialRippleLayout.on(view).rippleColor(colour).rippleOverlay(true).create();
    }

    /** Tints an image; colour is a colour value, or a colour resource id. */
    public static void setDrawableTint(ImageView view, int colour) {
        if (view.getDrawable() == null) return;
        // The app's resource ids are in package 0x7f; anything else is already a colour value.
        if ((colour >>> 24) == 0x7f) colour = view.getResources().getColor(colour);
        // mutate() gives this view its own drawable state, so other views sharing the drawable are
        // not tinted; SRC_IN keeps the image's alpha and replaces its colour.
        view.getDrawable().mutate().setColorFilter(colour, PorterDuff.Mode.SRC_IN);
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide from, so nothing happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        // The view only supplies the window token; it does not need to hold focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(Activity activity) {
        // Sets the window's soft input mode, which shows the keyboard whenever the window gets
        // input focus rather than opening it at once.
        activity.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void showRedToast(Context context, int stringId) {
        Toast toast = Toast.makeText(context, stringId, Toast.LENGTH_SHORT);
        // TOP | FILL_HORIZONTAL places the toast along the top edge at full width, with no offset.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static int getThemeId(Activity activity) {
        try {
            // getThemeResource gives the activity's own theme, or the application's theme when the
            // activity sets none.
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // 0 means the package manager does not know this component.
            return 0;
        }
    }

    public static void setStatusBarColour(Activity activity, int colourId, boolean isResource) {
        // setStatusBarColor exists only from API 21, so older devices keep their bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // isResource decides whether colourId is a resource id to resolve or is already a
            // colour value.
            window.setStatusBarColor(isResource ? activity.getResources().getColor(colourId) : colourId);
        }
    }

    /** The status bar of a screen behind a modal is darkened, as the modal's scrim is. */
    public static void setModalStatusBarColour(Activity activity) {
        setStatusBarColour(activity, R.color.modal_status_bar, true);
    }

    public static void setActivityStatusBarColour(Activity activity) {
        setStatusBarColour(activity, R.color.status_bar, true);
    }
    //endregion

    public static void vibrate(Context context, long millis, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // With no vibrator service the result is null, and nothing happens.
        if (vibrator != null) vibrator.vibrate(millis);
    }

    public static void startTwitterIntent(Context context, String tweet) {
        // The text is URL-encoded into the query, so spaces and ampersands in it don't break the
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(tweet)));
        context.startActivity(intent);
    }

    public static void startFacebookIntent(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setPackage("com.facebook.katana");
        // The app's package is tried first; if it is missing, startActivity throws
        // ActivityNotFoundException and the web share link opens instead, with the text encoded as
        // its u parameter.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(text))));
        }
    }
}
