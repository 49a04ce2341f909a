/*
 * Runs the customer profile screen by filling the view from the session's current customer,
 * switching between view and edit mode, and sending edits to the customer repository.
 * setupCustomer must run first with a signed-in customer, because it sets the customer, gender and
 * dobHelper fields that later clicks and confirmations read. Gender, date-of-birth and picture
 * changes are held in fields and sent only when editConfirmed passes validation. Leaving edit mode
 * through burgerClick redraws from the stored customer and drops a pending picture. The CVV switch
 * is stored inverted as a "don't prompt" preference.
 */
package me.nortato.library.presenters;

import android.support.annotation.NonNull;

import java.util.List;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.CustomerUpdate;
import me.nortato.library.entities.payment.PaymentCard;
import me.nortato.library.events.ProfileCardClickEvent;
import me.nortato.library.fragments.ProfilePictureFragment;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.helpers.DateOfBirthHelper;
import me.nortato.library.other.helpers.Gender;
import me.nortato.library.other.ui.DatePickerFragment;
import me.nortato.library.respositories.CustomerRepository;
import me.nortato.library.respositories.PaymentCardRepository;
import me.nortato.library.respositories.SharedPreferencesRepository;
import me.nortato.library.views.ProfileView;

public class ProfilePresenter extends Presenter<ProfileView> implements DatePickerFragment.DateDialogFragmentListener, ProfilePictureFragment.NewProfilePictureListener {

    /**
     * The session customer as last read; it is re-read after a successful edit.
     */
    Customer customer;
    Gender gender;
    DateOfBirthHelper dobHelper;
    boolean isEditMode;
    /**
     * Set together by onNewProfilePictureSuccess; the path is sent with an edit only while the
     * flag is true, and burgerClick clears the flag when edit mode is cancelled.
     */
    boolean imageUpdated = false;
    String updatedImagePath;

    CustomerRepository customerRepository;
    SharedPreferencesRepository prefsRepository;
    PaymentCardRepository paymentCardRepository;

    public ProfilePresenter(@NonNull CustomerRepository customerRepository, @NonNull SharedPreferencesRepository sharedPreferencesRepository, @NonNull PaymentCardRepository paymentCardRepository) {
        this.customerRepository = customerRepository;
        this.prefsRepository = sharedPreferencesRepository;
        this.paymentCardRepository = paymentCardRepository;
    }

    public void setupCustomer() {
        // With no signed-in customer the view is left untouched and the customer, gender and
        // dobHelper fields stay unset.
        if (NortatoSession.getCurrentCustomer() != null) {
            customer = NortatoSession.getCurrentCustomer();
            setupCustomerDetails(customer);
            setupPaymentCards();
            setupImage(customer);
            setupSwitches(customer);
            hideEmailForUsersWhoLogInWithEmailAddress();
        }
    }

    void setupCustomerDetails(Customer customer) {
        view().setCustomerName(customer);
        // Gender and date of birth are rebuilt from the customer on every call, which discards
        // unsaved picker changes when edit mode is cancelled.
        gender = new Gender(customer.getGender());
        view().setCustomerGender(gender);
        dobHelper = DateOfBirthHelper.fromString(customer.getDateOfBirth());
        view().setCustomerDob(dobHelper);
        // The mobile is shown only when non-null, and the contact email only when non-empty.
        if (customer.getContactPhone() != null) {
            view().setCustomerMobile(customer);
        }
        if (customer.getContactEmail() != null && customer.getContactEmail().length() > 0) {
            view().setCustomerContactEmail(customer);
        }
    }

    public void setupPaymentCards() {
        paymentCardRepository.getPaymentCards(new Callback<List<PaymentCard>>() {
            @Override
            public void next(List<PaymentCard> cards) {
                view().setPaymentCards(cards);
            }
        });
        // The switch shows the inverse of the stored preference; promptCvvChanged stores the
        // inverse back, so a switch that is on means prompting.
        view().setCvvSwitch(!prefsRepository.getDontPromptForCVV());
    }

    void setupImage(Customer customer) {
        if (customer.getImageUrl() != null) {
            view().setCustomerImage(customer);
        } else {
            view().unsetCustomerImage();
        }
    }

    void setupSwitches(Customer customer) {
        view().setSwitches(customer);
    }

    void hideEmailForUsersWhoLogInWithEmailAddress() {
        if (prefsRepository.isCurrentUserAnEmailLogin()) {
            view().showContactEmail(false);
        }
    }

