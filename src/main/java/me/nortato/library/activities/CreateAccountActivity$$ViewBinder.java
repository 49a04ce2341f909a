/*
 * Connects a CreateAccountActivity to its views for ButterKnife. bind looks up five ids in the
 * given source, stores the two gender layouts in the target's fields, and forwards clicks and
 * ViewPager page selections to the target's handler methods. unbind clears only the two stored
 * fields.
 */
package me.nortato.library.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class CreateAccountActivity$$ViewBinder<T extends me.nortato.library.activities.CreateAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is optional, so an id missing from source leaves its listener unset instead of
    // failing. castView runs before the null check, so the field gets whatever it returns for a
    // missing view.
    view = (View) finder.findOptionalView(source, me.nortato.library.R.id.signup_gender_male, null);
    target.maleLayout = finder.castView(view, me.nortato.library.R.id.signup_gender_male, "field 'maleLayout'");
    if (view != null) {
      // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls the
      // handler once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onMaleSelected();
        }
      });
    }
    view = (View) finder.findOptionalView(source, me.nortato.library.R.id.signup_gender_female, null);
    target.femaleLayout = finder.castView(view, me.nortato.library.R.id.signup_gender_female, "field 'femaleLayout'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFemaleSelected();
        }
      });
    }
    view = (View) finder.findOptionalView(source, me.nortato.library.R.id.signup_exit, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onExitClick();
        }
      });
    }
    view = (View) finder.findOptionalView(source, me.nortato.library.R.id.signup_start_using_nortato, null);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onStartUsingNortatoClick();
        }
      });
    }
    // The pager's listener is set with setOnPageChangeListener, which replaces any listener set
    // before it.
    view = (View) finder.findOptionalView(source, me.nortato.library.R.id.dev_pager, null);
    if (view != null) {
      ((android.support.v4.view.ViewPager) view).setOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
          target.onPageChange(position);
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
      });
    }
  }

  @Override
  public void unbind(T target) {
    // Listeners attached in bind stay on their views; only the two field references are dropped.
    target.maleLayout = null;
    target.femaleLayout = null;
  }
}
