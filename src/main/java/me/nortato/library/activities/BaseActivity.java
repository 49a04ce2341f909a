/*
 * Computes once how many product columns fit the screen width and caches that number in default
 * shared preferences. It also stores a popular-products limit of three rows' worth. Later calls
 * find the stored column_num and skip the work, since the default of -1 marks the value as never
 * computed.
 */
package me.nortato.library.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;

import me.nortato.library.R;
import me.nortato.library.other.NortatoLog;

public class BaseActivity extends FragmentActivity {

    protected void testScreenDimensions() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int columns = sp.getInt("column_num", -1);

        if(columns==-1) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float density = getResources().getDisplayMetrics().density;
            // Pixel sizes are divided by density to get dp; for example, 1080 px at density 3
            // gives 360 dp.
            float dpHeight = outMetrics.heightPixels / density;
            float dpWidth = outMetrics.widthPixels / density;
            NortatoLog.d(getClass(), "Density: " + density);
            NortatoLog.d(getClass(), "Height (dp): " + dpHeight);
            NortatoLog.d(getClass(), "Width (dp): " + dpWidth);

            // 16 dp is taken off the width for side margins before dividing by the product view
            // width.
            float leftAndRightSpacing = 16;
            float availableSpace = dpWidth - leftAndRightSpacing;
            // getDimension returns pixels, so it is divided by the density to compare in dp; for
            // example, 360dp width minus 16 gives 344, divided by a dimension of 100dp gives a
            // rounded count of 3.
            columns = Math.round(availableSpace / (getResources().getDimension(R.dimen.invidual_product_view_width) / density));
            // At least three columns are kept even on narrow screens.
            if(columns<3) columns = 3;
            NortatoLog.d(getClass(), "NUMBER OF COLUMNS: " + columns);

            SharedPreferences.Editor edit = sp.edit();
            edit.putInt("column_num", columns);
            // The limit is three times the column count; for example, 3 columns give 9.
            edit.putInt("popular_products_limit", 3*columns);
            // apply writes to disk in the background, but the in-memory value is visible to the
            // next getInt at once.
            edit.apply();
        }
    }
}
