/*
 * Bundles a Customer with one of three login kinds (plain, Facebook, Google Plus), each field
 * marked with Gson's @Expose so it is kept when Gson excludes unexposed fields. fromFacebookUser
 * builds such a bundle from a Facebook graph user and the active session, filling only the
 * customer and the Facebook login and leaving the plain and Google logins null.
 */
package me.nortato.library.entities.login;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.gson.annotations.Expose;

import me.nortato.library.NortatoApplication;
import me.nortato.library.entities.customer.Customer;

public class CustomerLogin {
    @Expose
    private Customer customer;

    @Expose
    private Login login;

    @Expose
    private FBLogin facebook_login;

    @Expose
    private GPlusLogin google_login;

    public Customer getCustomer () {
        return this.customer;
    }

    public Login getLogin () {
        return this.login;
    }

    public FBLogin getFacebookLogin () {
        return this.facebook_login;
    }

    public GPlusLogin getGoogleLogin () {
        return this.google_login;
    }

    public void setCustomer (final Customer Customer) {
        this.customer = Customer;
    }

    public void setLogin (final Login Login) {
        this.login = Login;
    }

    public void setFacebookLogin (final FBLogin FBLogin) {
        this.facebook_login = FBLogin;
    }

    public void setGoogleLogin (final GPlusLogin googleLogin) {
        this.google_login = googleLogin;
    }

    /**
     * Needs an active Facebook session, because its access token is read from
     * Session.getActiveSession() without a check. The user's map must hold an "id" that parses as
     * a long and a "gender" entry.
     */
    public static CustomerLogin fromFacebookUser (GraphUser user) {
        Session session = Session.getActiveSession();
        long facebook_id = Long.parseLong(user.asMap().get("id").toString());
        Customer customer = new Customer();
        customer.setFirstName(user.getFirstName());
        customer.setLastName(user.getLastName());
        customer.setAppVersion(NortatoApplication.getAppVersion());
        // Only the exact value "male" gives "M"; any other gender value gives "F".
        customer.setGender(((user.asMap().get("gender").equals("male")) ? "M" : "F"));
        customer.setImageUrl("http://graph.facebook.com/" + facebook_id + "/picture?type=small");
        customer.setAllowCommsNortato(true);
        customer.setAllowCommsVenue(true);
        FBLogin login = new FBLogin();
        login.setFacebookId(facebook_id);
        login.setEmailAddress(user.getId() + "@facebook.com");
        if (user.asMap().get("email") != null) {
            login.setContactEmail(user.asMap().get("email").toString());
        }
        login.setAccessToken(session.getAccessToken());
        CustomerLogin customer_login = new CustomerLogin();
        customer_login.setCustomer(customer);
        customer_login.setFacebookLogin(login);
        return customer_login;
    }
}
