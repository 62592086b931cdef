/*
 * Gson model of a payment option; the keys default and active map to isDefault and isActive.
 */
package com.landevel.customer.model;

import com.google.gson.annotations.SerializedName;

public class PaymentMode  {

    @SerializedName("paymentModeId")
    public String paymentModeId;
    public String name;
    @SerializedName("default")
    public boolean isDefault;

    @SerializedName("active")
    public boolean isActive;

}
