/*
 * Wires the status screen's views, click handlers and one resource flag into a StatusActivity, and
 * clears those views again. bind looks up each view by id in source, casts it into the matching
 * field, and for clickable views attaches a listener that calls the activity's handler method.
 * unbind only nulls the view fields, so it should come after the activity no longer touches its
 * views. bind runs on the activity after its layout is set, since every lookup is required.
 */
package me.nortato.library.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.ui.AutoResizeTextView;
import me.nortato.library.other.ui.StarBar;
import me.nortato.library.other.ui.StatusBar;
import me.nortato.library.other.ui.TipBar;

public class StatusActivity$$ViewBinder<T extends StatusActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing any of these ids fails here. The
   * description string only names the field or method in ButterKnife's error. Nothing is bound
   * optionally.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_collect_code_view, "field 'collectCodeView'");
    target.collectCodeView = finder.castView(view, R.id.status_collect_code_view, "field 'collectCodeView'");
    view = finder.findRequiredView(source, R.id.status_collect_code_txt, "field 'collectionCode'");
    target.collectionCode = finder.castView(view, R.id.status_collect_code_txt, "field 'collectionCode'");
    view = finder.findRequiredView(source, R.id.status_collect_text, "field 'scheduledOrderText'");
    target.scheduledOrderText = finder.castView(view, R.id.status_collect_text, "field 'scheduledOrderText'");
    // The description names both the field and the click method, because this one view feeds the
    // twitterIcon field and the onTwitterClick handler.
    view = finder.findRequiredView(source, R.id.social_twitter, "field 'twitterIcon' and method 'onTwitterClick'");
    target.twitterIcon = finder.castView(view, R.id.social_twitter, "field 'twitterIcon'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives while one is still
    // being handled. A quick double tap therefore calls onTwitterClick once. The same holds for
    // every listener below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTwitterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.social_facebook, "field 'facebookIcon' and method 'onFacebookClick'");
    target.facebookIcon = finder.castView(view, R.id.social_facebook, "field 'facebookIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.status_review, "field 'reviewLayout' and method 'onReviewClick'");
    target.reviewLayout = finder.castView(view, R.id.status_review, "field 'reviewLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReviewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.pay_on_arrival, "field 'payOnArrivalText'");
    target.payOnArrivalText = finder.castView(view, R.id.pay_on_arrival, "field 'payOnArrivalText'");
    view = finder.findRequiredView(source, R.id.star_bar, "field 'starBar'");
    target.starBar = finder.castView(view, R.id.star_bar, "field 'starBar'");
    view = finder.findRequiredView(source, R.id.tip_bar, "field 'tipBar'");
    target.tipBar = finder.castView(view, R.id.tip_bar, "field 'tipBar'");
    view = finder.findRequiredView(source, R.id.food_status_bar, "field 'foodStatusBar'");
    target.foodStatusBar = finder.castView(view, R.id.food_status_bar, "field 'foodStatusBar'");
    view = finder.findRequiredView(source, R.id.drink_status_bar, "field 'drinkStatusBar'");
    target.drinkStatusBar = finder.castView(view, R.id.drink_status_bar, "field 'drinkStatusBar'");
    view = finder.findRequiredView(source, R.id.status_close_order, "field 'closeOrderButton' and method 'onCloseOrderClick'");
    target.closeOrderButton = finder.castView(view, R.id.status_close_order, "field 'closeOrderButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCloseOrderClick();
      }
    });
    view = finder.findRequiredView(source, R.id.status_barcode_view, "field 'barcodeView'");
    target.barcodeView = finder.castView(view, R.id.status_barcode_view, "field 'barcodeView'");
    view = finder.findRequiredView(source, R.id.status_barcode_image, "field 'barcodeImage'");
    target.barcodeImage = finder.castView(view, R.id.status_barcode_image, "field 'barcodeImage'");
    view = finder.findRequiredView(source, R.id.status_barcode_number, "field 'barcodeNumber'");
    target.barcodeNumber = finder.castView(view, R.id.status_barcode_number, "field 'barcodeNumber'");
    view = finder.findRequiredView(source, R.id.status_barcode_venue_text, "field 'barcodeVenueText'");
    target.barcodeVenueText = finder.castView(view, R.id.status_barcode_venue_text, "field 'barcodeVenueText'");
    // This view is bound only for its click handler and gets no field, so unbind has nothing to
    // clear for it. The same applies to status_return_to_menu below.
    view = finder.findRequiredView(source, R.id.status_bck_btn, "method 'onBackButtonClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.status_return_to_menu, "method 'onReturnToMenuClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onReturnToMenuClick();
      }
    });
    // The boolean comes from the Context that the finder derives from source, so it follows the
    // device's resource qualifiers. It is a plain value, not a view, and unbind leaves it alone.
    target.isGratuitySupported = finder.getContext(source).getResources().getBoolean(R.bool.gratuity_supported);
  }

  /**
   * This nulls all sixteen view fields that bind set, but it does not detach the click listeners.
   * Anything that still calls setContentUi or updateStatusBars after this would hit null fields.
   */
  @Override public void unbind(T target) {
    target.collectCodeView = null;
    target.collectionCode = null;
    target.scheduledOrderText = null;
    target.twitterIcon = null;
    target.facebookIcon = null;
    target.reviewLayout = null;
    target.payOnArrivalText = null;
    target.starBar = null;
    target.tipBar = null;
    target.foodStatusBar = null;
    target.drinkStatusBar = null;
    target.closeOrderButton = null;
    target.barcodeView = null;
    target.barcodeImage = null;
    target.barcodeNumber = null;
    target.barcodeVenueText = null;
  }
}
