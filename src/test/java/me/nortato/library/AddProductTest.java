/*
 * Robolectric tests of the modifier rules on the add-product screen. Each test loads venue 1's
 * menu into the database, opens the screen for one product id and waits until the modifier
 * container holds one view per category. The window is measured and laid out by hand at a fixed
 * size so the grid tiles exist before item clicks reach them. The first test checks that a
 * mandatory category blocks adding until a pick is made, then reads the stored basket. The second
 * checks a category's maximum and tile reuse.
 */
package me.nortato.library;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.AddProductActivity;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J6: a product with a mandatory modifier is refused without it, then added to the basket. */
@RunWith(RobolectricTestRunner.class)
public class AddProductTest {
    @Test
    public void mandatoryModifierMustBePickedBeforeTheProductIsAdded() throws Exception {
        // Blocks until the menu stream completes, so product 101 and its modifiers are stored
        // before the screen looks them up.
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class,
                new Intent().putExtra("id", 101)).setup().get();
        final LinearLayout categories = (LinearLayout) activity.findViewById(R.id.mods_container);
        Host.waitFor(() -> categories.getChildCount() == 1);

        // The size is mandatory and has no default: adding is refused.
        Host.click(activity.findViewById(R.id.add_to_cart_btn));
        // Runs the main looper's queued work, so a finish caused by the click would already show.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        GridView sizes = (GridView) categories.getChildAt(0).findViewById(R.id.modifier_grid_view);
        android.view.View root = activity.getWindow().getDecorView();
        // An AdapterView creates its child tiles during layout, so without this pass getChildAt
        // returns null.
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        // Picks the second size tile, whose position and id are both 1.
        sizes.performItemClick(sizes.getChildAt(1), 1, 1);
        Host.click(activity.findViewById(R.id.add_to_cart_btn));
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // The order is read back for the current venue, the one the screen added the item to.
        bolts.Task<Order> task = OrderDb.getOrderForVenue(Venue.getCurrentVenue());
        task.waitForCompletion();
        Order order = task.getResult();
        OrderItem item = order.getBasketItems().iterator().next();
        assertEquals(1, item.getQuantity());
        // compareTo ignores scale, so 10.0 and 10.00 compare equal. The expected price is for one
        // item with one size picked.
        assertEquals(0, new java.math.BigDecimal("10.00").compareTo(item.getPriceIncludingModifiers()));
    }

    @Test
    public void aCategoryTakesNoMorePicksThanItsMaximum() throws Exception {
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        AddProductActivity activity = Robolectric.buildActivity(AddProductActivity.class,
                new Intent().putExtra("id", 111)).setup().get();
        final LinearLayout categories = (LinearLayout) activity.findViewById(R.id.mods_container);
        // Product 111 has two categories: index 0 is milk and index 1 is the extras, as the
        // lookups below use them.
        Host.waitFor(() -> categories.getChildCount() == 2);
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);

        // Extras: at most two of three.
        GridView extras = (GridView) categories.getChildAt(1).findViewById(R.id.modifier_grid_view);
        // Three clicks on a category allowing two: the third is refused, leaving tiles 0 and 1
        // checked.
        for (int i = 0; i < 3; i++) extras.performItemClick(extras.getChildAt(i), i, i);
        assertEquals(2, extras.getCheckedItemCount());
        assertFalse(extras.isItemChecked(2));

        // Milk: one only, so a second pick counts once; a reused tile shows its own milk.
        GridView milk = (GridView) categories.getChildAt(0).findViewById(R.id.modifier_grid_view);
        milk.performItemClick(milk.getChildAt(0), 0, 0);
        // With a maximum of one, picking tile 1 after tile 0 replaces the pick, so the label reads
        // exactly "1 of".
        milk.performItemClick(milk.getChildAt(1), 1, 1);
        assertEquals("1 of", ((android.widget.TextView) categories.getChildAt(0).findViewById(R.id.modifier_count)).getText().toString());
        android.widget.ListAdapter tiles = milk.getAdapter();
        // Builds position 1 once fresh and once by reusing the tile made for position 0. Both must
        // show position 1's name, so the adapter has to overwrite a reused tile's text.
        assertEquals(name(tiles.getView(1, null, milk)), name(tiles.getView(1, tiles.getView(0, null, milk), milk)));
    }

    /**
     * Reads a modifier tile's name text.
     */
    static String name(android.view.View tile) {
        return ((android.widget.TextView) tile.findViewById(R.id.mod_name)).getText().toString();
    }
}
