package com.landevel.customer.model;

/**
 * A person in the realtime database: a customer under users/{phone}, a driver under
 * drivers/{phone}, and a driver's status request under drivers/{phone}/request (type and seen).
 * The no-argument constructor and the getters and setters are what the database maps.
 */
public class User {
    private String name;
    private String mobile_no;
    private String firebaseId;
    private String profilePhoto;
    private boolean seen;
    private String type;
    private String latLng;
    private double locationLat;
    private double locationLng;

    public User() {
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMobile_no() { return mobile_no; }
    public void setMobile_no(String mobile_no) { this.mobile_no = mobile_no; }

    public String getFirebaseId() { return firebaseId; }
    public void setFirebaseId(String firebaseId) { this.firebaseId = firebaseId; }

    public String getProfilePhoto() { return profilePhoto; }
    public void setProfilePhoto(String profilePhoto) { this.profilePhoto = profilePhoto; }

    public boolean getSeen() { return seen; }
    public void setSeen(boolean seen) { this.seen = seen; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }

    /** "lat,lng" of a driver's last position. */
    public String getLatLng() { return latLng; }
    public void setLatLng(String latLng) { this.latLng = latLng; }

    public double getLocationLat() { return locationLat; }
    public void setLocationLat(double locationLat) { this.locationLat = locationLat; }

    public double getLocationLng() { return locationLng; }
    public void setLocationLng(double locationLng) { this.locationLng = locationLng; }
}
