/*
 * Holds a single help reason string, set by the constructor.
 */
package com.landevel.customer.model;

public class HelpReason {

    public String reason;

    public HelpReason(String reason){
        this.reason = reason;
    }

}
