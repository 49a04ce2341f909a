/*
 * Connects a TipBar to its layout: binds the quip text, collects four tip labels and four tip
 * images into ordered lists, routes taps on four tip views to onTipClick, and resolves the two
 * highlight colours. Each id is required, so a layout missing any of them fails in bind with a
 * message naming the field or method.
 */
package me.nortato.library.other.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class TipBar$$ViewBinder<T extends TipBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gratuity_text, "field 'quip'");
    target.quip = (AutoResizeTextView) finder.castView(view, R.id.gratuity_text, "field 'quip'");
    view = finder.findRequiredView(source, R.id.tipl1, "method 'onTipClick'");
    // Each tip view gets a debouncing listener, so a burst of taps arriving together yields one
    // onTipClick call. All four share the same target method, which tells the tips apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTipClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tipl2, "method 'onTipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTipClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tipl3, "method 'onTipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTipClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tipl4, "method 'onTipClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTipClick(p0);
      }
    });
    // List order follows ids 1 to 4, and TipBar relies on index i of tipTexts and tipImages
    // describing the same tip.
    target.tipTexts = ButterKnife.Finder.listOf(
        finder.<me.nortato.library.other.ui.AutoResizeTextView>findRequiredView(source, R.id.tiptext1, "field 'tipTexts'"),
        finder.<me.nortato.library.other.ui.AutoResizeTextView>findRequiredView(source, R.id.tiptext2, "field 'tipTexts'"),
        finder.<me.nortato.library.other.ui.AutoResizeTextView>findRequiredView(source, R.id.tiptext3, "field 'tipTexts'"),
        finder.<me.nortato.library.other.ui.AutoResizeTextView>findRequiredView(source, R.id.tiptext4, "field 'tipTexts'"));
    target.tipImages = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.tipimage1, "field 'tipImages'"),
        finder.<android.widget.ImageView>findRequiredView(source, R.id.tipimage2, "field 'tipImages'"),
        finder.<android.widget.ImageView>findRequiredView(source, R.id.tipimage3, "field 'tipImages'"),
        finder.<android.widget.ImageView>findRequiredView(source, R.id.tipimage4, "field 'tipImages'"));

    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Colours are resolved once from resources at bind time; they are plain ints, so unbind leaves
    // them as they are.
    target.green = res.getColor(R.color.branding_6_light_alt);
    target.grey = res.getColor(R.color.branding_4_dark);
  }

  @Override public void unbind(T target) {
    target.quip = null;
    target.tipTexts = null;
    target.tipImages = null;
  }
}
