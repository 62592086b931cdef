/*
 * Gson model for a geocoding reply: a results list whose entries each hold one formatted_address
 * string.
 */
package com.landevel.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Address {

//root class
 @SerializedName("results")
 public List<Results> results;
    public static class Results {
        @SerializedName("formatted_address") public String formattedAddress;
       }
}
