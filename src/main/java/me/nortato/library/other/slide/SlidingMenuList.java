/*
 * Builds the ordered list of side-menu entries from current app state. The order entry comes
 * first, when a stored order is past NEW. Map is added unless a resource flag hides it, and the
 * product menu only when a venue is current. History and rewards appear only for a logged-in
 * customer, and about then feedback always close the list. Labels come from the given activity's
 * string resources.
 */
package me.nortato.library.other.slide;

import android.app.Activity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.respositories.RewardsRepository;

public final class SlidingMenuList
{
    public static final List<SlidingMenuListItem> getSlidingMenu(Activity activity)
    {
        List<SlidingMenuListItem> menuItems = new ArrayList<SlidingMenuListItem>();

        // Logged in means a current customer exists in the session.
        boolean isLoggedIn = (NortatoSession.getCurrentCustomer() != null);

        Order order = null;
        try
        {
            // Same query as the tap handler's order lookup, so the entry only appears when that
            // lookup will also find an order. A SQLException leaves order null and hides the
            // entry.
            order = OrderDb.getDAO().queryBuilder().where().gt("orderStatusId", OrderStatus.NEW).queryForFirst();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        if (order != null && order.getOrderStatusId() > OrderStatus.NONE)
            menuItems.add(new SlidingMenuListItem(R.id.list_item_order_id, activity.getResources().getString(R.string.list_item_order_label), R.drawable.icn_side_myorder2x));

        // A build-time boolean resource, so a flavour can drop the map entry without code changes.
        if (!activity.getResources().getBoolean(R.bool.hide_map_sidemenu))
        {
            menuItems.add(new SlidingMenuListItem(R.id.list_item_map_id, activity.getResources().getString(R.string.list_item_map_label), R.drawable.icn_side_map2x));
        }

        if (Venue.getCurrentVenue() != null)
            menuItems.add(new SlidingMenuListItem(R.id.list_item_menu_id, activity.getResources().getString(R.string.list_item_menu_label), R.drawable.icn_side_menu2x));

        if (isLoggedIn)
            menuItems.add(new SlidingMenuListItem(R.id.list_item_history_id, activity.getResources().getString(R.string.list_item_history_label), R.drawable.icn_side_history2x));

        RewardsRepository rewardsRepository = new RewardsRepository();

        // The && short-circuits, so the rewards repository is only asked about a code when someone
        // is logged in.
        if (isLoggedIn && rewardsRepository.doesCustomerHaveRewardCode())
            menuItems.add(new SlidingMenuListItem(R.id.list_item_rewards_id, activity.getResources().getString(R.string.list_item_rewards_label), R.drawable.icn_side_rewards));

        // Always appended, about before feedback, so the list is never empty.
        menuItems.add(new SlidingMenuListItem(R.id.list_item_about_id, activity.getResources().getString(R.string.list_item_about_label), R.drawable.icn_side_about2x));
        menuItems.add(new SlidingMenuListItem(R.id.list_item_feedback_id, activity.getResources().getString(R.string.list_item_feedback_label), R.drawable.icn_side_feedback2x));

        return menuItems;
    }
}
