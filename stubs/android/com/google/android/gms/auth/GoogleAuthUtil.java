/* Stand-in for Google Play services' GoogleAuthUtil: the token of the signed-in account. */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthUtil {
    /**
     * The scope is ignored in this stub; Play services issues a token for the scope asked.
     */
    public static String getToken(Context context, String accountName, String scope) throws Exception {
        GoogleSignInAccount account = Auth.GoogleSignInApi.getAccount();
        if (account == null || !account.getEmail().equals(accountName)) throw new Exception("No Google account signed in");
        return account.get("token");
    }
}
