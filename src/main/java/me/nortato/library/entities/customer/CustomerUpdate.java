/*
 * Holds the profile fields the user edited. Each field starts as "" rather than null, so the
 * OrNull getters can trim without a null check. Those getters turn blank input into null for the
 * mobile and email.
 */
package me.nortato.library.entities.customer;

/**
 * The profile fields the user typed in edit mode; an empty mobile or email means none.
 */
public class CustomerUpdate {
    private String firstName = "";
    private String lastName = "";
    private String mobile = "";
    private String email = "";

    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    /**
     * Trims before testing, so a mobile of only spaces gives null and a padded one comes back
     * without the spaces; a null stored through setMobile would throw here.
     */
    public String getMobileOrNull() {
        return mobile.trim().isEmpty() ? null : mobile.trim();
    }

    public String getEmailOrNull() {
        return email.trim().isEmpty() ? null : email.trim();
    }
}
