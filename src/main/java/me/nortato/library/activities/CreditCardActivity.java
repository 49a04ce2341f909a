/*
 * Shows the screen for adding or editing a payment card and acts as the passive view for
 * CreditCardPresenter. onCreate inflates the layout, binds the views, builds the presenter from
 * settings read from the launching Intent, attaches it and asks it to set up the screen. After
 * that, clicks, keyboard actions, focus changes and text edits go to the presenter. The presenter
 * answers through the CreditCardView methods, which set text, show or hide parts, move focus,
 * report errors and finish with a result. Card scanning goes out to CardIOActivity and comes back
 * through onActivityResult, and onDestroy detaches the presenter.
 */
package me.nortato.library.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.balysv.materialripple.MaterialRippleLayout;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;
import java.util.Locale;

import me.nortato.library.R;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentCardUpdate;
import me.nortato.library.fragments.confirmations.CancelCardEditConfirmationModal;
import me.nortato.library.fragments.confirmations.DeleteCardConfirmationModal;
import me.nortato.library.fragments.modals.CardNotVerifiedModalFragment;
import me.nortato.library.other.Utils;
import me.nortato.library.other.ui.AutoResizeTextView;
import me.nortato.library.other.ui.CreditCardEditText;
import me.nortato.library.presenters.CreditCardPresenter;
import me.nortato.library.presenters.CreditCardPresenterSettings;
import me.nortato.library.respositories.PaymentCardRepositoryImpl;
import me.nortato.library.views.CreditCardView;

public class CreditCardActivity extends BaseActivity implements CreditCardView {

