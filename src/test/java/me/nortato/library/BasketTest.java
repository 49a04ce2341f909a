/*
 * Robolectric test of venue 1's basket screen. A helper builds order items from stored products
 * and adds them to the current venue's order. The test logs out, loads the menu and adds two
 * product lines, then opens the basket. It checks the total, the item and fee lists, and that
 * paying while signed out opens the login choice.
 */
package me.nortato.library;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.LoginSelectionActivity;
import me.nortato.library.activities.OrderActivity;
import me.nortato.library.database.product.ProductDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.respositories.MenuRepositoryImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J7: a basket of two items priced by the server with the venue's fee; paying asks for a login. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    static void addToBasket(int productId, int quantity) throws Exception {
        OrderItem item = new OrderItem(ProductDb.getDAO().queryForId(productId));
        // A new item starts at quantity one, so the loop adds quantity minus one more; for 2 it
        // runs once.
        for (int i = 1; i < quantity; i++) item.addQuantity();
        // The add must report success, otherwise the test fails here.
        assertTrue(Order.addItemsToOrder(Venue.getCurrentVenue(), item));
    }

    @Test
    public void basketIsPricedByTheServerAndPayNeedsALogin() throws Exception {
        // Logged out first, so paying has no customer and must ask for a login.
        new NortatoSession().logout();
        new MenuRepositoryImpl().getMenuForVenue(1).toBlocking().lastOrDefault(null);
        addToBasket(103, 1);
        addToBasket(114, 2);

        OrderActivity basket = Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("venue_id", 1)).setup().get();
        final TextView total = (TextView) basket.findViewById(R.id.order_total);
        // The total appears only once prices are in, so the test waits for any text before
        // comparing.
        Host.waitFor(() -> total.getText().length() > 0);
        // 3.00 + 2 x 2.20 + the 0.50 service charge.
        assertEquals("£7.90", total.getText().toString());
        // One row per product line, not per unit: the product added twice is a single row.
        assertEquals(2, ((ListView) basket.findViewById(R.id.order_items_list)).getAdapter().getCount());
        // One fee row, the service charge counted in the total.
        assertEquals(1, ((ListView) basket.findViewById(R.id.order_fees_list)).getAdapter().getCount());

        basket.findViewById(R.id.order_pay_button).performClick();
        assertTrue(Host.started(basket, LoginSelectionActivity.class));
    }
}
