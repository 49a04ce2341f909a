/*
 * Binds a list of order fees to list rows, each showing the fee description and its amount
 * formatted in the current venue's currency. A null fee list counts as empty in getCount.
 */
package me.nortato.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.nortato.library.R;
import me.nortato.library.entities.order.Order;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.other.Utils;

public class FeesAdapter extends BaseAdapter {

    private List<Order.Fee> fees;
    private Context context;

    public FeesAdapter(Context context, List<Order.Fee> fees) {

        this.fees = fees;
        this.context = context;
    }

    @Override
    public int getCount() {

        return fees == null ? 0 : fees.size();
    }

    @Override
    public Order.Fee getItem(int position) {

        return fees.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the row id, so an id refers to a place in the list rather than
        // to a particular fee.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is; a new one is inflated with the parent for layout params
        // but is not attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fees_list_item, parent, false);
        }

        Order.Fee fee = fees.get(position);

        TextView description = (TextView) convertView.findViewById(R.id.fee_description);
        TextView amount = (TextView) convertView.findViewById(R.id.fee_amount);

        description.setText(fee.getDescription());
        // The currency is read from the global current venue at bind time, not from the fee, so a
        // current venue must exist before rows are drawn.
        String amountString = Utils.formatPrice(fee.getAmount(), Venue.getCurrentVenue().getCurrencyCode());
        amount.setText(amountString);

        return convertView;
    }

}
