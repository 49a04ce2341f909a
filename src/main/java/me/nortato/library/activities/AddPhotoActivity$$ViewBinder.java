/*
 * Connects three views in the add-photo layout to click handlers on the target activity: the
 * camera, library and exit views call onCameraClick, onGalleryClick and onExitClick.
 */
package me.nortato.library.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class AddPhotoActivity$$ViewBinder<T extends me.nortato.library.activities.AddPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the view up by id in the source, and the description string names the
    // handler in the error it raises when that view is absent.
    view = finder.findRequiredView(source, R.id.signup_photo_camera, "method 'onCameraClick'");
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // released, so a double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onCameraClick();
      }
    });
    view = finder.findRequiredView(source, R.id.signup_photo_library, "method 'onGalleryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onGalleryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.signup_exit, "method 'onExitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onExitClick();
      }
    });
  }

  /**
   * No fields are bound, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
