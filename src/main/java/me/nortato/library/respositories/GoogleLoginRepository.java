package me.nortato.library.respositories;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import me.nortato.library.entities.login.GoogleLoginResult;

import rx.Observable;

/**
 * Signs in to the backend using a Google account.
 */
public interface GoogleLoginRepository {

	/**
	 * @return A customer or an error which will include a custom error code
	 */
	Observable<GoogleLoginResult> postGoogleLogin(Context appContext, GoogleSignInAccount signInResult);
}
