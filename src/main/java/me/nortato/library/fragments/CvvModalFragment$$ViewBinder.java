/*
 * Wires the CVV dialog's layout into CvvModalFragment. Each required view is looked up in the
 * bound source and cast into the target's package-private field. Its click, editor-action and
 * checkbox events are forwarded to the fragment's handler methods. The last step reads the amex
 * flag, ripple colour and the two button labels from resources. bind must run before the fragment
 * touches those fields, and unbind clears only the view references.
 */
package me.nortato.library.fragments;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class CvvModalFragment$$ViewBinder<T extends me.nortato.library.fragments.CvvModalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The CVV input gets three roles at once: it is stored in a field, a click refocuses it, and
    // its keyboard action can submit. A missing view makes findRequiredView fail, with this
    // description text as the message.
    view = finder.findRequiredView(source, R.id.cvv_number, "field 'cvvEditText', method 'onCvvEditTextClick', and method 'onCvvKeyboardGo'");
    target.cvvEditText = finder.castView(view, R.id.cvv_number, "field 'cvvEditText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCvvEditTextClick();
        }
      });
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
          // Only the action id reaches the fragment. Its boolean result is passed back to the
          // editor, so false leaves the event unconsumed.
          return target.onCvvKeyboardGo(p1);
        }
      });
    // The debouncing listener drops clicks that follow too closely on an earlier one. The
    // fragment's own flag adds a second guard against double submission.
    view = finder.findRequiredView(source, R.id.cvv_ok_button, "field 'confirm' and method 'onVerifyClick'");
    target.confirm = finder.castView(view, R.id.cvv_ok_button, "field 'confirm'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onVerifyClick();
        }
      });
    view = finder.findRequiredView(source, R.id.cvv_dont_ask_warning, "field 'dontAskWarning'");
    target.dontAskWarning = finder.castView(view, R.id.cvv_dont_ask_warning, "field 'dontAskWarning'");
    // The checkbox is only given a listener and is never kept in a field. Its state therefore
    // lives only in the fragment's isDontAskChecked value.
    view = finder.findRequiredView(source, R.id.cvv_dont_ask_checkbox, "method 'onDontAskCheckedChanged'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onDontAskCheckedChanged(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cvv_outside_view, "method 'onBackgroundClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackgroundClick();
        }
      });
    // Resource values are read once, at bind time. They are plain values rather than views, so
    // unbind leaves them in place.
    Resources res = finder.getContext(source).getResources();
    target.isAmexAllowed = res.getBoolean(R.bool.use_amex);
    target.rippleColour = res.getColor(R.color.grey_555);
    target.verify = res.getString(R.string.verify);
    target.skip = res.getString(R.string.cvv_skip);
  }

  /**
   * Only the three view fields are set to null here. The listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.cvvEditText = null;
    target.confirm = null;
    target.dontAskWarning = null;
  }
}
