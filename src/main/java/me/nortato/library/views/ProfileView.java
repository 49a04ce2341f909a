package me.nortato.library.views;

import java.util.List;

import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.other.helpers.DateOfBirthHelper;
import me.nortato.library.other.helpers.Gender;

/**
 * Declares the profile screen: customer name, email, mobile, image, gender and birth date setters,
 * edit and normal modes, field errors and toasts, sidebar toggle, CVV switch, saved cards, and
 * launching card, date or gender pickers.
 */
public interface ProfileView {
    void showEditSuccessToast();

    void showContactEmail(boolean show);

    void toggleSidebar();

    void showEditMode();

    void showNormalMode();

    void setCustomerName(Customer customer);

    void setCustomerContactEmail(Customer customer);

    void setCustomerMobile(Customer customer);

    void setCustomerImage(Customer customer);

    /**
     * Clears the picture set by either setCustomerImage overload.
     */
    void unsetCustomerImage();

    /**
     * This overload takes an image file path instead of a Customer.
     */
    void setCustomerImage(String absoluteFilePath);

    void setCvvSwitch(boolean cvvEnabled);

    /**
     * Opens the card screen for an existing card by its id, unlike
     * startCreditCardActivityForNewCard, which takes no card.
     */
    void startCreditCardActivityForEditCard(int id);

    void startCreditCardActivityForNewCard();

    void setCustomerGender(Gender customerGender);

    void setCustomerDob(DateOfBirthHelper customerDob);

    /**
     * Both pickers receive the current value, so they can open on the customer's existing choice.
     */
    void startDatePickerFragment(DateOfBirthHelper dob);

    void startGenderPickerDialog(Gender gender);

    void setEmailError();

    void setFirstNameError();

    void setLastNameError();

    void showEditErrorToast();

    /**
     * Sets switch states from the customer, while setCvvSwitch sets only the CVV switch from a
     * plain flag.
     */
    void setSwitches(Customer customer);

    void setPaymentCards(List<PaymentCard> paymentCards);
}
