package me.nortato.library.entities.login;

import android.util.Patterns;

import com.google.gson.annotations.Expose;

/**
 * The email login of a new account: the email and the password's hash, as the server takes them.
 */
public class Login {
    /**
     * The field names are the JSON keys, so renaming them changes what is sent.
     */
    @Expose
    private String email_address;

    @Expose
    private String password;

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Trims before matching, so surrounding spaces pass; a null email gives false.
     */
    public boolean isValidEmail() {
        return email_address != null && Patterns.EMAIL_ADDRESS.matcher(email_address.trim()).matches();
    }
}
