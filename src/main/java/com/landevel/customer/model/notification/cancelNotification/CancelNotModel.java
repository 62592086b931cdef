package com.landevel.customer.model.notification.cancelNotification;

import com.google.gson.annotations.SerializedName;

/**
 * The "notification" block of the cancel push, which the driver's device shows by itself.
 */
public class CancelNotModel {

    public CancelNotModel(String title, String body, String clickAction, String sound) {
        this.title = title;
        this.body = body;
        this.clickAction = clickAction;
        this.sound = sound;
    }

    @SerializedName("title")
    private String title;
    @SerializedName("body")
    private String body;
    @SerializedName("click_action")
    private String clickAction;
    @SerializedName("sound")
    private String sound;
}
