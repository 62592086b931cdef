/*
 * Request body for a cancel push: Gson writes the token under the key to, along with data and
 * notification objects. The constructor sets all three. notification has no accessor but is still
 * serialized, and Gson's default settings leave out null members.
 */
package com.landevel.customer.model.notification.cancelNotification;

import com.google.gson.annotations.SerializedName;

public class CancelRoot {

    public CancelRoot(String token, CancelDataModel data, CancelNotModel notModel) {
        this.token = token;
        this.data = data;
        this.notification = notModel;
    }

    @SerializedName("to")
    private String token;
    @SerializedName("data")
    private CancelDataModel data;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public CancelDataModel getData() {
        return data;
    }

    public void setData(CancelDataModel data) {
        this.data = data;
    }
    @SerializedName("notification")
    private CancelNotModel notification;
}
