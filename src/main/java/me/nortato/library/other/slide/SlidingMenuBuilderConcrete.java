/*
 * Turns side-menu taps into activity launches. onListItemClick records the tapped label in Utils
 * and picks a target activity from the item id. It then goes through startActivityFromMenu, which
 * only closes the menu when that activity's class is already showing. The order entry needs an
 * order from OrderDb whose status is past NEW; without one, the tap only records the label.
 * Everything relies on the activity and menu fields that the base's createSlidingMenu sets.
 */
package me.nortato.library.other.slide;

import android.content.Intent;
import android.os.Bundle;

import java.sql.SQLException;

import me.nortato.library.R;
import me.nortato.library.activities.AboutActivity;
import me.nortato.library.activities.FeedbackActivity;
import me.nortato.library.activities.HistoryActivity;
import me.nortato.library.activities.MainActivity;
import me.nortato.library.activities.ProductActivity;
import me.nortato.library.activities.RewardsActivity;
import me.nortato.library.activities.StatusActivity;
import me.nortato.library.database.order.OrderDb;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.order.OrderStatus;
import me.nortato.library.other.Utils;

public class SlidingMenuBuilderConcrete extends SlidingMenuBuilderBase
{
    public SlidingMenuBuilderConcrete()
    {
    }

    @Override
    public void onListItemClick(SlidingMenuListItem selectedSlidingMenuListItem)
    {
        // Recorded before navigating, so the list adapter highlights this label when rows are next
        // drawn.
        Utils.setCurrentMenuItem(selectedSlidingMenuListItem.getName());

        // An id with no matching case launches nothing.
        switch (selectedSlidingMenuListItem.getId())
        {
            case R.id.list_item_map_id:
                startActivityFromMenu(MainActivity.class);
                break;
            case R.id.list_item_menu_id:
                startActivityFromMenu(ProductActivity.class);
                break;
            case R.id.list_item_order_id:
                Order order = getOrder();
                if (order != null)
                {
                    Bundle bundle = new Bundle();
                    // StatusActivity gets the order's OrderID under "order" and its id under
                    // "myorder".
                    bundle.putInt("order", order.getOrderID());
                    bundle.putInt("myorder", order.getId());

                    startActivityFromMenu(StatusActivity.class, bundle);
                }
                break;
            case R.id.list_item_history_id:
                startActivityFromMenu(HistoryActivity.class);
                break;
            case R.id.list_item_rewards_id:
                startActivityFromMenu(RewardsActivity.class);
                break;
            case R.id.list_item_feedback_id:
                startActivityFromMenu(FeedbackActivity.class);
                break;
            case R.id.list_item_about_id:
                startActivityFromMenu(AboutActivity.class);
                break;
        }

        super.onListItemClick(selectedSlidingMenuListItem);
    }

    /**
     * Returns the first stored order whose orderStatusId is past NEW, or null when there is none or
     * the query throws SQLException.
     */
    private Order getOrder()
    {
        Order order = null;
        try
        {
            order = OrderDb.getDAO().queryBuilder().where().gt("orderStatusId", OrderStatus.NEW).queryForFirst();
        }
        catch (SQLException e)
        {
            // A failed query is only logged, and the method then returns null like an empty
            // result.
            e.printStackTrace();
        }

        return order;
    }

    //region Navigation
    private void startActivityFromMenu(Class<?> cls)
    {
        startActivityFromMenu(cls, null);
    }

    private void startActivityFromMenu(Intent intent)
    {
        activity.startActivity(intent);
        // Must follow startActivity so that it applies to that launch: the new screen fades in
        // while the old one stays put.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_none);
    }

    private void startActivityFromMenu(Class<?> cls, Bundle bundle)
    {
        // Exact class comparison: when already on the target screen, the tap just closes the menu,
        // and a subclass of the target counts as a different screen.
        if (activity.getClass() == cls)
        {
            menu.showContent();
        }
        else
        {
            Intent intent = new Intent(activity.getApplicationContext(), cls);
            // Brings an existing instance of the target activity to the front instead of stacking
            // a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (bundle != null)
            {
                intent.putExtras(bundle);
            }

            startActivityFromMenu(intent);
        }
    }
    //endregion
}
