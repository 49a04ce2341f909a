/*
 * Wires AddProductActivity's layout to its fields and click handlers. bind looks up each view by
 * id in source, casts it to the declared widget type and stores it in the matching target field,
 * then attaches click listeners that forward to the target's handler methods. unbind later nulls
 * the same sixteen fields. Every lookup is required, so bind must run after the
 * add_product_activity layout is in place. The quoted strings only name the field or method in the
 * error raised when a view is missing or has the wrong type.
 */
package me.nortato.library.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.other.ui.TriangleView;

public class AddProductActivity$$ViewBinder<T extends AddProductActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup reuses the local view, so every setOnClickListener call must directly follow the
   * lookup it belongs to. Moving one would attach a handler to the wrong widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_product_container, "field 'container'");
    target.container = finder.<RelativeLayout>castView(view, R.id.add_product_container, "field 'container'");
    // The backdrop view both fills a field and gets a click handler, so tapping outside the card
    // goes to cancelClick.
    view = finder.findRequiredView(source, R.id.add_product_layout, "field 'background' and method 'cancelClick'");
    target.background = finder.<RelativeLayout>castView(view, R.id.add_product_layout, "field 'background'");
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive before the previous
    // debounced tap has been handled, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = finder.findRequiredView(source, R.id.product_info_icon, "field 'infoButton'");
    target.infoButton = finder.<ImageView>castView(view, R.id.product_info_icon, "field 'infoButton'");
    // Tapping the description text toggles it between collapsed and expanded, the same as tapping
    // the info click area further down.
    view = finder.findRequiredView(source, R.id.desc_info_txt, "field 'productDescription' and method 'toggleInfoPanel'");
    target.productDescription = finder.<TextView>castView(view, R.id.desc_info_txt, "field 'productDescription'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleInfoPanel();
      }
    });
    view = finder.findRequiredView(source, R.id.product_name_txt, "field 'productName'");
    target.productName = finder.<TextView>castView(view, R.id.product_name_txt, "field 'productName'");
    view = finder.findRequiredView(source, R.id.product_quant_txt, "field 'productQuantity'");
    target.productQuantity = finder.<TextView>castView(view, R.id.product_quant_txt, "field 'productQuantity'");
    view = finder.findRequiredView(source, R.id.product_price_txt, "field 'productPrice'");
    target.productPrice = finder.<TextView>castView(view, R.id.product_price_txt, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.mods_container, "field 'modifierCategoryHolder'");
    target.modifierCategoryHolder = finder.<LinearLayout>castView(view, R.id.mods_container, "field 'modifierCategoryHolder'");
    view = finder.findRequiredView(source, R.id.mods_scroll, "field 'modifierScrollView'");
    target.modifierScrollView = finder.<ScrollView>castView(view, R.id.mods_scroll, "field 'modifierScrollView'");
    view = finder.findRequiredView(source, R.id.add_to_cart_btn, "field 'addToCartButton' and method 'addClick'");
    target.addToCartButton = finder.<MaterialRippleLayout>castView(view, R.id.add_to_cart_btn, "field 'addToCartButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_to_cart_btn_text, "field 'addToCartButtonText'");
    target.addToCartButtonText = finder.<TextView>castView(view, R.id.add_to_cart_btn_text, "field 'addToCartButtonText'");
    view = finder.findRequiredView(source, R.id.buttons, "field 'buttons'");
    target.buttons = finder.<LinearLayout>castView(view, R.id.buttons, "field 'buttons'");
    view = finder.findRequiredView(source, R.id.cancel_btn_icon, "field 'cancelIcon'");
    target.cancelIcon = finder.<MaterialMenuView>castView(view, R.id.cancel_btn_icon, "field 'cancelIcon'");
    view = finder.findRequiredView(source, R.id.desc_info_fade, "field 'fade'");
    target.fade = finder.<ImageView>castView(view, R.id.desc_info_fade, "field 'fade'");
    // The two arrow views call handlers that raise and lower the quantity. Their limits live in
    // the activity, not here.
    view = finder.findRequiredView(source, R.id.inc_btn, "field 'increaseButton' and method 'upButtonClick'");
    target.increaseButton = finder.<TriangleView>castView(view, R.id.inc_btn, "field 'increaseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dec_btn, "field 'decreaseButton' and method 'downButtonClick'");
    target.decreaseButton = finder.<TriangleView>castView(view, R.id.dec_btn, "field 'decreaseButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downButtonClick();
      }
    });
    // cancel_btn only gets a listener and no field. Together with the backdrop, two views lead to
    // cancelClick.
    view = finder.findRequiredView(source, R.id.cancel_btn, "method 'cancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelClick();
      }
    });
    // info_click_area likewise only gets a listener. It and the description text are the two views
    // that lead to toggleInfoPanel.
    view = finder.findRequiredView(source, R.id.info_click_area, "method 'toggleInfoPanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleInfoPanel();
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners attached in bind are left on the
   * views.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.background = null;
    target.infoButton = null;
    target.productDescription = null;
    target.productName = null;
    target.productQuantity = null;
    target.productPrice = null;
    target.modifierCategoryHolder = null;
    target.modifierScrollView = null;
    target.addToCartButton = null;
    target.addToCartButtonText = null;
    target.buttons = null;
    target.cancelIcon = null;
    target.fade = null;
    target.increaseButton = null;
    target.decreaseButton = null;
  }
}
