/*
 * Shows the items of a past order, one row per item with its name, quantity, modifiers and line
 * total. The line total is the item price times the quantity, formatted in the currency code fixed
 * at construction.
 */
package me.nortato.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import me.nortato.library.R;
import me.nortato.library.entities.order.ItemModifier;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;

public class HistoryOrderReviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderItem> basketItems;
    private String currencyCode;

    public HistoryOrderReviewAdapter(Context context, List<OrderItem> items, final String currencyCode) {
        super();
        mContext = context;
        this.basketItems = items;
        this.currencyCode = currencyCode;
    }

    public void clear() {
    }

    @Override
    public int getCount() {
        // The item list must be non-null, as there is no null check here.
        return basketItems.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return basketItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;

        if (convertView == null) {
            LayoutInflater li = LayoutInflater.from(mContext);
            // A null root means the row's XML layout params are not applied.
            row = li.inflate(R.layout.history_review_list_item, null);
        }

        AutoResizeTextView name = (AutoResizeTextView) row.findViewById(R.id.hist_rev_prod_name);
        AutoResizeTextView quantity = (AutoResizeTextView) row.findViewById(R.id.hist_rev_prod_quant);
        TextView price = (TextView) row.findViewById(R.id.hist_rev_prod_price);
        TextView modifiers = (TextView) row.findViewById(R.id.hist_rev_prod_mods);

        OrderItem item = basketItems.get(position);

        name.setText(item.getItemName());
        // The quantity is prefixed with "x", e.g. quantity 3 reads "x3".
        quantity.setText("x" + item.getQuantity());
        modifiers.setText(getMods(item.getItemModifiers()));

        // BigDecimal keeps the total exact, e.g. a price of 2.50 with quantity 3 gives 7.50.
        BigDecimal totalPrice = item.getItemPrice().multiply(new BigDecimal(item.getQuantity()));

        price.setText( Utils.formatPrice(totalPrice, this.currencyCode));

        return row;
    }

    /**
     * The count of remaining modifiers falls to zero on the last one, so " + " goes only between
     * descriptions: A, B and C give "A + B + C", a single modifier gives just its text, and an
     * empty collection gives "".
     */
    private String getMods(Collection<ItemModifier> itemModifiers) {
        StringBuilder sb = new StringBuilder();
        int remaining = itemModifiers.size();
        for (ItemModifier itemModifier : itemModifiers) {
            sb.append(itemModifier.getModifier_desc());
            if (--remaining != 0) {
                sb.append(" + ");
            }
        }

        return sb.toString();
    }

}
