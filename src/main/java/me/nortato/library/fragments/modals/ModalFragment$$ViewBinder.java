/*
 * Connects a ModalFragment to its inflated layout. bind finds the image, title, message and button
 * views, casts them and stores them in its fields. It routes clicks on the button, the close view
 * and the outside view to onCloseClick, and reads the ripple colour. unbind clears the view fields
 * again.
 */
package me.nortato.library.fragments.modals;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class ModalFragment$$ViewBinder<T extends me.nortato.library.fragments.modals.ModalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent and names the field or method in its message, so
    // the layout must hold all four views and both extra close targets.
    view = finder.findRequiredView(source, R.id.modal_image, "field 'image'");
    target.image = finder.castView(view, R.id.modal_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.modal_title, "field 'title'");
    target.title = finder.castView(view, R.id.modal_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.modal_message, "field 'message'");
    target.message = finder.castView(view, R.id.modal_message, "field 'message'");
    view = finder.findRequiredView(source, R.id.modal_button, "field 'button' and method 'onCloseClick'");
    target.button = finder.castView(view, R.id.modal_button, "field 'button'");
    // Debounced listeners drop a second tap that arrives before the first is handled, so a quick
    // double tap does not run onCloseClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    // These two views get only a click listener and no field, since only the method is bound to
    // them.
    view = finder.findRequiredView(source, R.id.modal_close, "method 'onCloseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    view = finder.findRequiredView(source, R.id.modal_outside_view, "method 'onCloseClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseClick();
        }
      });
    // The colour is read from the context's resources once per bind.
    target.rippleColour = finder.getContext(source).getResources().getColor(R.color.grey_555);
  }

  /**
   * Only the four view fields are cleared; rippleColour and the click listeners already set on the
   * views stay as they are.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.message = null;
    target.button = null;
  }
}
