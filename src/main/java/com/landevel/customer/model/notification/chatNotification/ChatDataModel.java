package com.landevel.customer.model.notification.chatNotification;

public class ChatDataModel {
    public String type;
    public String message;
    public String username;
}
