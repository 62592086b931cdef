package com.landevel.customer.model.notification.okNotification;

import com.google.gson.annotations.SerializedName;

public class OkRoot {

    public OkRoot(String token, OkDataModel data) {
        this.token = token;
        this.data = data;
    }

    @SerializedName("to")
    private String token;
    @SerializedName("data")
    private OkDataModel data;
}
