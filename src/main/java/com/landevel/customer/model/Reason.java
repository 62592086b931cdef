/*
 * Gson model of a cancellation reason, mapping cancellationReasonId onto id.
 */
package com.landevel.customer.model;

import com.google.gson.annotations.SerializedName;

public class Reason {
    @SerializedName("cancellationReasonId")
    public int id;
    @SerializedName("content")
    public String content;
}
