package com.landevel.customer.model;

import com.google.firebase.database.Exclude;

/**
 * One chat message under chats/{userKey}_{driverKey}. The database key is kept in id, which is
 * not stored as a field of the message.
 */
public class Message {
    private String id;
    private String message;
    private boolean seen;
    private boolean user;
    private boolean driver;
    private boolean delivered;
    private long time;

    public Message() {
    }

    @Exclude
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    public boolean isSeen() { return seen; }
    public void setSeen(boolean seen) { this.seen = seen; }

    /** True when the customer sent it. */
    public boolean isUser() { return user; }
    public void setUser(boolean user) { this.user = user; }

    public boolean getDriver() { return driver; }
    public void setDriver(boolean driver) { this.driver = driver; }

    public boolean isDelivered() { return delivered; }
    public void setDelivered(boolean delivered) { this.delivered = delivered; }

    /** When it was sent, in milliseconds. */
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
