/*
 * Wires CropPhotoActivity to its layout. bind looks up each view by id, stores the crop view and
 * the rotate button in the activity's fields, and attaches click listeners that forward to the
 * activity's rotate, back and crop handlers. unbind clears the two fields.
 */
package me.nortato.library.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class CropPhotoActivity$$ViewBinder<T extends CropPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found in source, so a
    // layout that lacks any of these views breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.CropImageView, "field 'cropImageView'");
    target.cropImageView = finder.castView(view, R.id.CropImageView, "field 'cropImageView'");
    // The rotate button is both stored and made clickable, so this one lookup serves both
    // purposes.
    view = finder.findRequiredView(source, R.id.crop_rotate_button, "field 'rotateButton' and method 'onRotateClick'");
    target.rotateButton = finder.castView(view, R.id.crop_rotate_button, "field 'rotateButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRotateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.back_crop_button, "method 'onBackClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onBackClick();
        }
      });
    view = finder.findRequiredView(source, R.id.button_crop, "method 'onCropClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onCropClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.cropImageView = null;
    target.rotateButton = null;
  }
}
