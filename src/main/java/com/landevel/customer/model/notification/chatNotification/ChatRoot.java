package com.landevel.customer.model.notification.chatNotification;

import com.google.gson.annotations.SerializedName;

public class ChatRoot {

    public ChatRoot(String token, ChatDataModel data) {
        this.token = token;
        this.data = data;
    }

    @SerializedName("to")
    private String token;
    @SerializedName("data")
    private ChatDataModel data;
}
