/*
 * Binds the order options fragment's views, click handlers and two resource flags in bind, and
 * clears the view fields again in unbind. Each view is looked up by id through the Finder, which
 * fails with the given description if the view is missing. The view is then cast to the field's
 * type. Clickable views get a debouncing listener that forwards to the matching fragment method.
 * The two boolean flags are read from resources after all views are bound, and unbind leaves them
 * untouched.
 */
package me.nortato.library.fragments;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;
import me.nortato.library.other.ui.OrderOptionCheckbox;

/**
 * Typed on T so a subclass of the fragment can be bound by the same code. Every field it writes is
 * package-visible in the fragment, which is why this class sits in the same package.
 */
public class OrderOptionsFragment$$ViewBinder<T extends OrderOptionsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each looked-up view in turn, so the listener is always set on the same view
    // that was just cast.
    View view;
    view = finder.findRequiredView(source, R.id.collection_checkbox, "field 'collectionCheckbox' and method 'onCollectionClick'");
    target.collectionCheckbox = finder.castView(view, R.id.collection_checkbox, "field 'collectionCheckbox'");
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCollectionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.table_checkbox, "field 'tableCheckbox' and method 'onTableClick'");
    target.tableCheckbox = finder.castView(view, R.id.table_checkbox, "field 'tableCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onTableClick();
      }
    });
    // The divider is kept as a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.table_deliv_line, "field 'tableLine'");
    target.tableLine = view;
    view = finder.findRequiredView(source, R.id.delivery_checkbox, "field 'deliveryCheckbox' and method 'onDeliveryAddressClick'");
    target.deliveryCheckbox = finder.castView(view, R.id.delivery_checkbox, "field 'deliveryCheckbox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDeliveryAddressClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_code_checkbox_view, "field 'discountLayout' and method 'onDiscountClick'");
    target.discountLayout = finder.castView(view, R.id.discount_code_checkbox_view, "field 'discountLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onDiscountClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_code_checkbox_text, "field 'discountText'");
    target.discountText = finder.castView(view, R.id.discount_code_checkbox_text, "field 'discountText'");
    // The tip views are bound without click handlers, unlike the three dispatch boxes and the
    // discount row.
    view = finder.findRequiredView(source, R.id.additional_tip_checkbox_view, "field 'additionalTipLayout'");
    target.additionalTipLayout = finder.castView(view, R.id.additional_tip_checkbox_view, "field 'additionalTipLayout'");
    view = finder.findRequiredView(source, R.id.additional_tip_checkbox_text, "field 'mAdditionalTipText'");
    target.mAdditionalTipText = finder.castView(view, R.id.additional_tip_checkbox_text, "field 'mAdditionalTipText'");
    view = finder.findRequiredView(source, R.id.additional_tip_checkbox_image, "field 'additionalTipCheckbox'");
    target.additionalTipCheckbox = finder.castView(view, R.id.additional_tip_checkbox_image, "field 'additionalTipCheckbox'");
    // The flags are read on each bind from the resources of the bound source's context.
    Resources res = finder.getContext(source).getResources();
    target.showDiscountLayout = res.getBoolean(R.bool.enable_discount_layout);
    target.isForceDelivery = res.getBoolean(R.bool.force_delivery_mode);
  }

  @Override
  public void unbind(T target) {
    // Only view references are cleared, so views are not held after unbinding; showDiscountLayout
    // and isForceDelivery keep their values.
    target.collectionCheckbox = null;
    target.tableCheckbox = null;
    target.tableLine = null;
    target.deliveryCheckbox = null;
    target.discountLayout = null;
    target.discountText = null;
    target.additionalTipLayout = null;
    target.mAdditionalTipText = null;
    target.additionalTipCheckbox = null;
  }
}
