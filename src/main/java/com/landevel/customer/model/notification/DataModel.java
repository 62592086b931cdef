package com.landevel.customer.model.notification;

/**
 * The data of a ride request push; the JSON keys equal the field names.
 */
public class DataModel {
    public String type;
    public String customerId;
    public String name;
    public String key;
    public String phoneNo;
    public String firebaseToken;
    public String pickUpName;
    public String destName;
    public double pickUpLat;
    public double pickUpLng;
    public double destLat;
    public double destLng;
    public long requestTime;
    public String distance;
    public String time;
    public String fare;
    public String paymentMode;
    public String walletAmount;
    public boolean useWallet;
}
