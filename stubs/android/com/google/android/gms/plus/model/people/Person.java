/* Stand-in for Google+ Person: the profile of the signed-in account. */
package com.google.android.gms.plus.model.people;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class Person {
    public static class Gender {
        public static final int MALE = 0;
        public static final int FEMALE = 1;
        public static final int OTHER = 2;
    }

    public static class Name {
        private final String given;
        private final String family;

        Name(String given, String family) {
            this.given = given;
            this.family = family;
        }

        public String getGivenName() {
            return given;
        }

        public String getFamilyName() {
            return family;
        }
    }

    private final GoogleSignInAccount account;

    public Person(GoogleSignInAccount account) {
        this.account = account;
    }

    public String getId() {
        return account.getId();
    }

    public Name getName() {
        return new Name(account.get("given_name"), account.get("family_name"));
    }

    public int getGender() {
        String g = account.get("gender");
        return "male".equals(g) ? Gender.MALE : "female".equals(g) ? Gender.FEMALE : Gender.OTHER;
    }

    public String getBirthday() {
        return account.get("birthday");
    }
}
