/* Stand-in for Google Play services' GoogleSignInAccount: the account the run handed in. */
package com.google.android.gms.auth.api.signin;

import android.os.Bundle;

public class GoogleSignInAccount {
    private final Bundle extras;

    public GoogleSignInAccount(Bundle extras) {
        this.extras = extras;
    }

    public String getId() {
        return extras.getString("id");
    }

    public String getEmail() {
        return extras.getString("email");
    }

    /** Any other detail of the account (given_name, family_name, gender, birthday, token). */
    public String get(String key) {
        return extras.getString(key);
    }
}
