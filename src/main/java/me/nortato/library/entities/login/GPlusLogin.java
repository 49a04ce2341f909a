/*
 * Holds the Google Plus credentials of a login: an email, an access token and a Google id, each
 * exposed to Gson. The setters return this so calls can chain, as in new
 * GPlusLogin().setEmailAddress(e).setAccessToken(t).setGoogleId(id).
 */
package me.nortato.library.entities.login;

import com.google.gson.annotations.Expose;

public class GPlusLogin {
    @Expose
    private String email_address;

    @Expose
    private String access_token;

    @Expose
    private String google_id;

    public String getEmailAddress () {
        return this.email_address;
    }

    public String getAccessToken () {
        return this.access_token;
    }

    public String getGoogleId () {
        return this.google_id;
    }

    public GPlusLogin setEmailAddress (final String email_address) {
        this.email_address = email_address;
        return this;
    }

    public GPlusLogin setAccessToken (final String access_token) {
        this.access_token = access_token;
        return this;
    }

    public GPlusLogin setGoogleId (final String google_id) {
        this.google_id = google_id;
        return this;
    }
}
