/*
 * Collects and sends user feedback. setupView prefills the name and email from the signed-in
 * customer, or the email from Utils.getGoogleAccountEmail when nobody is signed in. submitFeedback
 * wraps the entered values, the app version and any customer id in a Feedback object, posts it,
 * and on success shows a confirmation and clears the comment.
 */
package me.nortato.library.presenters;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.Feedback;
import me.nortato.library.http.Callback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.other.AppSettings;
import me.nortato.library.other.Utils;
import me.nortato.library.respositories.CustomerRepository;
import me.nortato.library.views.FeedbackView;

public class FeedbackPresenter extends Presenter<FeedbackView> {

    private AppSettings settings;

    CustomerRepository customerRepository;

    public FeedbackPresenter(CustomerRepository customerRepository, AppSettings settings) {
        this.settings = settings;
        this.customerRepository = customerRepository;
    }

    /* ---------------------------
     *  SUBMIT FEEDBACK
    --------------------------- */

    public void submitFeedback(String email, String name, String comment) {
        FeedbackView view = view();
        if (view != null) {

            // An empty comment is rejected with a toast, while the email and name are sent even
            // when empty.
            if (comment.length() == 0) {
                view.showErrorToast();
            } else {
                Feedback feedback = new Feedback();
                feedback.setAppVersion(NortatoApplication.getAppVersion());
                feedback.setEmailAddress(email);
                feedback.setName(name);
                feedback.setComment(comment);

                // The customer id is set only for a signed-in customer; feedback from anyone else
                // is sent without one.
                if (NortatoSession.getCurrentCustomer() != null) {
                    feedback.setCustomerId(NortatoSession.getCurrentCustomer().getRealCustomerID());
                }

                customerRepository.postFeedback(feedback, new Callback<Feedback>() {
                    @Override
                    public void next(Feedback result) {
                        // Only the comment is cleared, so the name and email stay filled in for
                        // another message.
                        view.showFeedbackConfirmationModal();
                        view.setComment("");
                    }
                });
            }
        }
    }

    /* ---------------------------
     *  VIEW SETUP
    --------------------------- */

    public void setupView() {
        FeedbackView view = view();
        if (view != null) {
            view.showPoweredByImage(settings.showPoweredBy());

            if (NortatoSession.getCurrentCustomer() == null) {
                view.setEmail(Utils.getGoogleAccountEmail());
            } else {

                Customer customer = NortatoSession.getCurrentCustomer();

                view.setName(customer.getFullName());

                // The email is chosen in this order: a non-empty contact email first, then the
                // device account email when the login address ends with the checked suffix, and
                // otherwise the login address itself.
                if (customer.getContactEmail() != null && customer.getContactEmail().length() > 0) {
                    view.setEmail(customer.getContactEmail());
                } else if (customer.getEmailAddress().endsWith("facebook.com")) {
                    view.setEmail(Utils.getGoogleAccountEmail());
                } else {
                    view.setEmail(customer.getEmailAddress());
                }
            }
        }
    }
}
