/*
 * Feeds an ExpandableListView with order history grouped under string headers. The groups list
 * fixes the header order and orderCollection maps each header to its orders, so every child lookup
 * goes from position to header to list. Any header in groups without a map entry makes getChild,
 * getChildId and getChildrenCount fail with a null reference. Child rows show venue, code,
 * formatted time and payment, and group rows show the header text.
 */
package me.nortato.library.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import me.nortato.library.R;
import me.nortato.library.entities.order.OrderHistory;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;

public class HistoryGroupItemAdapter extends BaseExpandableListAdapter {

    private List<String> groups;
    /**
     * Keyed by the same strings as groups; setOrderCollection can swap the map while the group
     * list stays the same.
     */
    private Map<String, List<OrderHistory>> orderCollection;
    private Activity context;

    public HistoryGroupItemAdapter(Activity context, List<String> groups, Map<String, List<OrderHistory>> orderCollection) {
        this.context = context;
        this.orderCollection = orderCollection;
        this.groups = groups;
    }

    public void setOrderCollection(Map<String, List<OrderHistory>> orderCollection) {
        this.orderCollection = orderCollection;
    }

    public OrderHistory getChild(int groupPosition, int childPosition) {

        return orderCollection.get(groups.get(groupPosition)).get(childPosition);
    }

    /**
     * The order's own id is used, and hasStableIds reports these ids as stable.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return orderCollection.get(groups.get(groupPosition)).get(childPosition).getId();
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            // Inflating with a null root means layout params declared on the XML root are not
            // applied to the row.
            convertView = inflater.inflate(R.layout.history_list_item, null);
        }

        OrderHistory orderHistory = getChild(groupPosition, childPosition);

        AutoResizeTextView name = (AutoResizeTextView) convertView.findViewById(R.id.his_venue_name);
        TextView code = (TextView) convertView.findViewById(R.id.his_venue_code);
        TextView date = (TextView) convertView.findViewById(R.id.his_order_time);
        TextView prices = (TextView) convertView.findViewById(R.id.his_order_price);

        code.setText(orderHistory.getCode());
        name.setText(orderHistory.getVenue());
        date.setText(dateFromTimestamp(orderHistory.getTime()));
        // Orders with no currency are formatted as GBP.
        String currency = orderHistory.getCurrency() == null ? "GBP" : orderHistory.getCurrency();
        prices.setText(Utils.formatPrice(orderHistory.getPayment(), currency));

        return convertView;
    }

    @SuppressLint("SimpleDateFormat")
    private String dateFromTimestamp(long time) {

        Timestamp timestamp = new Timestamp(time);
        Date date = new Date(timestamp.getTime());
        // The pattern gives an abbreviated weekday, a two-digit day, an abbreviated month, a
        // literal space, then 24-hour time, using the default locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE dd MMM' 'HH:mm");
        return simpleDateFormat.format(date);
    }

    public int getChildrenCount(int groupPosition) {

        return orderCollection.get(groups.get(groupPosition)).size();
    }

    public String getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    public int getGroupCount() {

        return groups.size();
    }

    public long getGroupId(int groupPosition) {

        // Group ids are just positions, so they follow the order of groups.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String header = getGroup(groupPosition);

        if (convertView == null) {
            // This inflater comes from the system service, while child rows use the activity's own
            // inflater; both inflate with a null root.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.group_item, null);
        }

        TextView item = (TextView) convertView.findViewById(R.id.his_title);
        item.setText(header);

        return convertView;
    }

    public boolean hasStableIds() {

        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

}
