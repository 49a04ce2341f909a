/* Stand-in for Google+ (Plus): the signed-in account's name and profile, from the sign-in stand-in. */
package com.google.android.gms.plus;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.plus.model.people.Person;

public class Plus {
    public static final Api<Api<?>> API = new Api<>("Plus.API");
    public static final AccountApi AccountApi = new AccountApi();
    public static final PeopleApi PeopleApi = new PeopleApi();

    public static class AccountApi {
        public String getAccountName(GoogleApiClient client) {
            GoogleSignInAccount account = Auth.GoogleSignInApi.getAccount();
            return account == null ? null : account.getEmail();
        }
    }

    public static class PeopleApi {
        public Person getCurrentPerson(GoogleApiClient client) {
            GoogleSignInAccount account = Auth.GoogleSignInApi.getAccount();
            return account == null ? null : new Person(account);
        }

        public PendingResult<People.LoadPeopleResult> load(GoogleApiClient client, String personId) {
            // personId is ignored and only the signed-in account comes back, unlike Google+, which
            // loads the person asked for.
            return new PendingResult<>(new People.LoadPeopleResult(getCurrentPerson(client)));
        }
    }
}
