/*
 * Runs the form for adding or editing a payment card. The view reports text changes, focus
 * changes, editor actions and card scans, and the presenter mirrors the entered values into one
 * PaymentCardHolder, formats the expiry, moves focus between fields and validates in a fixed
 * order. Saving either updates the loaded card, or fetches an encryption key and posts an
 * encrypted new card; both finish the activity with the card id. Edit mode skips the card-number
 * and CVV checks, since the loaded card supplies only a masked number. Flags shared across
 * callbacks suppress auto-advance after refocus or deletion, and block country lookups while
 * geocode results are written.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.view.inputmethod.EditorInfo;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.geocode.GeocodeResult;
import me.nortato.library.entities.payment.EncryptionKey;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.entities.payment.PaymentCardUpdate;
import me.nortato.library.entities.payment.SecurePaymentMethod;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.Utils;
import me.nortato.library.other.helpers.PaymentCardHolder;
import me.nortato.library.respositories.EncryptionKeyRepository;
import me.nortato.library.respositories.PaymentCardRepository;
import me.nortato.library.views.CreditCardView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CreditCardPresenter extends Presenter<CreditCardView> {

    /**
     * The error codes record which field last showed an error, so typing in that field can hide
     * it. CARD_DELETED shares the value 0 and is the result code sent when a card is deleted.
     */
    private static final int NO_ERROR = 0;
    private static final int CARD_DELETED = 0;
    private static final int CARD_NUMBER_ERROR = 1;
    private static final int EXPIRY_ERROR = 2;
    private static final int CVV_ERROR = 3;

    CreditCardPresenterSettings settings;

    PaymentCard cardToEdit;

    /**
     * A single holder shared by every callback; the validation methods take it as a parameter, but
     * each caller passes this field.
     */
    PaymentCardHolder paymentCardHolder = new PaymentCardHolder();

    int currentError = NO_ERROR;

    HashMap<String, Locale> countryLocaleMap;

    /**
     * Set only while a geocode result writes the country, so textChangedCountry ignores any text
     * change that this write causes.
     */
    boolean updatingAddressFromGeocode = false;
    boolean hasExpiryBeenEntered;
    boolean hasCvvBeenEntered;
    /**
     * One-shot flags: each is set when auto-advance should be skipped, and the next matching text
     * callback clears it.
     */
    boolean dontMoveToExpiry = false;
    boolean dontMoveToCvv = false;

    PaymentCardRepository paymentCardRepository;

    public CreditCardPresenter(@NonNull PaymentCardRepository paymentCardRepository, @NonNull CreditCardPresenterSettings settings) {
        this.paymentCardRepository = paymentCardRepository;
        this.settings = settings;
    }


    /* --------------------------------
    *  CARD SETTINGS
    -------------------------------- */

    public void setupView() {
        CreditCardView view = view();
        if (view != null) {
            view.showSkipButton(settings.isShowSkip());

            // Edit mode loads the card asynchronously, shows the delete button, hides scanning and
            // relabels the save button; new-card mode relabels the save button as well.
            if (settings.isEditMode()) {
                loadCardToEdit(settings.getEditCardId());
                view.showDeleteCardButton(true);
                view.showScanButton(false);
                view.setSaveButtonText();
            }

            if (NortatoSession.getCurrentCustomer() != null) {
                Customer customer = NortatoSession.getCurrentCustomer();
                view.setNameText(customer.getFullName());
            }

            if (settings.isNewCardMode()) {
                view.setSaveButtonText();
            }

            // The country map is built here, and textChangedCountry reads it without a null check,
            // so this must run before any country text change.
            setupCountryLocaleMap();
        }
    }

    public void loadCardToEdit(int cardId) {
        paymentCardRepository.getPaymentCardById(cardId, new Callback<PaymentCard>() {
            @Override
            public void next(PaymentCard card) {
                // cardToEdit is stored even when no view is attached, because the later update and
                // delete calls send it to the repository.
                cardToEdit = card;

                CreditCardView view = view();
                if (view != null ) {
                    paymentCardHolder.setCardNumber(card.getMaskedCardNumber());
                    paymentCardHolder.setExpiry(card.getExpiryString());
                    // The stored expiry counts as entered, so validation does not stop at the
                    // expiry-entered step.
                    hasExpiryBeenEntered = true;
                    view.setEditUi(card);
                }
            }
        });
    }

    public void setupCountryLocaleMap() {
        CreditCardView view = view();
        if (view != null ) {
            countryLocaleMap = Utils.getCountryList();
            // Only the country names go to the adapter; the map turns a selected name back into a
            // locale.
            view.setCountryAdapter(new ArrayList<>(countryLocaleMap.keySet()));
        }
    }


    /* --------------------------------
    *  CARD VALIDATION
    -------------------------------- */

    public boolean areCardNameAndAddressValid(PaymentCardHolder paymentCardHolder) {
        // Shows at most one error: a name error takes priority over an address error, and a
        // failure in any of street, city or post code shows the address error. Returns false when
        // no view is attached.
        CreditCardView view = view();
        if (view != null ) {
            if (!paymentCardHolder.isNameValid()) {
                view.showNameError();
            } else if (!paymentCardHolder.isStreetValid() || !paymentCardHolder.isCityValid() || !paymentCardHolder.isPostCodeValid()) {
                view.showAddressError();
            } else {
                return true;
            }
        }

        return false;
    }

    public boolean areCardDetailsValid(PaymentCardHolder paymentCardHolder) {
        // Checks run in order and stop at the first failure: card number, expiry entered, expiry
        // format, CVV entered, CVV length. The two not-yet-entered cases return false without
        // showing an error. In edit mode the number, CVV-entered and CVV-length checks are
        // skipped. For example, in new-card mode with a valid number, a valid expiry already
        // entered and the CVV field never focused, the result is false, no error is shown and
        // currentError is unchanged.
        CreditCardView view = view();
        if (view != null ) {
            if (!settings.isEditMode() && !paymentCardHolder.isCardNumberValid()) {
                view.showCardNumberError();
                currentError = CARD_NUMBER_ERROR;
            } else if (!hasExpiryBeenEntered) {
                return false;
            } else if (!paymentCardHolder.isExpiryValid()) {
                view.showExpiryError();
                currentError = EXPIRY_ERROR;
            } else if (!(settings.isEditMode() || hasCvvBeenEntered)) {
                return false;
            } else if (!settings.isEditMode() && !paymentCardHolder.isFullCvvLength()){
                view.showCvvError();
                currentError = CVV_ERROR;
            } else {
                return true;
            }
        }

        return false;
    }


    /* --------------------------------
    *  CARD CREATION
    -------------------------------- */

    public void saveCardClick(PaymentCardUpdate update) {
        // Name and address come from the update object, while card number, expiry and CVV are
        // already in the holder from the text and focus callbacks.
        paymentCardHolder.setName(update.getName());
        paymentCardHolder.setStreet(update.getStreet());
        paymentCardHolder.setCity(update.getCity());
        paymentCardHolder.setPostCode(update.getPostCode());

        // Card details are checked first, and because && stops early, address errors only appear
        // once the card details pass.
        if (areCardDetailsValid(paymentCardHolder) && areCardNameAndAddressValid(paymentCardHolder)) {
            if (settings.isEditMode()) {
                updatePaymentMethod();
            } else {
                createNewPaymentMethod();
            }
        }
    }


    /* --------------------------------
    *  REPOSITORY CALLS
    -------------------------------- */

    void updatePaymentMethod() {
        final CreditCardView view = view();
        if (view != null) {
            paymentCardRepository.updatePaymentMethod(cardToEdit, paymentCardHolder.getPaymentMethod(), new Callback<PaymentCard>() {
                @Override
                public void next(PaymentCard card) {
                    view.finishActivityWithResult(card.getId());
                }
            });
        }
    }

    void createNewPaymentMethod() {
        // The key is fetched on the IO scheduler and handled on the main thread, where the holder
        // builds the encrypted payment method and posts it. A failure only prints the stack trace,
        // so the form stays open with no message.
        EncryptionKeyRepository keyRepository = new EncryptionKeyRepository();
        keyRepository.getEncryptionKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EncryptionKey>() {
                    @Override
                    public void call(EncryptionKey key) {
                        SecurePaymentMethod securePaymentMethod = paymentCardHolder.getSecurePaymentMethod(key);
                        postPaymentMethod(securePaymentMethod);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //ABORT
                        throwable.printStackTrace();
                    }
                });
    }

    void postPaymentMethod(SecurePaymentMethod securePaymentMethod) {
        final CreditCardView view = view();
        if (view != null) {
            // The first callback finishes with the new card's id; the second shows the
            // card-not-verified modal.
            paymentCardRepository.postNewPaymentCard(securePaymentMethod,
                    new Callback<PaymentCard>() {
                        @Override
                        public void next(PaymentCard paymentCard) {
                            view.finishActivityWithResult(paymentCard.getId());
                        }
                    },
                    new Callback<Void>() {
                        @Override
                        public void next(Void result) {
                            view.showCardNotVerifiedModal();
                        }
                    });
        }
    }


    /* --------------------------------
    *  MODAL CALLBACKS
    -------------------------------- */

    public Callback<Void> confirmCancelEdit() {
        // Returns null when no view is attached, so callers must handle a missing callback; the
        // view is captured now and used when the callback runs later.
        final CreditCardView view = view();
        return view == null ? null : new Callback<Void>() {
            @Override
            public void next(Void result) {
                view.finishActivityWithCancel();
            }
        };
    }

    public Callback<Void> deleteCardConfirm() {
        // Deletion happens only when the returned callback runs; on success the activity finishes
        // with CARD_DELETED, which is 0.
        final CreditCardView view = view();
        return view == null ? null : new Callback<Void>() {
            @Override
            public void next(Void result) {
                paymentCardRepository.deletePaymentCard(cardToEdit, new Callback<PaymentCard>() {
                    @Override
                    public void next(PaymentCard result) {
                        view.finishActivityWithResult(CARD_DELETED);
                    }
                });
            }
        };
    }


    /* --------------------------------
    *  NAVIGATION
    -------------------------------- */

    public void skipClick() {
        CreditCardView view = view();
        if (view != null ) {
            // When skipping is allowed the form closes at once; otherwise the user is asked to
            // confirm leaving.
            if (settings.isShowSkip()) {
                view.finishActivityWithCancel();
            } else {
                view.showExitConfirmation();
            }
        }
    }


    /* --------------------------------
    *  TEXT CALLBACKS
    -------------------------------- */

    public void textChangedCountry(String text) {
        if (!updatingAddressFromGeocode) {
            // A name missing from the map, or mapped to null, clears the country code instead of
            // keeping the previous one.
            if (countryLocaleMap.containsKey(text) && countryLocaleMap.get(text) != null) {
                String countryCode = countryLocaleMap.get(text).getCountry();
                paymentCardHolder.setCountryCode(countryCode);
            } else {
                paymentCardHolder.setCountryCode(null);
            }
        }
    }

    public void textChangedCvv(String text) {
        CreditCardView view = view();
        if (view != null ) {
            if (currentError == CVV_ERROR) {
                view.hideErrorText();
            }
            paymentCardHolder.setCvv(text);
            // A complete CVV triggers the same handling as pressing next on the keyboard.
            if (paymentCardHolder.isFullCvvLength()) {
                view.onEditorActionCvv(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    public void textChangedCardNumber(String cardNumber) {
        CreditCardView view = view();
        if (view != null ) {
            if (currentError == CARD_NUMBER_ERROR) {
                view.hideErrorText();
            }

            paymentCardHolder.setCardNumber(cardNumber);

            // The flag set when the card field regains focus makes the next text change, such as
            // the full number being written back, clear the flag instead of jumping to the expiry
            // field.
            if (dontMoveToExpiry) {
                dontMoveToExpiry = false;
            } else if (paymentCardHolder.isFullCardLength()) {
                view.onEditorActionCardNumber(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    public void textChangedExpiryAfter(Editable s, String old) {
        CreditCardView view = view();
        if (view != null ) {
            if (currentError == EXPIRY_ERROR) {
                view.hideErrorText();
            }

            String expiryText = s.toString();

            // A three-character value without a trailing slash gets a slash inserted before the
            // last character of old; for example, an old value of 123 becomes 12/3.
            if (expiryText.length() == 3 && s.charAt(s.length()-1) != '/') {
                String newExpiry = old.substring(0, old.length()-1) + "/" + old.subSequence(old.length()-1, old.length());
                view.setExpiryText(newExpiry);
            }

            if (dontMoveToCvv) {
                dontMoveToCvv = false;
            } else if (expiryText.length() == 5) {
                view.onEditorActionExpiry(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }

    public void textChangedExpiry(CharSequence text, int before, int count) {
        CreditCardView view = view();
        if (view != null ) {
            // When an insertion brings the text to two characters, a non-zero first character
            // followed by a slash is rebuilt through Utils.minTwoDigits plus a slash, and anything
            // else gets a slash appended, so typing 12 becomes 12/.
            if (count > 0 && text.length() == 2) {
                if (text.charAt(1) == '/' && (text.charAt(0) != '/' && text.charAt(0) != '0')) {
                    String expiryString = Utils.minTwoDigits(Integer.parseInt(Character.toString(text.charAt(0)))) + "/";
                    view.setExpiryText(expiryString);
                } else {
                    view.setExpiryAppend("/");
                }
            }

            // Fewer characters inserted than removed means a deletion, which sets the flag that
            // textChangedExpiryAfter reads.
            if (count < before) {
                dontMoveToCvv = true;
            }
        }
    }


    /* --------------------------------
    *  FOCUS CALLBACKS
    -------------------------------- */

    public void focusChangedPostCode(final String street, String postCode) {
        final CreditCardView view = view();
        if (view != null ) {
            // A blank city or country in the result leaves the matching field unchanged, and the
            // country code is stored directly from the result rather than looked up from the name.
            paymentCardRepository.getGeocodeAddress(street, postCode, new Callback<GeocodeResult>() {
                @Override
                public void next(GeocodeResult result) {
                    if (!result.city.equals("")) { view.setCityText(result.city); }
                    if (!result.country.equals("")) {
                        updatingAddressFromGeocode = true;
                        view.setCountryText(result.country);
                        paymentCardHolder.setCountryCode(result.countryCode);
                        updatingAddressFromGeocode = false;
                    }
                }
            });
        }
    }

    public void focusChangedExpiry(String expiry) {
        CreditCardView view = view();
        if (view != null ) {
            // Leaving the expiry field marks it as entered even when it is empty, so validation
            // now reports expiry errors.
            hasExpiryBeenEntered = true;

            // A two-digit year from 10 to 99 is widened with a 20 prefix, so 04/27 becomes
            // 04/2027; a year starting with 0 does not match and stays as typed.
            if (expiry.matches("^(?:0[1-9]|1[0-2])\\/[1-9][0-9]$")) {
                //acceptable two digit year format, so format to 4 digit year
                expiry = expiry.subSequence(0,3) + "20" + expiry.subSequence(3, expiry.length());
                view.setExpiryText(expiry);
            }

            paymentCardHolder.setExpiry(expiry);
            areCardDetailsValid(paymentCardHolder);
        }
    }

    public void focusChangedCvv(boolean hasFocus) {
        // Any focus change on the CVV field, gained or lost, counts as entered, and validation
        // runs only on leaving the field.
        hasCvvBeenEntered = true;
        if (!hasFocus) {
            areCardDetailsValid(paymentCardHolder);
        }
    }

    public void focusChangedCard(boolean hasFocus) {
        if (!settings.isEditMode()) { //card number already set
            CreditCardView view = view();
            if (view != null ) {
                // On focus the full formatted number is shown for editing; on leaving, it is
                // replaced by the truncated form and validated.
                if (hasFocus) {
                    dontMoveToExpiry = true;
                    view.setCardNumberText(paymentCardHolder.getFormattedCardNumber());
                    view.showFullCardNumber(true);
                } else {
                    view.showFullCardNumber(false);
                    view.setCardNumberText(paymentCardHolder.getTruncatedCardNumber());
                    areCardDetailsValid(paymentCardHolder);
                }
            }
        }
    }


    /* --------------------------------
    *  EDITOR ACTIONS
    -------------------------------- */

    public void editorActionCardNumber() {
        if (!settings.isEditMode()) { //card number already set
            CreditCardView view = view();
            if (view != null ) {
                view.focusExpiry();
            }
        }
    }

    public void editorActionExpiry() {
        CreditCardView view = view();
        if (view != null ) {
            if (settings.isEditMode()) { //no CVV required for edit
                view.focusName();
            } else {
                view.focusCvv();
            }            
        }
    }

    public void editorActionCvv() {
        CreditCardView view = view();
        if (view != null ) {
            // Validation runs before moving on, but focus moves to the street field whatever the
            // result.
            areCardDetailsValid(paymentCardHolder);
            view.focusStreet();
        }
    }

    public void editorActionStreet() {
        CreditCardView view = view();
        if (view != null ) {
            view.focusPostCode();
        }
    }


    /* --------------------------------
    *  CARD SCANNING
    -------------------------------- */

    public void cardIoResult(CreditCard creditCard) {
        CreditCardView view = view();
        if (view != null ) {
            // A scan fills in the number, expiry and CVV and marks both expiry and CVV as entered,
            // so the next validation checks them.
            paymentCardHolder.setCardNumber(creditCard.getFormattedCardNumber());
            view.showFullCardNumber(false);
            view.setExpiryText(Utils.minTwoDigits(creditCard.expiryMonth) + "/" + creditCard.expiryYear);
            view.setCvvText(creditCard.cvv);
            hasCvvBeenEntered = true;
            hasExpiryBeenEntered = true;
        }
    }

}
