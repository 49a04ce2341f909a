/*
 * Hooks ForgottenPasswordActivity to its layout. The email field and the error text go into
 * fields, and every text edit on the email field reaches afterEmailChanged. The reset button
 * reaches onResetClick, and both the remember-password text and the exit view reach onCancelClick.
 * unbind clears the two fields.
 */
package me.nortato.library.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class ForgottenPasswordActivity$$ViewBinder<T extends ForgottenPasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_rec_email, "field 'email' and method 'afterEmailChanged'");
    target.email = finder.castView(view, R.id.pwd_rec_email, "field 'email'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }
      @Override public void afterTextChanged(Editable p0) {
        target.afterEmailChanged(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pwd_rec_error, "field 'error'");
    target.error = finder.castView(view, R.id.pwd_rec_error, "field 'error'");
    view = finder.findRequiredView(source, R.id.pwd_reset_button, "method 'onResetClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onResetClick();
        }
      });
    // Two separate views share onCancelClick, and each one gets its own debouncing listener.
    view = finder.findRequiredView(source, R.id.rem_pwd_txt, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.forgot_pwd_exit, "method 'onCancelClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCancelClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the text watcher and the click listeners stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    target.email = null;
    target.error = null;
  }
}
