package com.landevel.customer.model;

/**
 * The signed-in customer as the server returns it in a login or registration reply. There are no
 * annotations, so the JSON keys equal the field names.
 */
public class Customer {
    public String customerId;
    public String customerName;
    public String phoneMobile;
    public String profilePhoto;
    public String dob;
    public String invitationcode;
    public boolean isApproved;
    public boolean isLimitExceeded;
    public boolean isAgreeWithTerms;
    public double balance;
    public String averageRating;
}
