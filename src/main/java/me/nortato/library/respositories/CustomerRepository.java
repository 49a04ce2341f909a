/*
 * Declares customer operations: saving profile changes, with an optional new picture and a
 * listener for the outcome, and posting feedback.
 */
package me.nortato.library.respositories;

import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.Feedback;
import me.nortato.library.http.Callback;

public interface CustomerRepository {

	void updateCustomer(Customer customer);

	void updateCustomer(Customer customer, String newProfilePicturePath, CustomerUpdateListener listener);

	void postFeedback(Feedback feedback, Callback<Feedback> result);

	interface CustomerUpdateListener {

		void onCustomerUpdateSuccess();

		void onError();
	}
}
