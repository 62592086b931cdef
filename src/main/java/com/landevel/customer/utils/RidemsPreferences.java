package com.landevel.customer.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved state: the signed-in customer, the language, the app mode and the ride
 * choices. One SharedPreferences file, opened once by App.onCreate through getPreferences.
 */
public class RidemsPreferences {
    private static final String PREFS_NAME = "ridems_preferences";
    public static final String KEY_TOTAL_FARE = "totalFare";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_USER_APPROVED = "userApproved";
    private static final String KEY_LIMIT_EXCEEDED = "limitExceeded";
    private static final String KEY_TEST_MODE = "testMode";
    private static final String KEY_LANG_URDU = "langUrdu";
    private static final String KEY_APP_IN_BACKGROUND = "appInBackground";
    private static final String KEY_USE_WALLET = "useWallet";
    private static final String KEY_ON_BOARDING_COMPLETED = "onBoardingCompleted";
    private static final String KEY_ON_MAINTENANCE = "onMaintenance";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_USER_PHONE = "userPhone";
    private static final String KEY_USER_PHOTO = "userPhoto";
    private static final String KEY_USER_KEY = "userKey";
    private static final String KEY_USER_DOB = "userDoB";
    private static final String KEY_USER_EMAIL = "userEmail";
    private static final String KEY_USER_GENDER = "userGender";
    private static final String KEY_USER_INVITATION_CODE = "userInvitationCode";
    private static final String KEY_USER_FIREBASE_ID = "userFirebaseId";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_APPROVE_MESSAGE = "approveMessage";
    private static final String KEY_DRIVER_KEY = "driverKey";
    private static final String KEY_SELECTED_RIDE_CATEGORY = "selectedRideCategory";

    private static SharedPreferences preferences;

    public static SharedPreferences getPreferences(Context context) {
        if (preferences == null) {
            preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /** Wipes everything saved: the customer is signed out. */
    public static void clear() {
        preferences.edit().clear().apply();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        return preferences.getString(key, null);
    }

    private static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private static boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public static boolean isLogin() { return getBoolean(KEY_LOGIN); }
    public static void setLogin(boolean value) { putBoolean(KEY_LOGIN, value); }

    public static boolean isUserApproved() { return getBoolean(KEY_USER_APPROVED); }
    public static void setUserApproved(boolean value) { putBoolean(KEY_USER_APPROVED, value); }

    public static boolean isLimitExceeded() { return getBoolean(KEY_LIMIT_EXCEEDED); }
    public static void setLimitExceeded(boolean value) { putBoolean(KEY_LIMIT_EXCEEDED, value); }

    public static boolean isTestMode() { return getBoolean(KEY_TEST_MODE); }
    public static void setTestMode(boolean value) { putBoolean(KEY_TEST_MODE, value); }

    public static boolean isLangUrdu() { return getBoolean(KEY_LANG_URDU); }
    public static void setLangUrdu(boolean value) { putBoolean(KEY_LANG_URDU, value); }

    public static boolean isAppInBackground() { return getBoolean(KEY_APP_IN_BACKGROUND); }
    public static void setAppInBackground(boolean value) { putBoolean(KEY_APP_IN_BACKGROUND, value); }

    public static boolean useWallet() { return getBoolean(KEY_USE_WALLET); }
    public static void setUseWallet(boolean value) { putBoolean(KEY_USE_WALLET, value); }

    public static boolean getOnBoardingCompleted() { return getBoolean(KEY_ON_BOARDING_COMPLETED); }
    public static void setOnBoardingCompleted(boolean value) { putBoolean(KEY_ON_BOARDING_COMPLETED, value); }

    public static boolean isOnMaintenace() { return getBoolean(KEY_ON_MAINTENANCE); }

    public static String getUserId() { return getString(KEY_USER_ID); }
    public static void setUserId(String value) { putString(KEY_USER_ID, value); }

    public static String getUserName() { return getString(KEY_USER_NAME); }
    public static void setUserName(String value) { putString(KEY_USER_NAME, value); }

    public static String getUserPhone() { return getString(KEY_USER_PHONE); }
    public static void setUserPhone(String value) { putString(KEY_USER_PHONE, value); }

    public static String getUserPhoto() { return getString(KEY_USER_PHOTO); }
    public static void setUserPhoto(String value) { putString(KEY_USER_PHOTO, value); }

    public static String getUserKey() { return getString(KEY_USER_KEY); }
    public static void setUserKey(String value) { putString(KEY_USER_KEY, value); }

    public static String getUserDoB() { return getString(KEY_USER_DOB); }
    public static void setUserDoB(String value) { putString(KEY_USER_DOB, value); }

    public static String getUserEmail() { return getString(KEY_USER_EMAIL); }
    public static void setUserEmail(String value) { putString(KEY_USER_EMAIL, value); }

    public static String getUserGender() { return getString(KEY_USER_GENDER); }
    public static void setUserGender(String value) { putString(KEY_USER_GENDER, value); }

    public static String getUserInvitationCode() { return getString(KEY_USER_INVITATION_CODE); }
    public static void setUserInvitationCode(String value) { putString(KEY_USER_INVITATION_CODE, value); }

    public static String getUserFirebaseId() { return getString(KEY_USER_FIREBASE_ID); }
    public static void setUserFirebaseId(String value) { putString(KEY_USER_FIREBASE_ID, value); }

    public static String getMessage() { return getString(KEY_MESSAGE); }
    public static void setMessage(String value) { putString(KEY_MESSAGE, value); }

    public static void setApproveMessage(String value) { putString(KEY_APPROVE_MESSAGE, value); }

    public static void setDriverKey(String value) { putString(KEY_DRIVER_KEY, value); }

    public static int getSelectedRideCategory() { return preferences.getInt(KEY_SELECTED_RIDE_CATEGORY, 0); }
    public static void setSelectedRideCategory(int value) {
        preferences.edit().putInt(KEY_SELECTED_RIDE_CATEGORY, value).apply();
    }
}
