package com.landevel.customer.model.notification;

import com.google.gson.annotations.SerializedName;

/**
 * A ride request push: {"to": the driver's token, "data": the request}.
 */
public class Root {

    public Root(String token, DataModel data) {
        this.token = token;
        this.data = data;
    }

    @SerializedName("to")
    private String token;
    @SerializedName("data")
    private DataModel data;
}
