/*
 * Opens ProductActivity for venue 1 and waits until the category pager has pages. It opens search
 * and types a misspelt name, then waits until the product list holds a Product named Cappuccino
 * and checks that the list is visible.
 */
package me.nortato.library;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.ProductActivity;
import me.nortato.library.entities.product.Product;

import static org.junit.Assert.assertTrue;

/** J5: the Search tab finds a product by a misspelt name. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void misspeltNameFindsTheProduct() {
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("venue_id", 1)).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.category_pager);
        // Searching before the categories have loaded would leave no products to match.
        Host.waitFor(() -> pager.getAdapter().getCount() > 0);

        activity.findViewById(R.id.search_products).performClick();
        Host.waitFor(() -> activity.findViewById(R.id.search_text_box) != null);
        ((EditText) activity.findViewById(R.id.search_text_box)).setText("capucino");

        final ListView results = (ListView) activity.findViewById(R.id.productGrid);
        // Each item is type-checked before the cast, and the name must match exactly, with the
        // spelling corrected.
        Host.waitFor(() -> {
            for (int i = 0; i < results.getAdapter().getCount(); i++) {
                Object item = results.getAdapter().getItem(i);
                if (item instanceof Product && ((Product) item).getName().equals("Cappuccino")) return true;
            }
            return false;
        });
        assertTrue(results.getVisibility() == android.view.View.VISIBLE);
    }
}
