/*
 * Binds the order-detail activity's code, venue, payment-card and date texts, its product list,
 * top bar, loading indicator and back button, each looked up by resource id and cast to its
 * field's type. Clicks on the back button go to onBackClick through a debouncing listener, so
 * rapid repeat taps trigger it once. unbind nulls the same eight fields. The content view must
 * already be set, since a missing id makes the required lookup fail.
 */
package me.nortato.library.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import me.nortato.library.R;
import me.nortato.library.other.ui.MaterialMenuView;

@SuppressWarnings({ "unchecked", "UnusedDeclaration" })
public class HistoryIndividualOrderActivity$$ViewBinder<T extends HistoryIndividualOrderActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.hist_rev_code, "field 'code'");
        target.code = finder.castView(view, R.id.hist_rev_code, "field 'code'");
        view = finder.findRequiredView(source, R.id.hist_rev_venue, "field 'venue'");
        target.venue = finder.castView(view, R.id.hist_rev_venue, "field 'venue'");
        view = finder.findRequiredView(source, R.id.hist_rev_payment_card, "field 'cardUsed'");
        target.cardUsed = finder.castView(view, R.id.hist_rev_payment_card, "field 'cardUsed'");
        view = finder.findRequiredView(source, R.id.order_his_date, "field 'dateTitle'");
        target.dateTitle = finder.castView(view, R.id.order_his_date, "field 'dateTitle'");
        view = finder.findRequiredView(source, R.id.ord_his_productList, "field 'list'");
        target.list = finder.castView(view, R.id.ord_his_productList, "field 'list'");
        // The same id serves as the field and the click target, so the description names both.
        view = finder.findRequiredView(source, R.id.his_bck_btn, "field 'backButton' and method 'onBackClick'");
        target.backButton = finder.castView(view, R.id.his_bck_btn, "field 'backButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = finder.findRequiredView(source, R.id.hist_rev_topbar, "field 'orderTopLayout'");
        target.orderTopLayout = finder.castView(view, R.id.hist_rev_topbar, "field 'orderTopLayout'");
        view = finder.findRequiredView(source, R.id.history_loading, "field 'loading'");
        target.loading = finder.castView(view, R.id.history_loading, "field 'loading'");
    }

    // Only view fields exist on this target, so clearing these eight undoes everything bind set.
    @Override public void unbind(T target) {
        target.code = null;
        target.venue = null;
        target.cardUsed = null;
        target.dateTitle = null;
        target.list = null;
        target.backButton = null;
        target.orderTopLayout = null;
        target.loading = null;
    }
}
