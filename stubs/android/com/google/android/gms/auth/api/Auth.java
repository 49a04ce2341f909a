/*
 * Stand-in for Google Play services' sign-in (a sign-in service, not had here). The sign-in
 * screen is the run's: it answers the sign-in intent with the account in the result's extras
 * (id, email, given_name, family_name, gender, birthday, token), and the signed-in account is kept
 * for Plus and GoogleAuthUtil.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {
        private GoogleSignInAccount account;

        /**
         * The client's sign-in options are dropped in this stub; Play services puts them in the
         * intent.
         */
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(ACTION_SIGN_IN);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            account = data == null || data.getStringExtra("email") == null ? null : new GoogleSignInAccount(data.getExtras());
            return new GoogleSignInResult(account);
        }

        /** The account of the last successful sign-in, or null. */
        public GoogleSignInAccount getAccount() {
            return account;
        }
    }
}
