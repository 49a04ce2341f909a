/*
 * Wires a StatusBar's six view fields to the views with matching ids under the given source, and
 * clears them again on unbind. Each id is looked up as required, so a layout lacking any of them
 * fails in bind with a message naming the field. The icon and the three labels are also cast to
 * ImageView or TextView.
 */
package me.nortato.library.other.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.nortato.library.R;

public class StatusBar$$ViewBinder<T extends StatusBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.statusBar = view;
    view = finder.findRequiredView(source, R.id.status_bar_background, "field 'statusBarBackground'");
    target.statusBarBackground = view;
    view = finder.findRequiredView(source, R.id.status_icon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.status_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.status_text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.status_text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.status_text2, "field 'text2'");
    target.text2 = (TextView) finder.castView(view, R.id.status_text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.status_text3, "field 'text3'");
    target.text3 = (TextView) finder.castView(view, R.id.status_text3, "field 'text3'");
  }

  /**
   * Drops every view reference so the target no longer holds the inflated views.
   */
  @Override public void unbind(T target) {
    target.statusBar = null;
    target.statusBarBackground = null;
    target.icon = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
  }
}
