/*
 * Takes each view that ProfileActivityViewController needs out of a layout source by id, casts it
 * to the field's type and stores it on the target, then reads the pink colour resource into an
 * int. ButterKnife.bind in the controller's constructor runs bind, so every field is filled before
 * setupScrolling or any mode switch uses it. unbind later clears the view references again.
 */
package me.nortato.library.controllers;

import android.view.View;

import butterknife.ButterKnife;

import me.nortato.library.R;

public class ProfileActivityViewController$$ViewBinder<T extends ProfileActivityViewController> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the layout, and the quoted text names the
   * field in that error, so every id below must exist in the layout. castView then casts to the
   * field's declared type, so a layout element of another class fails here too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.profile_user_image, "field 'image'");
    target.image = finder.castView(view, R.id.profile_user_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.profile_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.profile_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.profile_header, "field 'header'");
    target.header = finder.castView(view, R.id.profile_header, "field 'header'");
    view = finder.findRequiredView(source, R.id.profile_scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.profile_scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.profile_scroll_container, "field 'scrollContainer'");
    target.scrollContainer = finder.castView(view, R.id.profile_scroll_container, "field 'scrollContainer'");
    view = finder.findRequiredView(source, R.id.profile_edit_title, "field 'editTitle'");
    target.editTitle = finder.castView(view, R.id.profile_edit_title, "field 'editTitle'");
    view = finder.findRequiredView(source, R.id.profile_cards_card, "field 'cardsCard'");
    target.cardsCard = finder.castView(view, R.id.profile_cards_card, "field 'cardsCard'");
    view = finder.findRequiredView(source, R.id.profile_prefs_card, "field 'prefsCard'");
    target.prefsCard = finder.castView(view, R.id.profile_prefs_card, "field 'prefsCard'");
    view = finder.findRequiredView(source, R.id.profile_image_card, "field 'imageCard'");
    target.imageCard = finder.castView(view, R.id.profile_image_card, "field 'imageCard'");
    view = finder.findRequiredView(source, R.id.profile_texts, "field 'textViews'");
    target.textViews = finder.castView(view, R.id.profile_texts, "field 'textViews'");
    view = finder.findRequiredView(source, R.id.profile_edits, "field 'editTexts'");
    target.editTexts = finder.castView(view, R.id.profile_edits, "field 'editTexts'");
    view = finder.findRequiredView(source, R.id.profile_edit_button, "field 'editButton'");
    target.editButton = finder.castView(view, R.id.profile_edit_button, "field 'editButton'");
    view = finder.findRequiredView(source, R.id.profile_edit_confirm_button, "field 'editConfirmButton'");
    target.editConfirmButton = finder.castView(view, R.id.profile_edit_confirm_button, "field 'editConfirmButton'");
    // The back-button id fills the burgerButton field, which the controller animates between
    // burger and X icons.
    view = finder.findRequiredView(source, R.id.profile_back_button, "field 'burgerButton'");
    target.burgerButton = finder.castView(view, R.id.profile_back_button, "field 'burgerButton'");
    // The colour is resolved once through the source's Context resources, so pink keeps a fixed
    // ARGB int. unbind leaves it alone because it holds no view reference.
    target.pink = finder.getContext(source).getResources().getColor(R.color.profile_pink);
  }

  /**
   * Only the view fields are cleared, so the target stops holding views. Any controller method
   * that touches them after this would hit null.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.header = null;
    target.scrollView = null;
    target.scrollContainer = null;
    target.editTitle = null;
    target.cardsCard = null;
    target.prefsCard = null;
    target.imageCard = null;
    target.textViews = null;
    target.editTexts = null;
    target.editButton = null;
    target.editConfirmButton = null;
    target.burgerButton = null;
  }
}
