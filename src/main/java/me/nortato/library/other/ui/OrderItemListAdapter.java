/*
 * An adapter that shows the items of an order, each with its name, lowercased modifier
 * descriptions, quantity and line total. Plus and minus buttons change the quantity. Each change
 * is written to the item, to the database through OrderItemDb's DAO, and announced on
 * quantityObservable, which emits null as a bare signal that the quantities changed. Pressing
 * minus at quantity 1 deletes the item from the database and the list through fade. The adapter
 * keeps the caller's list object itself, so removals made here and through emptyItems are visible
 * to the caller.
 */
package me.nortato.library.other.ui;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Locale;

import me.nortato.library.R;
import me.nortato.library.database.order.OrderItemDb;
import me.nortato.library.entities.order.ItemModifier;
import me.nortato.library.entities.order.OrderItem;
import me.nortato.library.entities.venue.Venue;
import me.nortato.library.fragments.modals.MaximumQuantityModalFragment;
import me.nortato.library.other.Utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class OrderItemListAdapter extends BaseAdapter {

    private AppCompatActivity context;
    private Venue venue;
    /**
     * When true, the quantity buttons are hidden, so the rows cannot be changed by the user.
     */
    private boolean isReview;
    private ArrayList<OrderItem> items;
    /**
     * A PublishSubject delivers only to subscribers present when it emits, so subscribe before the
     * first change to receive every signal.
     */
    private final Subject<Object, Object> quantityObservable = PublishSubject.create();

    public OrderItemListAdapter(AppCompatActivity context, Venue venue, boolean isReview,
                                ArrayList<OrderItem> items) {
        this.context = context;
        this.venue = venue;
        this.isReview = isReview;
        this.items = items;
    }

    public Observable<Object> getQuantityObservable() {
        return quantityObservable;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }

    /**
     * Clears the shared list without calling notifyDataSetChanged; the caller must do that for the
     * list view to update.
     */
    public void emptyItems() { items.clear(); }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public OrderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when an item is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderItem orderItem = items.get(position);
        // A recycled row is reused as it is; all texts and both click listeners are set again for
        // this position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item_list_item,
                    parent, false);
        }
        final TextView productName = (TextView) convertView.findViewById(R.id.order_itm_product_name);
        final TextView productMods = (TextView) convertView.findViewById(R.id.order_itm_product_mods);
        final TextView productPrice = (TextView) convertView.findViewById(R.id.order_itm_price);
        final TextView productQuantity= (TextView) convertView.findViewById(R.id.order_itm_quantity);
        final ImageView inc = (ImageView) convertView.findViewById(R.id.order_itm_inc_quantity);
        final ImageView dec = (ImageView) convertView.findViewById(R.id.order_itm_dec_quant);

        productName.setText(orderItem.getProduct().getName());
        productQuantity.setText(Integer.toString(orderItem.getQuantity()));
        // The line total is the unit price including modifiers times the quantity. For example,
        // 4.50 × 3 gives 13.50, formatted in the venue's currency.
        BigDecimal totalPrice = orderItem.getPriceIncludingModifiers()
                .multiply(new BigDecimal(orderItem.getQuantity()));
        productPrice.setText(Utils.formatPrice(totalPrice, venue.getCurrencyCode()));
        productMods.setText(getMods(orderItem));

        if (isReview) {
            inc.setVisibility(View.GONE);
            dec.setVisibility(View.GONE);
        }
        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text, not the item, is read as the current quantity, so the text must
                // always hold a plain integer; MAX_PRODUCT_COUNT is the ceiling.
                if (Integer.parseInt(productQuantity.getText().toString()) >= OrderItem.MAX_PRODUCT_COUNT) {
                    new MaximumQuantityModalFragment().show(context.getSupportFragmentManager());
                } else {
                    // The new quantity is stored by updateQuantity before the price and quantity
                    // texts are refreshed.
                    int newQuantity = Integer.parseInt(productQuantity.getText().toString()) + 1;
                    updateQuantity(newQuantity, orderItem);
                    BigDecimal currentPrice = orderItem.getPriceIncludingModifiers();
                    BigDecimal totalPrice = currentPrice.multiply(new BigDecimal(newQuantity));
                    productPrice.setText(Utils.formatPrice(totalPrice, venue.getCurrencyCode()));
                    productQuantity.setText(Integer.toString(newQuantity));
                }
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above 1, the quantity drops by one. At 1, the item is removed instead of kept
                // with a quantity of zero.
                if (Integer.parseInt(productQuantity.getText().toString()) > 1) {
                    int newQuantity = Integer.parseInt(productQuantity.getText().toString()) - 1;
                    updateQuantity(newQuantity, orderItem);
                    productQuantity.setText(Integer.toString(newQuantity));

                    BigDecimal totalPrice = orderItem.getPriceIncludingModifiers()
                            .multiply(new BigDecimal(newQuantity));
                    productPrice.setText(Utils.formatPrice(totalPrice, venue.getCurrencyCode()));
                } else {
                    fade(position);
                    productQuantity.setText("0");
                }
            }
        });

        return convertView;
    }

    /**
     * Builds one line per modifier, lowercased in the default locale and ending in a newline, so
     * two modifiers "A" and "B" give "a\nb\n". No modifiers give an empty string.
     */
    private String getMods(OrderItem orderItem) {
        StringBuilder sb = new StringBuilder();
        for (ItemModifier itemModifier : orderItem.getItemModifiers()) {
            sb.append(itemModifier.getProductModifier().getModifierDescription().toLowerCase(Locale
                    .getDefault()));
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * A stale position, such as one from a row already removed, is ignored.
     */
    protected void fade(int position) {
        if (getCount() == 0 || position >= getCount()) {
            return;
        }

        // The row is deleted by id first. On SQLException the list is left unchanged and only the
        // stack trace is printed.
        try {
            DeleteBuilder<OrderItem, Integer> deleteBuilder = OrderItemDb.getDAO().deleteBuilder();
            deleteBuilder.where().eq("id", items.get(position).getId());
            deleteBuilder.delete();

            items.remove(position);

            notifyDataSetChanged();

            // The signal is sent after the removal, so subscribers reading getItems see the
            // shorter list.
            quantityObservable.onNext(null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void updateQuantity(int quantity, OrderItem item) {
        // The item object is updated first. If the database update throws, the item holds the new
        // quantity, the stored row keeps the old one, and no signal is sent.
        try {
            item.setQuantity(quantity);
            UpdateBuilder<OrderItem, Integer> updateBuilder = OrderItemDb.getDAO().updateBuilder();
            // Only the quantity column is written, and only for the row whose id matches the item.
            updateBuilder.updateColumnValue("quantity", quantity);
            updateBuilder.where().eq("id", item.getId());
            updateBuilder.update();

            quantityObservable.onNext(null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
