/*
 * Binds a ConfirmationModalFragment to its inflated layout. bind looks up the title, message, both
 * buttons, the image and the outside view by id, stores each in the target's field and attaches
 * click listeners, then reads the ripple colour from resources. The no button and the outside view
 * both call onCancelClick, while the yes button calls onConfirmClick. unbind nulls the five view
 * fields and leaves rippleColour as read.
 */
package me.nortato.library.fragments.confirmations;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

/**
 * The shared view variable is reassigned for each lookup, so each click listener is attached
 * before the next lookup replaces it.
 */
public class ConfirmationModalFragment$$ViewBinder<T extends ConfirmationModalFragment> implements ButterKnife.ViewBinder<T> { @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) { View view; view = finder.findRequiredView(source, R.id.dialog_message, "field 'message'");
    target.message = finder.castView(view, R.id.dialog_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.dialog_title, "field 'title'");
    target.title = finder.castView(view, R.id.dialog_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.btn_no, "field 'cancelButton' and method 'onCancelClick'");
    target.cancelButton = finder.castView(view, R.id.btn_no, "field 'cancelButton'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onCancelClick(); } }); view = finder.findRequiredView(source, R.id.btn_yes, "field 'confirmButton' and method 'onConfirmClick'");
    target.confirmButton = finder.castView(view, R.id.btn_yes, "field 'confirmButton'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onConfirmClick(); } }); view = finder.findRequiredView(source, R.id.dialog_image, "field 'image'");
    target.image = finder.castView(view, R.id.dialog_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.dialog_outside_view, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() { @Override public void doClick(View p0) { target.onCancelClick(); } });
    // Resolving the colour inside bind lets addRipple use it as soon as ButterKnife.bind returns
    // in onCreateView.
    Resources res = finder.getContext(source).getResources();
    target.rippleColour = res.getColor(R.color.grey_555);
  }

  @Override public void unbind(T target) {
    target.message = null;
    target.title = null;
    target.cancelButton = null;
    target.confirmButton = null;
    target.image = null;
  }
}
