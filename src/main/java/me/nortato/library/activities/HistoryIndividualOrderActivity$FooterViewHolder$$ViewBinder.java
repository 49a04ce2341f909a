/*
 * Fills a FooterViewHolder with the eight text views of the order footer: total, refund label and
 * amount, tax, fees, subtotal, gratuity and discount. The source passed to bind is the inflated
 * footer view, not an activity, so each lookup searches only that view's subtree. unbind nulls the
 * same eight fields.
 */
package me.nortato.library.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.nortato.library.R;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class HistoryIndividualOrderActivity$FooterViewHolder$$ViewBinder<T extends HistoryIndividualOrderActivity.FooterViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ord_his_rev_total, "field 'total'");
        target.total = finder.castView(view, R.id.ord_his_rev_total, "field 'total'");
        // The refund label and amount are bound even though the activity makes them visible only
        // for orders that are not CLOSED.
        view = finder.findRequiredView(source, R.id.history_refunded_label, "field 'refundLabel'");
        target.refundLabel = finder.castView(view, R.id.history_refunded_label, "field 'refundLabel'");
        view = finder.findRequiredView(source, R.id.history_refunded, "field 'refund'");
        target.refund = finder.castView(view, R.id.history_refunded, "field 'refund'");
        view = finder.findRequiredView(source, R.id.history_tax, "field 'tax'");
        target.tax = finder.castView(view, R.id.history_tax, "field 'tax'");
        view = finder.findRequiredView(source, R.id.history_fees, "field 'fees'");
        target.fees = finder.castView(view, R.id.history_fees, "field 'fees'");
        view = finder.findRequiredView(source, R.id.history_subtotal, "field 'subtotal'");
        target.subtotal = finder.castView(view, R.id.history_subtotal, "field 'subtotal'");
        view = finder.findRequiredView(source, R.id.history_gratuity, "field 'gratuity'");
        target.gratuity = finder.castView(view, R.id.history_gratuity, "field 'gratuity'");
        view = finder.findRequiredView(source, R.id.history_discount, "field 'discount'");
        target.discount = finder.castView(view, R.id.history_discount, "field 'discount'");
    }

    // After this call the holder no longer refers to the footer's views.
    @Override public void unbind(T target) {
        target.total = null;
        target.refundLabel = null;
        target.refund = null;
        target.tax = null;
        target.fees = null;
        target.subtotal = null;
        target.gratuity = null;
        target.discount = null;
    }
}
