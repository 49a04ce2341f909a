/*
 * Butter Knife binder for RewardsActivity. bind looks up each required view by id in the source,
 * casts it into the matching field and attaches click listeners for the three clickable views. It
 * then reads four strings from the source's resources into the activity's format-string fields.
 * unbind clears only the view fields. The activity calls bind before it reads any of these fields.
 */
package me.nortato.library.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.balysv.materialripple.MaterialRippleLayout;

import me.nortato.library.R;
import me.nortato.library.other.ui.MaterialMenuView;

public class RewardsActivity$$ViewBinder<T extends RewardsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The quoted text names the field
    // and method so that error says which binding broke.
    view = finder.findRequiredView(source, R.id.rewards_code, "field 'codeTextView' and method 'onShareClick'");
    target.codeTextView = finder.castView(view, R.id.rewards_code, "field 'codeTextView'");
    // The code text and the share button, bound further down, both lead to onShareClick, so
    // tapping either one opens the share chooser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rewards_blurb, "field 'blurb'");
    target.blurb = finder.castView(view, R.id.rewards_blurb, "field 'blurb'");
    view = finder.findRequiredView(source, R.id.rewards_menu_btn, "field 'burger' and method 'onMenuClick'");
    target.burger = finder.castView(view, R.id.rewards_menu_btn, "field 'burger'");
    // The menu button's click goes to onMenuClick, which toggles the sliding menu.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rewards_progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.rewards_progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.rewards_share, "field 'button' and method 'onShareClick'");
    target.button = finder.castView(view, R.id.rewards_share, "field 'button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rewards_card, "field 'codeCard'");
    target.codeCard = finder.castView(view, R.id.rewards_card, "field 'codeCard'");
    view = finder.findRequiredView(source, R.id.rewards_error, "field 'error'");
    target.error = finder.castView(view, R.id.rewards_error, "field 'error'");
    // The strings are resolved once, at bind time, from the Context behind the source. They are
    // the raw templates that the activity later fills with String.format.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.shareDesc = res.getString(R.string.rewards_intent_desc);
    target.intentSubject = res.getString(R.string.rewards_intent_subject);
    target.intentBody = res.getString(R.string.rewards_intent_body);
    target.blurbText = res.getString(R.string.rewards_blurb);
  }

  /**
   * Only the views are cleared. The four strings stay on the target and are used again only if
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.codeTextView = null;
    target.blurb = null;
    target.burger = null;
    target.progressBar = null;
    target.button = null;
    target.codeCard = null;
    target.error = null;
  }
}
