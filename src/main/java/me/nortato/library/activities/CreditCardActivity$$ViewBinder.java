/*
 * Connects each view in the card-entry layout to a field of the activity and forwards that view's
 * clicks, keyboard actions, focus changes and text edits to the activity's handler methods. bind
 * looks up every view on source by id with findRequiredView, casts it to the field's type with
 * castView, and then attaches the listeners for that view. Every listener calls back into target,
 * so bind has to run before any handler can fire. unbind later clears the view fields; the
 * listeners attached in bind are not removed.
 */
package me.nortato.library.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.nortato.library.R;

public class CreditCardActivity$$ViewBinder<T extends me.nortato.library.activities.CreditCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, the description string names the field and the methods that need that view; it
   * only labels the error raised when a required view is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. This works because each listener captures target and
    // reads its arguments, never this local.
    View view;
    view = finder.findRequiredView(source, R.id.save_card_but, "field 'saveCardButton' and method 'onSaveCardClick'");
    target.saveCardButton = finder.castView(view, R.id.save_card_but, "field 'saveCardButton'");
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still pending, so a quick double tap does not start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSaveCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.delete_card_but, "field 'deleteCardButton' and method 'onDeleteCardClick'");
    target.deleteCardButton = finder.castView(view, R.id.delete_card_but, "field 'deleteCardButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onDeleteCardClick();
      }
    });
    // The skip button and the exit button both lead to onSkipClick. The activity's showSkipButton
    // decides which of the two is visible.
    view = finder.findRequiredView(source, R.id.skip_back_to_acc_btn, "field 'skipButton' and method 'onSkipClick'");
    target.skipButton = finder.castView(view, R.id.skip_back_to_acc_btn, "field 'skipButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSkipClick();
      }
    });
    view = finder.findRequiredView(source, R.id.back_to_acc_btn, "field 'exitButton' and method 'onSkipClick'");
    target.exitButton = finder.castView(view, R.id.back_to_acc_btn, "field 'exitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onSkipClick();
      }
    });
    // lowerView and errorText only receive their field; the presenter drives them through the
    // activity's show and hide methods.
    view = finder.findRequiredView(source, R.id.signup_card_lower, "field 'lowerView'");
    target.lowerView = finder.castView(view, R.id.signup_card_lower, "field 'lowerView'");
    view = finder.findRequiredView(source, R.id.credit_card_error_text, "field 'errorText'");
    target.errorText = finder.castView(view, R.id.credit_card_error_text, "field 'errorText'");
    view = finder.findRequiredView(source, R.id.scan_but, "field 'scanButton' and method 'onScanCardClick'");
    target.scanButton = finder.castView(view, R.id.scan_but, "field 'scanButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onScanCardClick();
      }
    });
    // The card number gets editor-action and focus listeners but no text watcher here. The
    // activity reports its changes through the card-number listener it sets in onCreate.
    view = finder.findRequiredView(source, R.id.card_number_et, "field 'cardNumber', method 'onEditorActionCardNumber', and method 'onFocusChangeCardNumber'");
    target.cardNumber = finder.castView(view, R.id.card_number_et, "field 'cardNumber'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          // Only the action id is passed on. The handler's return value decides whether the
          // keyboard action counts as consumed.
          return target.onEditorActionCardNumber(p1);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onFocusChangeCardNumber(p1);
        }
      });
    // Expiry is the only field wired to both text callbacks: onTextChanged with the edit range,
    // and afterTextChanged with the resulting Editable.
    view = finder.findRequiredView(source, R.id.card_expiry_et, "field 'expiry', method 'onEditorActionExpiry', method 'onFocusChangeExpiry', method 'onTextChangedExpiry', and method 'onTextChangedExpiryAfter'");
    target.expiry = finder.castView(view, R.id.card_expiry_et, "field 'expiry'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onEditorActionExpiry(p1);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onFocusChangeExpiry(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Nothing is bound to the before-change callback, so it does nothing.
        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          // All four arguments are forwarded. The activity then drops start and passes text,
          // before and count to the presenter.
          target.onTextChangedExpiry(p0, p1, p2, p3);
        }

        @Override public void afterTextChanged(Editable p0) {
          // This runs after onTextChanged for the same edit, so the activity sees the range first
          // and the final text second.
          target.onTextChangedExpiryAfter(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.card_cvv_et, "field 'cvv', method 'onEditorActionCvv', method 'onFocusChangeCvv', and method 'onTextChangedCvv'");
    target.cvv = finder.castView(view, R.id.card_cvv_et, "field 'cvv'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onEditorActionCvv(p1);
        }
      });
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onFocusChangeCvv(p1);
        }
      });
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

        }

        // Only the after-change callback is bound for CVV, so this one stays empty.
        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {

        }

        @Override public void afterTextChanged(Editable p0) {
          target.onTextChangedCvv(p0);
        }
      });
    // Name has no listeners. Its text is read only when save is clicked.
    view = finder.findRequiredView(source, R.id.card_name_et, "field 'name'");
    target.name = finder.castView(view, R.id.card_name_et, "field 'name'");
    view = finder.findRequiredView(source, R.id.card_street_et, "field 'street' and method 'onEditorActionStreet'");
    target.street = finder.castView(view, R.id.card_street_et, "field 'street'");
    ((TextView) view).setOnEditorActionListener(
      new TextView.OnEditorActionListener() {
        @Override public boolean onEditorAction(
          TextView p0,
          int p1,
          KeyEvent p2
        ) {
          return target.onEditorActionStreet(p1);
        }
      });
    // The post code reacts only to focus changes; its text is read on focus loss and on save.
    view = finder.findRequiredView(source, R.id.card_postcode_et, "field 'postCode' and method 'onFocusChangePostCode'");
    target.postCode = finder.castView(view, R.id.card_postcode_et, "field 'postCode'");
    view.setOnFocusChangeListener(
      new View.OnFocusChangeListener() {
        @Override public void onFocusChange(
          View p0,
          boolean p1
        ) {
          target.onFocusChangePostCode(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.card_city_et, "field 'city'");
    target.city = finder.castView(view, R.id.card_city_et, "field 'city'");
    // Country gets only a text watcher, so choosing a suggestion and typing both end up in
    // onTextChangedCountry.
    view = finder.findRequiredView(source, R.id.card_country_tv, "field 'country' and method 'onTextChangedCountry'");
    target.country = finder.castView(view, R.id.card_country_tv, "field 'country'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

        }

        @Override public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {

        }

        @Override public void afterTextChanged(Editable p0) {
          target.onTextChangedCountry(p0);
        }
      });
    // These three are the TextInputLayout wrappers rather than the edit fields. The field named
    // expiryDate holds the expiry wrapper, while expiry holds the EditText.
    view = finder.findRequiredView(source, R.id.card_number_float, "field 'cardNumberFloat'");
    target.cardNumberFloat = finder.castView(view, R.id.card_number_float, "field 'cardNumberFloat'");
    view = finder.findRequiredView(source, R.id.card_expiry_float, "field 'expiryDate'");
    target.expiryDate = finder.castView(view, R.id.card_expiry_float, "field 'expiryDate'");
    view = finder.findRequiredView(source, R.id.card_cvv_float, "field 'cvvFloat'");
    target.cvvFloat = finder.castView(view, R.id.card_cvv_float, "field 'cvvFloat'");
  }

  /**
   * Clears the same 18 fields that bind sets. After this call, any activity code that touches a
   * view field finds null.
   */
  @Override public void unbind(T target) {
    target.saveCardButton = null;
    target.deleteCardButton = null;
    target.skipButton = null;
    target.exitButton = null;
    target.lowerView = null;
    target.errorText = null;
    target.scanButton = null;
    target.cardNumber = null;
    target.expiry = null;
    target.cvv = null;
    target.name = null;
    target.street = null;
    target.postCode = null;
    target.city = null;
    target.country = null;
    target.cardNumberFloat = null;
    target.expiryDate = null;
    target.cvvFloat = null;
  }
}
