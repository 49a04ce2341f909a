/*
 * Binds a DiscountCodeModalFragment to its inflated layout. bind looks up each required view by
 * id, stores it in the matching target field, and attaches listeners that forward text edits and
 * clicks to the target's handler methods. It also copies one integer and one string resource into
 * fields. unbind clears only the six view fields. bind must run before the fragment uses any of
 * these fields or handlers, because the fragment dereferences them without null checks.
 */
package me.nortato.library.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;

// Generated code from Butter Knife. Do not modify!
public class DiscountCodeModalFragment$$ViewBinder<T extends DiscountCodeModalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the description string, when the id is absent from the layout,
    // so a missing id stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.discount_edit, "field 'inputField' and method 'afterTextChanged'");
    target.inputField = finder.castView(view, R.id.discount_edit, "field 'inputField'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        target.afterTextChanged(s);
      }
    });
    view = finder.findRequiredView(source, R.id.discount_qr_button, "field 'scanButton' and method 'onScanClick'");
    target.scanButton = finder.castView(view, R.id.discount_qr_button, "field 'scanButton'");
    // The debouncing listener drops rapid repeat clicks, so a quick double tap reaches onScanClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_confirm_button, "field 'confirmButton' and method 'onConfirmClick'");
    target.confirmButton = finder.castView(view, R.id.discount_confirm_button, "field 'confirmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_cancel_button, "field 'cancelButton' and method 'onClearCodeClick'");
    target.cancelButton = finder.castView(view, R.id.discount_cancel_button, "field 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.discount_confirm_button_text, "field 'confirmButtonText'");
    target.confirmButtonText = finder.castView(view, R.id.discount_confirm_button_text, "field 'confirmButtonText'");
    view = finder.findRequiredView(source, R.id.discount_title, "field 'title'");
    target.title = finder.castView(view, R.id.discount_title, "field 'title'");
    // The outside view is looked up only for its click listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.discount_outside_view, "method 'onBackgroundClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackgroundClick();
      }
    });
    // Resources come from the context of the same source the views were found in.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.discountCodeMaxLength = res.getInteger(R.integer.discount_code_length);
    target.submit = res.getString(R.string.submit);
  }

  /**
   * discountCodeMaxLength and submit keep their values, and the listeners stay attached to the
   * views after unbinding.
   */
  @Override public void unbind(T target) {
    target.inputField = null;
    target.scanButton = null;
    target.confirmButton = null;
    target.cancelButton = null;
    target.confirmButtonText = null;
    target.title = null;
  }
}
