/*
 * Connects FeedbackActivity to its layout. bind finds the name, email, comment, menu toggle and
 * powered-by views by id and stores them in the activity's fields. It sends menu-toggle clicks to
 * onHamburgerClick and submit clicks to onSubmitFeedbackClick, and unbind clears the five fields.
 */
package me.nortato.library.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails with its quoted description when the id is not found, so every
    // view listed here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.feedback_name, "field 'name'");
    target.name = finder.castView(view, R.id.feedback_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.feedback_email, "field 'email'");
    target.email = finder.castView(view, R.id.feedback_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.feedback_comment, "field 'comment'");
    target.comment = finder.castView(view, R.id.feedback_comment, "field 'comment'");
    view = finder.findRequiredView(source, R.id.feedback_menu_button, "field 'sideBarToggleButton' and method 'onHamburgerClick'");
    target.sideBarToggleButton = finder.castView(view, R.id.feedback_menu_button, "field 'sideBarToggleButton'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has finished
    // being handled. This helps stop a quick double tap from toggling the menu twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onHamburgerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.powered_by_about_img, "field 'poweredByImage'");
    target.poweredByImage = finder.castView(view, R.id.powered_by_about_img, "field 'poweredByImage'");
    // The submit button is only made clickable and never stored, so unbind has no field to clear
    // for it.
    view = finder.findRequiredView(source, R.id.feedback_btn, "method 'onSubmitFeedbackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSubmitFeedbackClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.email = null;
    target.comment = null;
    target.sideBarToggleButton = null;
    target.poweredByImage = null;
  }
}
