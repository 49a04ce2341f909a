/*
 * Carries the Facebook credentials of a login: a numeric id, a built email address, the access
 * token and an optional contact email, each marked @Expose for Gson. fromSessionAndUser takes the
 * same steps that CustomerLogin.fromFacebookUser performs inline. It differs by receiving the
 * session as an argument rather than reading the active one.
 */
package me.nortato.library.entities.login;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.gson.annotations.Expose;

public class FBLogin {
    @Expose
    private long facebook_id;

    @Expose
    private String email_address;

    @Expose
    private String access_token;

    @Expose
    private String contact_email;

    public long getFacebookId () {
        return this.facebook_id;
    }

    public void setFacebookId (long facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getEmailAddress () {
        return this.email_address;
    }

    public void setEmailAddress (final String email_address) {
        this.email_address = email_address;
    }

    public String getAccessToken () {
        return this.access_token;
    }

    public void setAccessToken (final String access_token) {
        this.access_token = access_token;
    }

    public String getContactEmail () {
        return this.contact_email;
    }

    public void setContactEmail (final String contact_email) {
        this.contact_email = contact_email;
    }

    /**
     * The user map must hold an "id" that parses as a long. contactEmail stays null when the map
     * has no "email" entry, and the token comes from whatever session is passed in.
     */
    public static FBLogin fromSessionAndUser (Session session, GraphUser user) {
        FBLogin login = new FBLogin();
        login.setFacebookId(Long.parseLong(user.asMap().get("id").toString()));
        login.setEmailAddress(user.getId() + "@facebook.com");
        if (user.asMap().get("email") != null) {
            login.setContactEmail(user.asMap().get("email").toString());
        }
        login.setAccessToken(session.getAccessToken());
        return login;
    }
}