    /**
     * Request code for the card scan; onActivityResult only handles results carrying this code.
     */
    public static final int SCAN_CARD = 1337;
    /**
     * The view fields below are set when ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.save_card_but)
    Button saveCardButton;
    @Bind(R.id.delete_card_but)
    MaterialRippleLayout deleteCardButton;
    @Bind(R.id.skip_back_to_acc_btn)
    LinearLayout skipButton;
    @Bind(R.id.back_to_acc_btn)
    LinearLayout exitButton;
    @Bind(R.id.signup_card_lower)
    LinearLayout lowerView;
    @Bind(R.id.credit_card_error_text)
    AutoResizeTextView errorText;
    @Bind(R.id.scan_but)
    LinearLayout scanButton;
    @Bind(R.id.card_number_et)
    CreditCardEditText cardNumber;
    @Bind(R.id.card_expiry_et)
    EditText expiry;
    @Bind(R.id.card_cvv_et)
    EditText cvv;
    @Bind(R.id.card_name_et)
    EditText name;
    @Bind(R.id.card_street_et)
    EditText street;
    @Bind(R.id.card_postcode_et)
    EditText postCode;
    @Bind(R.id.card_city_et)
    EditText city;
    @Bind(R.id.card_country_tv)
    AutoCompleteTextView country;
    @Bind(R.id.card_number_float)
    TextInputLayout cardNumberFloat;
    @Bind(R.id.card_expiry_float)
    TextInputLayout expiryDate;
    @Bind(R.id.card_cvv_float)
    TextInputLayout cvvFloat;

    /**
     * Created in onCreate. Every handler and modal listener below assumes it is already set.
     */
    CreditCardPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_card_activity);

        // Must come after setContentView, because it looks the views up in the inflated layout. It
        // also has to run before the presenter calls setupView, which may touch these fields.
        ButterKnife.bind(this);

        presenter = new CreditCardPresenter(new PaymentCardRepositoryImpl(), CreditCardPresenterSettings.fromIntent(getIntent()));
        // The view is attached before setupView so that the presenter can call back into this
        // activity while it sets up.
        presenter.bindView(this);

        presenter.setupView();

        // This listener is attached only after setupView, so any card-number text the presenter
        // sets during setup is set before the listener exists.
        onTextChangedCardNumber();
    }

    @Override
    public void setSaveButtonText() {
        saveCardButton.setText(getString(R.string.save_card));
    }

    @Override
    public void showSkipButton(boolean show) {
        // Exactly one of the two buttons is visible: true shows skip and hides exit, false does
        // the reverse.
        skipButton.setVisibility(show ? View.VISIBLE : View.GONE);
        exitButton.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    @OnEditorAction(R.id.card_number_et)
    public boolean onEditorActionCardNumber(int actionId) {
        // Only NEXT and DONE reach the presenter; other actions such as GO are ignored. Returning
        // false leaves the action unconsumed, so the keyboard's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.editorActionCardNumber();
        }
        return false;
    }

    @Override
    @OnEditorAction(R.id.card_expiry_et)
    public boolean onEditorActionExpiry(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.editorActionExpiry();
        }
        return false;
    }

    @Override
    @OnEditorAction(R.id.card_cvv_et)
    public boolean onEditorActionCvv(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.editorActionCvv();
        }
        return false;
    }

    /**
     * This method is package-private, so unlike the three handlers above it cannot implement a
     * CreditCardView method. It exists only for the binding.
     */
    @OnEditorAction(R.id.card_street_et)
    boolean onEditorActionStreet(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.editorActionStreet();
        }
        return false;
    }

    void onTextChangedCardNumber() {
        // The card number uses this custom listener, which delivers the number as a String,
        // instead of a text watcher.
        cardNumber.setOnCardNumberChangedListener(new CreditCardEditText.OnCardNumberChangedListener() {
            @Override
            public void onCardNumberChanged(String cardNumber) {
                presenter.textChangedCardNumber(cardNumber);
            }
        });
    }

    @OnTextChanged(R.id.card_expiry_et)
    void onTextChangedExpiry(CharSequence text, int start, int before, int count) {
        // The start index is dropped; the presenter gets the text together with the before and
        // count lengths of the edit.
        presenter.textChangedExpiry(text, before, count);
    }

    /**
     * The listener receives the Editable and also re-reads the same text from the field.
     * textChangedExpiryAfter takes both.
     */
    @OnTextChanged(value = R.id.card_expiry_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChangedExpiryAfter(Editable s) {
        presenter.textChangedExpiryAfter(s, expiry.getText().toString());
    }

    @OnTextChanged(value = R.id.card_cvv_et, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChangedCvv(Editable s) {
        // The presenter receives a String copy rather than the live Editable.
        presenter.textChangedCvv(s.toString());
    }

    @OnTextChanged(value = R.id.card_country_tv, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    void onTextChangedCountry(Editable text) {
        presenter.textChangedCountry(text.toString());
    }

    @OnFocusChange(R.id.card_number_et)
    void onFocusChangeCardNumber(boolean hasFocus) {
        // Card number and CVV pass on both gaining and losing focus. Expiry and post code react
        // only when focus is lost.
        presenter.focusChangedCard(hasFocus);
    }

    @OnFocusChange(R.id.card_expiry_et)
    void onFocusChangeExpiry(boolean hasFocus) {
        if (!hasFocus) {
            // Runs only when focus leaves the field, handing over its final text for checking.
            presenter.focusChangedExpiry(expiry.getText().toString());
        }
    }

    @OnFocusChange(R.id.card_cvv_et)
    void onFocusChangeCvv(boolean hasFocus) {
        presenter.focusChangedCvv(hasFocus);
    }

    @OnFocusChange(R.id.card_postcode_et)
    void onFocusChangePostCode(boolean hasFocus) {
        if (!hasFocus) {
            // The street is passed along with the post code, so the presenter receives both
            // address fields at once.
            presenter.focusChangedPostCode(street.getText().toString(), postCode.getText().toString());
        }
    }

    @OnClick(R.id.delete_card_but)
    void onDeleteCardClick() {
        // The presenter supplies the confirm listener, so nothing is deleted unless the user
        // confirms in the modal.
        DeleteCardConfirmationModal.setOnConfirmListener(presenter.deleteCardConfirm())
                .show(getSupportFragmentManager());
    }

    @OnClick(R.id.save_card_but)
    void onSaveCardClick() {
        // Only name, street, city and post code are collected here. Card number, expiry, CVV and
        // country reach the presenter earlier through the text callbacks.
        PaymentCardUpdate update = new PaymentCardUpdate()
                .setName(name.getText().toString())
                .setStreet(street.getText().toString())
                .setCity(city.getText().toString())
                .setPostCode(postCode.getText().toString());

        presenter.saveCardClick(update);
    }

    @OnClick(R.id.scan_but)
    void onScanCardClick() {
        startScanCardActivity();
    }

    @OnClick({R.id.skip_back_to_acc_btn, R.id.back_to_acc_btn})
    void onSkipClick() {
        // Reached from both the skip button and the exit button.
        presenter.skipClick();
    }

    @Override
    public void focusPostCode() {
        postCode.requestFocus();
    }

    @Override
    public void focusCvv() {
        cvv.requestFocus();
    }

    @Override
    public void focusName() {
        name.requestFocus();
    }

    @Override
    public void focusExpiry() {
        // The focus request is posted so it runs after the current UI work, such as the field
        // updates made in setEditUi.
        expiry.post(new Runnable() {
            @Override
            public void run() {
                expiry.requestFocus();
            }
        });
    }

    @Override
    public void focusStreet() {
        street.requestFocus();
    }

    @Override
    public void setEditCardDetails(PaymentCard cardToEdit) {
        // CVV gets a fixed placeholder here; setEditUi disables the field before calling this
        // method.
        setCvvText("***");
        setCardNumberText(cardToEdit.getMaskedCardNumber());
        setExpiryText(cardToEdit.getExpiryString());
        setNameText(cardToEdit.getFullName());
        setPostCodeText(cardToEdit.getPostcode());
        setStreetText(cardToEdit.getLine1());
        // setText fires the fields' text watchers. Filling expiry here therefore also runs the
        // presenter's expiry handlers.
        setCityText(cardToEdit.getCity());
        if (cardToEdit.getCountry() != null) {
            // Turns the stored country code into a display name in the device language, for
            // example "GB" becomes "United Kingdom" on an English device. Setting it fires
            // onTextChangedCountry. No country name is set when the card has no country.
            Locale loc = new Locale("", cardToEdit.getCountry());
            setCountryText(loc.getDisplayCountry());
        }
    }

    @Override
    public void showCvv(boolean show) {
        cvvFloat.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showExpiry(boolean show) {
        expiryDate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showScanButton(boolean show) {
        scanButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void disableCardNumber() {
        cardNumber.setClickable(false);
        cardNumber.setEnabled(false);
        cardNumberFloat.setClickable(false);
        cardNumberFloat.setEnabled(false);
    }

    @Override
    public void disableCvv() {
        cvv.setClickable(false);
        cvv.setEnabled(false);
        cvvFloat.setClickable(false);
        cvvFloat.setEnabled(false);
    }

    @Override
    public void setEditUi(PaymentCard card) {
        // Order for edit mode: lock the card number and CVV, fill the fields, reveal the expiry,
        // CVV, lower area and save button, then focus expiry.
        disableCardNumber();
        disableCvv();
        setEditCardDetails(card);
        showFullCardNumber(false);
        focusExpiry();
    }

    @Override
    public void setCardNumberText(String text) {
        cardNumber.setCardNumber(text);
    }

    @Override
    public void setCvvText(String text) {
        cvv.setText(text);
    }

    @Override
    public void setStreetText(String text) {
        street.setText(text);
    }

    @Override
    public void setCityText(String text) {
        city.setText(text);
    }

    @Override
    public void setCountryText(String text) {
        country.setText(text);
    }

    @Override
    public void setPostCodeText(String text) {
        postCode.setText(text);
    }

    @Override
    public void setExpiryText(String text) {
        expiry.setText(text);
    }

    @Override
    public void setExpiryAppend(String append) {
        // Appending counts as an edit, so the expiry text watchers fire again for the added
        // characters.
        expiry.append(append);
    }

    @Override
    public void setNameText(String nameText) {
        name.setText(nameText);
    }

    @Override
    public void setCountryAdapter(List<String> countryNameList) {
        // A new adapter replaces any earlier one on each call.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.auto_complete, countryNameList);
        country.setAdapter(adapter);
    }

    @Override
    public void showFullCardNumber(boolean show) {
        // true hides the CVV and expiry wrappers. false shows them and also the lower area and
        // save button; true leaves those last two as they are.
        cvvFloat.setVisibility(show ? View.GONE : View.VISIBLE);
        expiryDate.setVisibility(!show ? View.VISIBLE : View.GONE);

        if (!show) {
            lowerView.setVisibility(View.VISIBLE);
            saveCardButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeleteCardButton(boolean show) {
        deleteCardButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showCardNotVerifiedModal() {
        new CardNotVerifiedModalFragment().show(getSupportFragmentManager());
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; leaving goes through the cancel confirmation.
        showExitConfirmation();
    }

    @Override
    public void showExitConfirmation() {
        // The keyboard is hidden before the confirmation modal opens.
        Utils.hideKeyboard(this);

        CancelCardEditConfirmationModal.setOnConfirmListener(presenter.confirmCancelEdit())
                .show(getSupportFragmentManager());
    }

    @Override
    public void finishActivityWithResult(int cardId) {
        Intent data = new Intent();
        // The caller reads the saved card's id under the key "cardId".
        data.putExtra("cardId", cardId);
        setResult(Activity.RESULT_OK, data);
        closeActivity();
    }

    @Override
    public void finishActivityWithCancel() {
        setResult(Activity.RESULT_CANCELED);
        closeActivity();
    }

    private void closeActivity() {
        finish();
        // The slide animation is set just after finish so that it applies to this activity's exit.
        overridePendingTransition(R.anim.top_slide_in, R.anim.bottom_slide_out);
    }

    @Override
    public void startScanCardActivity() {
        Intent scanIntent = new Intent(this, CardIOActivity.class);
        // Asks the scanner to collect expiry and CVV, but not a postal code.
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);
        startActivityForResult(scanIntent, SCAN_CARD);
    }

    @Override
    public void showCvvError() {
        // CVV, expiry and card-number errors share one text view, so the most recent call replaces
        // any earlier message.
        errorText.setText(R.string.valid_cvv);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showExpiryError() {
        errorText.setText(R.string.valid_expiry);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardNumberError() {
        errorText.setText(R.string.valid_card_num);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddressError() {
        // Address and name errors appear as a toast instead of using errorText.
        Utils.showRedToast(this, R.string.valid_billing_address);
    }

    @Override
    public void showNameError() {
        Utils.showRedToast(this, R.string.valid_name);
    }

    @Override
    public void hideErrorText() {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
        // when errors come and go.
        errorText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A result is used only when it carries SCAN_CARD and scan
        // data; anything else is ignored.
        if (requestCode == SCAN_CARD &&
                data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)){
            CreditCard creditCard = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

            presenter.cardIoResult(creditCard);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, so it stops calling into this view before the activity
        // is torn down.
        presenter.unbindView(this);
        super.onDestroy();
    }
}
