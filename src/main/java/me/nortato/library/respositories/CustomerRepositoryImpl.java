/*
 * Saves customer profile changes to the server and the local database, with an optional picture
 * upload first. updateCustomer picks the route: with a picture path, updateImage uploads it and
 * then calls putCustomer; without one, putCustomer runs directly. putCustomer sends the customer,
 * then saves the same object locally and refreshes the session. The listener hears the outcome on
 * the UI thread. postFeedback simply forwards the server's reply to the callback.
 */
package me.nortato.library.respositories;

import bolts.Continuation;
import bolts.Task;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import me.nortato.library.database.customer.CustomerDb;
import me.nortato.library.entities.customer.Customer;
import me.nortato.library.entities.customer.Feedback;
import me.nortato.library.http.customer.NortatoSession;
import me.nortato.library.http.customer.CustomerHttp;
import me.nortato.library.other.NortatoLog;

public class CustomerRepositoryImpl implements CustomerRepository {

	@Override
	public void updateCustomer(Customer customer) {

		// Passing null for both the path and the listener sends this straight to putCustomer, and
		// the outcome is never reported.
		updateCustomer(customer, null, null);
	}

	@Override
	public void updateCustomer(final Customer customer, final String newProfilePicturePath, final CustomerUpdateListener listener) {

		if (newProfilePicturePath != null) {

			updateImage(customer, newProfilePicturePath, listener);
		} else {

			putCustomer(customer, listener);
		}
	}


	/**
	 * After a successful upload the local path is stored as the image URL before the customer is
	 * saved. A network failure or an error status skips the customer save entirely.
	 */
	private void updateImage(final Customer customer, final String newProfilePicturePath, final CustomerUpdateListener listener) {

		CustomerHttp.putCustomerImage(newProfilePicturePath, null, new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {

				e.printStackTrace();

				if (listener != null) {

					listener.onError();
				}
			}

			@Override
			public void onResponse(Response response) throws IOException {

				// Only the status code is used, so the body is closed before the status check on
				// both branches.
				response.body().close();
				if (!response.isSuccessful()) {
					// A refused upload is reported through the same onFailure path as a network
					// error.
					onFailure(response.request(), new IOException("Image upload refused: " + response.code()));
					return;
				}
				customer.setImageUrl(newProfilePicturePath);

				putCustomer(customer, listener);
			}
		});
	}

	private void putCustomer(final Customer customer, final CustomerUpdateListener listener) {

		// Only a success listener is given here, so onError is reached through the image upload or
		// the database save.
		CustomerHttp.updateCustomer(customer, new com.android.volley.Response.Listener<Customer>() {

			@Override
			public void onResponse(Customer response) {

				// The local customer object is saved, not the response body, which is ignored.
				CustomerDb.saveCustomerToDbWithoutCards(customer).continueWith(new Continuation<Void, Void>() {

					@Override
					public Void then(Task<Void> task) throws Exception {

						if (task.isFaulted()) {
							NortatoLog.e(CustomerRepositoryImpl.class, "Error Saving Customer to Db");
							task.getError().printStackTrace();
							if (listener != null) {

								listener.onError();
							}
						} else {

							// Runs only after a successful local save, and before the listener is
							// told of success.
							NortatoSession nortatoSession = new NortatoSession();
							nortatoSession.retrieve();

							if (listener != null) {

								listener.onCustomerUpdateSuccess();
							}
						}

						return null;
					}
				}, Task.UI_THREAD_EXECUTOR);
			}
		});
	}

	@Override
	public void postFeedback(Feedback feedback, final me.nortato.library.http.Callback<Feedback> result) {

		CustomerHttp.postFeedback(feedback, new com.android.volley.Response.Listener<Feedback>() {

			@Override
			public void onResponse(Feedback response) {

				result.next(response);
			}
		});
	}

}
