package com.landevel.customer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.landevel.customer";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.18";
  public static final String BASE_URL = "https://backend.example/api/";
  public static final String BASE_URL_DIRECTION = "https://maps.googleapis.com/maps/api/directions/";
  public static final String BASE_URL_SECOND = "https://backend-second.example/api/";
  public static final String BASE_URL_NOTIFICATION = "https://fcm.googleapis.com/fcm/";
  public static final String DRIVER_LOCATIONS = "driver_locations";
  public static final String CHATS = "chats";
  public static final String DRIVERS = "drivers";
  public static final String USERS = "users";
  public static final String USER_LOCATIONS = "user_locations";
  public static final String SECRET_KEY = "YOUR_SECRET_KEY";
  public static final String MERCHANT_PASSWORD = "YOUR_MERCHANT_PASSWORD";
  public static final String MERCHANT_ID = "YOUR_MERCHANT_ID";
}
