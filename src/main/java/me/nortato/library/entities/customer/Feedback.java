/*
 * Carries one feedback message for Gson to write as JSON, using the keys from the SerializedName
 * annotations.
 */
package me.nortato.library.entities.customer;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback sent from the feedback screen; a guest's has no customer id.
 */
public class Feedback {
    @SerializedName("app_version") private String appVersion;
    @SerializedName("email_address") private String emailAddress;
    private String name;
    private String comment;
    /**
     * Boxed Integer so it stays null until setCustomerId is called, and Gson by default leaves out
     * a null key.
     */
    @SerializedName("customer_id") private Integer customerId;

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public void setCustomerId(int customerId) { this.customerId = customerId; }
}
