/*
 * Data block that holds only a type string, serialized as a single type key.
 */
package com.landevel.customer.model.notification.okNotification;

public class OkDataModel {

    public OkDataModel(String type) {
        this.type = type;
    }

    private String type;
}
