/*
 * Data block of a cancel push message; Gson writes the private fields under their own names: type,
 * cancelId and text.
 */
package com.landevel.customer.model.notification.cancelNotification;

public class CancelDataModel {
   private String type;
   private int cancelId;
   private String text;

    public CancelDataModel(String type, int cancelId, String text) {
        this.type = type;
        this.cancelId = cancelId;
        this.text = text;
    }

}
