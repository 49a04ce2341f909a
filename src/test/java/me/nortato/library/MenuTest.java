/*
 * Checks a venue's menu screen under Robolectric with native graphics. ProductActivity, opened for
 * venue 1, fills a ViewPager of category pages, each holding a RecyclerView of products. The
 * helpers search the view tree for a non-empty grid and collect the texts on screen, laying the
 * window out at 480 by 800 on each poll so the pager and grids create their children. The test
 * taps a product to see AddProductActivity started with an ID, then switches between the food and
 * drink tabs and checks that each shows only its own products.
 */
package me.nortato.library;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.nortato.library.activities.AddProductActivity;
import me.nortato.library.activities.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: a venue's menu shown by tab and category; a product tap opens AddProductActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest {

    /**
     * Depth-first search for the first RecyclerView whose adapter already has items. Empty grids
     * are passed over so that a page still loading is not taken. Returns null if none is found.
     */
    static RecyclerView findGrid(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter().getItemCount() > 0) return (RecyclerView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The texts that the view and its children show, one a line. */
    static String texts(View view) {
        // Texts are gathered depth first in child order; for example, a title above a price yields
        // "title\nprice\n".
        if (view instanceof android.widget.TextView) return ((android.widget.TextView) view).getText() + "\n";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(texts(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    /** Lays the screen out until its pager shows the given product. */
    static void waitForProduct(View root, ViewPager pager, String name) {
        // Each poll measures and lays out the whole window, since the pager and its grids create
        // and bind their children during measure and layout.
        Host.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return texts(pager).contains(name);
        });
    }

    @Test
    public void menuShowsEachTabsCategoriesAndOpensAProduct() throws Exception {
        Intent intent = new Intent().putExtra("venue_id", 1);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.category_pager);
        // The menu loads asynchronously, and pages appear once the adapter counts any.
        Host.waitFor(() -> pager.getAdapter().getCount() > 0);
        // The venue's default group is EAT: its categories are the pages.
        assertEquals("BURGERS", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 2).toString());

        View root = activity.getWindow().getDecorView();
        // Lays out on each poll until some page holds a grid with products.
        Host.waitFor(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return findGrid(pager) != null;
        });
        RecyclerView grid = findGrid(pager);
        Host.screenshot(activity, "menu");
        // Position 1 is clicked. findViewByPosition gives null for a position not laid out, so
        // this relies on the layout done above.
        View firstProduct = grid.getLayoutManager().findViewByPosition(1);
        firstProduct.performClick();
        // The product tap starts AddProductActivity as a plain start, so it is the next started
        // intent and carries the product's ID extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("id", -1) > 0);

        // The Drink tab shows its own categories and products, and Food its own again after it.
        Host.click(activity.findViewById(R.id.drink_products));
        waitForProduct(root, pager, "Cappuccino");
        // On the drink tab, COFFEE is the page at index 1.
        assertEquals("COFFEE", pager.getAdapter().getPageTitle(1).toString());
        // No Burger text on any page shows that the food pages were replaced, not added to.
        assertFalse(texts(pager).contains("Burger"));
        Host.click(activity.findViewById(R.id.food_products));
        waitForProduct(root, pager, "Classic Burger");
        assertFalse(texts(pager).contains("Cappuccino"));
    }
}
