/*
 * Connects a ProfileActivity to its inflated layout. bind looks up each required view under source
 * by id, casts it to the type of the target field and stores it. It then attaches click,
 * checked-change and text-change listeners that forward to the activity's handler methods, and
 * reads one colour from resources. unbind clears the view fields again. The listeners and
 * assignments reach package-private fields and methods of the activity, which only works because
 * this class sits in the same package. bind has to run after the layout is set, because each
 * lookup fails on a missing id.
 */
package me.nortato.library.activities;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

import me.nortato.library.R;
import me.nortato.library.other.ui.LockableScrollView;
import me.nortato.library.other.ui.MaterialMenuView;
import me.nortato.library.other.ui.StaticListView;

/**
 * The bound on T lets the anonymous listeners call the activity's handlers directly, with no
 * casts, and lets the same binder serve subclasses of ProfileActivity.
 */
public class ProfileActivity$$ViewBinder<T extends me.nortato.library.activities.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object that is searched for views, and finder knows how to search it. target is
   * final because the anonymous listeners capture it and call it long after bind returns. The
   * single view variable is reused for every lookup, so each listener must be attached before the
   * next assignment overwrites it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description when the id is
    // absent. A layout change that drops any of these ids therefore breaks binding at once instead
    // of leaving a null field. container is a plain View, so it needs no cast.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = view;
    view = finder.findRequiredView(source, R.id.profile_user_image, "field 'image'");
    // castView checks the found view against the field's declared type, and its error again names
    // the field if the layout holds a different widget class.
    target.image = finder.castView(view, R.id.profile_user_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.profile_user_image_edit, "field 'imageEdit'");
    target.imageEdit = finder.castView(view, R.id.profile_user_image_edit, "field 'imageEdit'");
    view = finder.findRequiredView(source, R.id.profile_user_name, "field 'name'");
    target.name = finder.castView(view, R.id.profile_user_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.profile_cards_list, "field 'cardList'");
    target.cardList = finder.castView(view, R.id.profile_cards_list, "field 'cardList'");
    // This view both fills a field and gets a handler, so the description names both, and a lookup
    // error will mention both.
    view = finder.findRequiredView(source, R.id.profile_back_button, "field 'burgerButton' and method 'onBurgerClick'");
    target.burgerButton = finder.castView(view, R.id.profile_back_button, "field 'burgerButton'");
    // DebouncingOnClickListener runs doClick for the first click only. Further clicks are ignored
    // until its reset runs on the main thread, and the block applies to every debounced view, not
    // just this one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onBurgerClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_switch_nortato, "field 'switchNortato' and method 'onSpamOptionsChanged'");
    target.switchNortato = finder.castView(view, R.id.profile_switch_nortato, "field 'switchNortato'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // Both preference switches share one handler. isChecked is dropped here, so
        // onSpamOptionsChanged reads both switches itself. Android also fires this listener when
        // setChecked is called from code and the state changes. That is why the activity guards
        // the handler with a flag while it applies saved values.
        @Override public void onCheckedChanged(CompoundButton view, boolean isChecked) {
          target.onSpamOptionsChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_switch_venue, "field 'switchVenue' and method 'onSpamOptionsChanged'");
    target.switchVenue = finder.castView(view, R.id.profile_switch_venue, "field 'switchVenue'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // This is the same handler as the first switch, so a change to either switch sends the
        // current state of both.
        @Override public void onCheckedChanged(CompoundButton view, boolean isChecked) {
          target.onSpamOptionsChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_switch_cvv, "field 'switchCvv' and method 'onCvvSwitchChanged'");
    target.switchCvv = finder.castView(view, R.id.profile_switch_cvv, "field 'switchCvv'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        // This forwards to onCvvSwitchChanged with no guard, so a setChecked from code that flips
        // this switch also reaches the handler.
        @Override public void onCheckedChanged(CompoundButton view, boolean isChecked) {
          target.onCvvSwitchChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_first_name_til, "field 'firstNameLayout'");
    target.firstNameLayout = finder.castView(view, R.id.profile_first_name_til, "field 'firstNameLayout'");
    view = finder.findRequiredView(source, R.id.profile_last_name_til, "field 'lastNameLayout'");
    target.lastNameLayout = finder.castView(view, R.id.profile_last_name_til, "field 'lastNameLayout'");
    view = finder.findRequiredView(source, R.id.profile_email_til, "field 'emailLayout'");
    target.emailLayout = finder.castView(view, R.id.profile_email_til, "field 'emailLayout'");
    view = finder.findRequiredView(source, R.id.profile_first_name_edit, "field 'firstNameEdit' and method 'onFirstNameTextChanged'");
    target.firstNameEdit = finder.castView(view, R.id.profile_first_name_edit, "field 'firstNameEdit'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Only onTextChanged forwards. It fires on every edit, including setText from code, and
        // the handler just clears the layout's error. beforeTextChanged and afterTextChanged are
        // required by TextWatcher and left empty.
        @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onFirstNameTextChanged();
        }

        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override public void afterTextChanged(Editable p0) {
        }
      });
    view = finder.findRequiredView(source, R.id.profile_last_name_edit, "field 'lastNameEdit' and method 'onLastNameTextChanged'");
    target.lastNameEdit = finder.castView(view, R.id.profile_last_name_edit, "field 'lastNameEdit'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onLastNameTextChanged();
        }

        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override public void afterTextChanged(Editable p0) {
        }
      });
    // mobileEdit gets no text listener, unlike the name and email fields, so nothing clears a
    // mobile error as the user types.
    view = finder.findRequiredView(source, R.id.profile_mobile_edit, "field 'mobileEdit'");
    target.mobileEdit = finder.castView(view, R.id.profile_mobile_edit, "field 'mobileEdit'");
    view = finder.findRequiredView(source, R.id.profile_dob_edit, "field 'dobEdit' and method 'onDobEditClick'");
    target.dobEdit = finder.castView(view, R.id.profile_dob_edit, "field 'dobEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onDobEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_gender_edit, "field 'genderEdit' and method 'onGenderEditClick'");
    target.genderEdit = finder.castView(view, R.id.profile_gender_edit, "field 'genderEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onGenderEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_email_edit, "field 'emailEdit' and method 'onEmailTextChanged'");
    target.emailEdit = finder.castView(view, R.id.profile_email_edit, "field 'emailEdit'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
          target.onEmailTextChanged();
        }

        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
        }

        @Override public void afterTextChanged(Editable p0) {
        }
      });
    view = finder.findRequiredView(source, R.id.profile_mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.profile_mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.profile_dob, "field 'dob'");
    target.dob = finder.castView(view, R.id.profile_dob, "field 'dob'");
    view = finder.findRequiredView(source, R.id.profile_gender, "field 'genderText'");
    target.genderText = finder.castView(view, R.id.profile_gender, "field 'genderText'");
    view = finder.findRequiredView(source, R.id.profile_email, "field 'email'");
    target.email = finder.castView(view, R.id.profile_email, "field 'email'");
    view = finder.findRequiredView(source, R.id.profile_email_label, "field 'emailLabel'");
    target.emailLabel = finder.castView(view, R.id.profile_email_label, "field 'emailLabel'");
    view = finder.findRequiredView(source, R.id.profile_gender_line, "field 'genderLine'");
    // genderLine, like container, is kept as a plain View, so it is stored without a cast.
    target.genderLine = view;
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
    view = finder.findRequiredView(source, R.id.profile_edit_button, "field 'editButton' and method 'onEditClick'");
    target.editButton = finder.castView(view, R.id.profile_edit_button, "field 'editButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onEditClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_edit_confirm_button, "field 'editConfirmButton' and method 'onEditConfirmed'");
    target.editConfirmButton = finder.castView(view, R.id.profile_edit_confirm_button, "field 'editConfirmButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onEditConfirmed();
        }
      });
    // The last four ids bind only click handlers and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.profile_add_card_layout, "method 'onAddCardClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onAddCardClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_from_gallery, "method 'onNewPhotoFromGalleryClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNewPhotoFromGalleryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_take_photo, "method 'onNewPhotoFromCameraClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onNewPhotoFromCameraClick();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_preferences_info_button, "method 'onSpamInfoButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onSpamInfoButtonClick();
        }
      });
    // pink is a plain int resolved once from the context's resources at bind time. It holds no
    // view, so unbind leaves it as it is.
    target.pink = finder.getContext(source).getResources().getColor(R.color.profile_pink);
  }

  /**
   * Drops every view reference that bind assigned, so the activity no longer holds its view tree
   * through these fields. The listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.image = null;
    target.imageEdit = null;
    target.name = null;
    target.cardList = null;
    target.burgerButton = null;
    target.switchNortato = null;
    target.switchVenue = null;
    target.switchCvv = null;
    target.firstNameLayout = null;
    target.lastNameLayout = null;
    target.emailLayout = null;
    target.firstNameEdit = null;
    target.lastNameEdit = null;
    target.mobileEdit = null;
    target.dobEdit = null;
    target.genderEdit = null;
    target.emailEdit = null;
    target.mobile = null;
    target.dob = null;
    target.genderText = null;
    target.email = null;
    target.emailLabel = null;
    target.genderLine = null;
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
  }
}