    public void addCardClick() {
        view().startCreditCardActivityForNewCard();
    }

    public void cardClick(final ProfileCardClickEvent event) {
        // The card is fetched and saved through the repository before the edit screen opens with
        // the event's card id; the Integer result is not used.
        paymentCardRepository.getAndSavePaymentCard(event.getCardId(), new Callback<Integer>() {
            @Override
            public void next(Integer result) {
                view().startCreditCardActivityForEditCard(event.getCardId());
            }
        });
    }

    /**
     * Requires setupCustomer to have set customer; the flags are written onto it and saved at
     * once, outside edit mode.
     */
    public void spamOptionsChanged(boolean allowNortato, boolean allowVenue) {
        customer.setAllowCommsNortato(allowNortato);
        customer.setAllowCommsVenue(allowVenue);
        customerRepository.updateCustomer(customer);
    }

    /**
     * In edit mode this acts as cancel, restoring details and image from the stored customer.
     */
    public void burgerClick() {
        if (isEditMode) {
            view().showNormalMode();
            isEditMode = false;
            setupCustomerDetails(customer);
            setupImage(customer);
            imageUpdated = false;
        } else {
            view().toggleSidebar();
        }
    }

    public void dobEditClick() {
        view().startDatePickerFragment(dobHelper);
    }

    public void genderEditClick() {
        view().startGenderPickerDialog(gender);
    }

    public void editClick() {
        view().showEditMode();
        isEditMode = true;
    }

    /**
     * Invalid input keeps edit mode on, with the field errors already shown by isValidUpdate.
     * Valid input is written onto the session customer object before the repository call, taking
     * gender and date of birth from the picker fields.
     */
    public void editConfirmed(CustomerUpdate update) {
        if (isValidUpdate(update)) {
            view().showNormalMode();
            isEditMode = false;
            final Customer updatedCustomer = NortatoSession.getCurrentCustomer();
            updatedCustomer.setFirstName(update.getFirstName());
            updatedCustomer.setLastName(update.getLastName());
            updatedCustomer.setContactPhone(update.getMobileOrNull());
            updatedCustomer.setContactEmail(update.getEmailOrNull());
            updatedCustomer.setDateOfBirth(dobHelper.getShortVersion());
            updatedCustomer.setGender(gender.getApiText());
            updatedCustomer.setAppVersion(NortatoApplication.getAppVersion());
            customerRepository.updateCustomer(updatedCustomer, (imageUpdated ? updatedImagePath : null), new CustomerRepository.CustomerUpdateListener() {
                @Override
                public void onCustomerUpdateSuccess() {
                    // The customer is re-read from the session so the view shows what the
                    // repository stored.
                    customer = NortatoSession.getCurrentCustomer();
                    setupCustomerDetails(customer);
                    view().showEditSuccessToast();
                }

                @Override
                public void onError() {
                    view().showEditErrorToast();
                }
            });
        }
    }

    boolean isValidUpdate(CustomerUpdate customerUpdate) {
        boolean valid = true;
        if (customerUpdate.getFirstName().length() < 2) {
            valid = false;
            view().setFirstNameError();
        }
        if (customerUpdate.getLastName().length() < 2) {
            valid = false;
            view().setLastNameError();
        }
        if (customerUpdate.getEmail().length() > 0 && !customerUpdate.getEmail().matches("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")) {
            valid = false;
            view().setEmailError();
        }
        return valid;
    }

    /**
     * Only the held gender changes here; it is sent to the repository when editConfirmed succeeds.
     */
    public void genderConfirmed(int genderInt) {
        gender.setGender(genderInt);
        view().setCustomerGender(gender);
    }

    /**
     * Only the held date changes here; it is saved in short form by editConfirmed.
     */
    @Override
    public void updateChangedDate(int newYear, int newMonth, int newDay) {
        dobHelper.updateDate(newYear, newMonth, newDay);
        view().setCustomerDob(dobHelper);
    }

    @Override
    public void onNewProfilePictureSuccess(String path) {
        view().setCustomerImage(path);
        imageUpdated = true;
        updatedImagePath = path;
    }

    /**
     * Stores the inverse of the switch, so switching the prompt off sets "don't prompt" to true.
     */
    public void promptCvvChanged(boolean checked) {
        prefsRepository.putDontPromptAskForCVV(!checked);
    }
}
