/*
 * Maps a push notification's JSON payload onto typed fields, with @SerializedName translating
 * snake_case keys such as order_id into camelCase fields. It has getters only, so values are set
 * by Gson; a key missing from the payload leaves its int field at 0 and its string field null.
 */
package me.nortato.library.entities.notifications;

import com.google.gson.annotations.SerializedName;

public class PushPayload {

    @SerializedName("order_id")
    private int orderId;

    @SerializedName("venue_id")
    private int venueId;

    @SerializedName("push_type")
    private String pushType;

    @SerializedName("button_title")
    private String buttonTitle;

    @SerializedName("icon_name")
    private String iconName;

    @SerializedName("title")
    private String title;

    public int getVenueId () {
        return this.venueId;
    }

    public int getOrderId () {
        return this.orderId;
    }

    public String getPushType () {
        return this.pushType;
    }

    public String getButtonTitle () {
        return this.buttonTitle;
    }

    public String getIconName () {
        return this.iconName;
    }

    public String getTitle () {
        return this.title;
    }
}
