package me.nortato.library;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import me.nortato.library.activities.HistoryActivity;
import me.nortato.library.activities.HistoryIndividualOrderActivity;
import me.nortato.library.entities.order.Order;

import static org.junit.Assert.assertTrue;

/** J13: two placed orders in the history, grouped by time, and one's receipt. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    @Test
    public void placedOrdersAreGroupedAndOneReceiptShown() throws Exception {
        Host.signIn();
        // Host.placeOrder pays with the customer's first stored card, so a card has to exist
        // before any order is placed.
        PaymentTest.addCard("4111111111111111", "123");
        // Index 1 is the server's order. Its ID and collection code are what the list and the
        // receipt show.
        Order first = Host.placeOrder(103, 2)[1];
        Host.placeOrder(114, 3);

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ExpandableListView list = (ExpandableListView) history.findViewById(R.id.recent_list);
        // Both are in the last three days, the last month, and all.
        Host.waitFor(() -> history.findViewById(R.id.history_progress).getVisibility() == View.GONE);
        // The checks use at least two, not exactly two, because orders from earlier tests stay on
        // the server and fall in the same groups.
        assertTrue(list.getExpandableListAdapter().getChildrenCount(0) >= 2);
        assertTrue(list.getExpandableListAdapter().getChildrenCount(2) >= 2);

        list.expandGroup(0);
        int child = -1;
        // The child is found by its ID rather than its position, since earlier orders share the
        // group.
        for (int i = 0; i < list.getExpandableListAdapter().getChildrenCount(0); i++)
            if (list.getExpandableListAdapter().getChildId(0, i) == first.getOrderID()) child = i;
        // performItemClick takes a flat list position, so the packed group and child position is
        // converted first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child));
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, child, false, null, list), flat, first.getOrderID());

        // Clicking the child starts the receipt screen, and follow builds it from the intent that
        // was started.
        HistoryIndividualOrderActivity receipt = Host.follow(history, HistoryIndividualOrderActivity.class);
        final TextView code = (TextView) receipt.findViewById(R.id.hist_rev_code);
        Host.waitFor(() -> code.getText().toString().equals(first.getCollectionCode()));
        // The amount comes from the server's order (2 x 3.00 and the service charge); an order not
        // yet closed shows it under its status.
        Host.waitFor(() -> ((TextView) receipt.findViewById(R.id.history_refunded)).getText().toString().equals("£6.50"));
    }
}
