/*
 * Declares the card entry and edit screen: setters for card number, expiry, name, CVV and address
 * fields, focus moves, per-field error displays, visibility toggles for scan, skip, expiry, CVV
 * and delete controls, and ways to finish with a cancel or a result code.
 */
package me.nortato.library.views;

import java.util.List;

import me.nortato.library.entities.payment.PaymentCard;

public interface CreditCardView
{

  void setCardNumberText(String creditCardNumber);

  /**
   * The expiry appears split in two: this setter takes the month, and setExpiryAppend takes the
   * year.
   */
  void setExpiryText(String expiryMonth);

  void setExpiryAppend(String expiryYear);

  void setNameText(String name);

  void setCvvText(String creditCardCvv);

  void showCvv(boolean show);

  void setCountryText(String country);

  void setStreetText(String street);

  void setCityText(String city);

  void setPostCodeText(String postCode);

  void setEditCardDetails(PaymentCard card);

  void setSaveButtonText();

  void focusName();

  void focusPostCode();

  void focusStreet();

  void startScanCardActivity();

  void focusCvv();

  void focusExpiry();

  void showCardNumberError();

  void showNameError();

  void showExpiryError();

  void showCvvError();

  void showAddressError();

  void finishActivityWithCancel();

  /**
   * Unlike finishActivityWithCancel, this passes the caller's result code through.
   */
  void finishActivityWithResult(int resultCode);

  void disableCardNumber();

  void hideErrorText();

  void showExitConfirmation();

  void disableCvv();

  /**
   * These three take a keyboard editor action id and return a boolean result for that field's
   * action.
   */
  boolean onEditorActionCardNumber(int actionId);

  boolean onEditorActionCvv(int actionId);

  boolean onEditorActionExpiry(int actionId);

  void setEditUi(PaymentCard card);

  void showSkipButton(boolean show);

  void showScanButton(boolean show);

  void showExpiry(boolean show);

  void showCardNotVerifiedModal();

  void showFullCardNumber(boolean show);

  void showDeleteCardButton(boolean isEditCard);

  /**
   * Receives the country names as plain strings for the country field's adapter.
   */
  void setCountryAdapter(List<String> countries);

}
