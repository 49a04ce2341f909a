/*
 * Logs in to the server with a Google account. postGoogleLogin zips three sources: the Plus
 * profile (a blocking load), the account email, and an OAuth token (a blocking GoogleAuthUtil
 * call). It builds a GPlusLogin from them and posts it through CustomerAPI. The reply is mapped to
 * a GoogleLoginResult: SUCCESS carries the customer, and FAILED carries the collected Google
 * details.
 */
package me.nortato.library.respositories;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.login.GPlusLogin;
import me.nortato.library.entities.login.GoogleLoginResult;
import me.nortato.library.http.CustomerAPI;

import rx.Observable;

public class GoogleLoginRepositoryImpl implements GoogleLoginRepository {

	GoogleApiClient googleApiClient;
	CustomerAPI customerAPI;

	public GoogleLoginRepositoryImpl(GoogleApiClient googleApiClient) {
		this.googleApiClient = googleApiClient;
		customerAPI = NortatoApplication.getRetrofit().create(CustomerAPI.class);
	}

	/**
	 * Set inside the zip function and read by the later flatMap, so a second call on the same
	 * instance overwrites the values of the first.
	 */
	String token;
	String email;
	Person person;

	@Override
	public Observable<GoogleLoginResult> postGoogleLogin(final Context context, final GoogleSignInAccount signInResult) {
		// zip emits only once all three sources have emitted, and an error from any of them ends
		// the chain.
		return Observable.zip(getPerson(signInResult), getEmail(signInResult), getToken(context), (personResult, emailResult, tokenResult) -> {
			person = personResult;
			email = emailResult;
			token = tokenResult;

			GPlusLogin login = new GPlusLogin()
				.setAccessToken(tokenResult)
				.setGoogleId(personResult.getId())
				.setEmailAddress(emailResult);

			return login;
		}).flatMap(gPlusLogin -> customerAPI.postGoogleLogin(gPlusLogin))
			.flatMap(customerResult -> {
				GoogleLoginResult result;

				// On a failed call, the cached token, email and profile go to the caller with the
				// FAILED result.
				if (customerResult.isError()) {
					result = new GoogleLoginResult(GoogleLoginResult.FAILED, token, email, person);
				} else {
					result = new GoogleLoginResult(GoogleLoginResult.SUCCESS, customerResult.response().body());
				}

				return Observable.just(result);
			});
	}

	private Observable<String> getEmail(GoogleSignInAccount signInResult) {
		return Observable.just(signInResult.getEmail());
	}

	private Observable<Person> getPerson(GoogleSignInAccount signInResult) {
		return Observable.defer(() -> {
				// await() blocks, and defer runs it when the Observable is subscribed, so
				// subscription belongs on a background thread.
				People.LoadPeopleResult loadPeopleResult = Plus.PeopleApi.load(googleApiClient, signInResult.getId()).await();
				return Observable.just(loadPeopleResult);
			}
		).flatMap(loadPeopleResult -> {
				// Only the first person in the loaded buffer is used.
				Person person = loadPeopleResult.getPersonBuffer().get(0);
				return Observable.just(person);
			}

		);
	}

	private Observable<String> getToken(Context context) {
		return Observable.defer(() -> {

			Observable<String> observable;

			try {
				// A thrown exception is turned into Observable.error, so it reaches subscribers
				// through the zip.
				String token = GoogleAuthUtil.getToken(context,
					Plus.AccountApi.getAccountName(googleApiClient),
					"oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/userinfo.email");
				observable = Observable.just(token);
			} catch (Exception e) {
				observable = Observable.error(e);
			}
			return observable;
		});
	}
}
