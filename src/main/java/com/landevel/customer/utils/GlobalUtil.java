/*
 * Collects static helpers used across the app: a connectivity check, keyboard hiding, date parsing
 * and reformatting, MIME type lookup, device naming, a white-text Snackbar, screen metrics,
 * HMAC-SHA256 hex hashing, timestamp strings and transaction numbers. It also holds user-facing
 * message and onboarding text. The methods keep no state between calls, and each one builds its
 * own SimpleDateFormat or Mac, so no formatter is shared across threads. getMimeType is the only
 * instance method.
 */
package com.landevel.customer.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.landevel.customer.R;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class GlobalUtil {
    /**
     * Account-status and ride-progress message text. These fields are not final, so any code may
     * reassign them at runtime.
     */
    public static String limitExceededMessage ="Your limit has been exceeded. Please pay your limit to take rides" ;
    public static String maintainenceMessage  = "App is under maintenance";
    public static String activeMessage        = "Your account is inactive. Please contact with administration";
    public static String approvedMessage      = "Your account is not Approved. Please contact with administration";
    public static String rideAcceptedMessage  = "Your ride request is accepted";
    public static String tripStartedMessage   = "Your trip is in progress";
    public static String onTheWayMessage      = "Your ride is on the way";
    public static String driverArrivedMessage = "Your ride has arrived";
    public static String billPaidMessage      = "Thanks for choosing Example Transit. You paid the amount of" ;
    public static String billPaidWalletMessage      = "Thanks for choosing Example Transit. Your fare was paid by your wallet" ;
/**
 * Uses the same API split as ConnectivityMonitor.isConnected, since M is the last level before N.
 * From N on, it only checks that an active network exists and does not look at its capabilities or
 * transports.
 */
public static boolean isOnline (Context context){
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.M){
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();

    }else {
    Network network  =  connectivityManager.getActiveNetwork();
    if (network==null){
            return  false;
    }else{
      return  true;
    }
    }
}


    /**
     * Uses the view's window token, so the view must be attached to a window. HIDE_NOT_ALWAYS
     * leaves a keyboard that the user opened explicitly.
     */
    public static void hideKeyboard(Context ctx, View view) {
        InputMethodManager inputManager = (InputMethodManager) ctx
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * A stored value containing "T" is parsed with a 12-hour hh pattern and rewritten as
     * MM-dd-yyyy; for example, a value with date part yyyy-05-17 becomes 05-17-yyyy. A value that
     * fails to parse gives an empty string. A value without "T" is returned unchanged.
     */
    public static String getBirthDate(){
        String date ="";
        if (RidemsPreferences.getUserDoB().contains("T")){

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault());

            Date d;
            try {

                d = sdf.parse(RidemsPreferences.getUserDoB());

                if (d!=null){
                    date = sdf1.format(d);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return date;

        }
        else {
            return RidemsPreferences.getUserDoB();

        }

    }

    /**
     * Turns the yyyy-MM-dd'T'hh:mm:ss input into a full month name in the default locale, then day
     * and year. parse reads from the start and ignores any trailing text, such as fractional
     * seconds. Unparsable input returns an empty string.
     */
    public static String formatDate(String stringDate){


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
        String date="";
        Date d;
        try {

            d = sdf.parse(stringDate);
            if (d!=null){
                date = sdf1.format(d);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return date;
    }
    /**
     * The input uses 24-hour HH, while the output uses 12-hour hh with an AM/PM marker; for
     * example, a time of 14:05 comes out as 02:05 PM.
     */
    public static String formatRideDate(String stringDate){


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());
        String date="";
        Date d;
        try {

            d = sdf.parse(stringDate);
            if (d!=null){
                date = sdf1.format(d);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return date;
    }
    /**
     * Same conversion as formatRideDate, but with no comma after the day.
     */
    public static String formatNotDate(String stringDate){


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.getDefault());
        String date="";
        Date d;
        try {

            d = sdf.parse(stringDate);
            if (d!=null){
                date = sdf1.format(d);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return date;
    }

    /**
     * Content URIs take their type from the ContentResolver. Any other URI uses the text after the
     * last dot of fileName, lowercased, so "Photo.JPG" looks up "jpg". A name without a dot is
     * looked up whole.
     */
    public String getMimeType(Uri uri, Context context, String fileName){

        String mimeType = null;


        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {

            ContentResolver cr = context.getContentResolver();

            mimeType = cr.getType(uri);

        } else {

            String[] strArray = fileName.split("\\.");

            String fileExtension = strArray[strArray.length - 1];


            MimeTypeMap mime = MimeTypeMap.getSingleton();
            MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = mime.getMimeTypeFromExtension(fileExtension.toLowerCase());

        }

        return mimeType;

    }

    /**
     * Returns MODEL alone when it already starts with MANUFACTURER, so the maker is not repeated.
     * The comparison is case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }
    /**
     * Shows for LENGTH_LONG, with the text view found by the material snackbar_text id recolored
     * white.
     */
    public static void showSnackbar(View view, String message) {
        Snackbar snackBar=  Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View group =snackBar.getView();
        TextView textView = group.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        snackBar.show();
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    /**
     * heightPixels is an int in pixels, widened to float here.
     */
    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    public static String onBoardTitleOne     = "Confirm Your Driver";
    public static String onBoardMessageOne     = "Huge driver network let you find comfortable, safe and cheap ride";
    public static String onBoardTitleTwo     = "Request Ride";
    public static String onBoardMessageTwo     = "Request a ride according to your need and driver will pick you up";
    public static String onBoardTitleThree     = "Track Your Ride";
    public static String onBoardMessageThree     = "Know your driver in advance and be able to view current location in real time on map";
    /**
     * Encodes key and data as UTF-8, computes HMAC-SHA256 over them and returns the 32-byte result
     * as 64 lowercase hex characters. It returns null when anything in that chain throws,
     * including a null key or data.
     */
    public static String generateHashWithHmac256(String data, String key) {

        try
        {
            byte[]	hash = hmac("HmacSHA256", key.getBytes(StandardCharsets.UTF_8), data.getBytes(StandardCharsets.UTF_8));
            return bytesToHex(hash);
        }
        catch (Exception e) {
            e.printStackTrace();

        }
  return null;
    }
    /**
     * A new Mac is created and initialized on each call, so no instance is shared between callers.
     */
    private static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException
    {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));

        return mac.doFinal(message);
    }

    /**
     * Masking with 0xFF turns the signed byte into 0 to 255 before splitting it into high and low
     * nibbles; for example, byte -1 becomes 255 and yields "ff", and 0x0A yields "0a".
     */
    private static String bytesToHex(byte[] hash)
    {
        char[] hexArray = "0123456789abcdef".toCharArray();
        char[] hexChars = new char[hash.length * 2];
        for ( int j = 0; j < hash.length; j++ ) {
            int v = hash[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Fourteen digits of local time, year down to seconds, with 24-hour hours.
     */
    public static String getDateTime(){
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }
    public static String getDateAfterTwoDays(){
        Calendar calendar = Calendar.getInstance();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        // Adding to DAY_OF_YEAR rolls over into the next month or year when needed.
        calendar.add(Calendar.DAY_OF_YEAR, 2);
        String expiryDate = sdf.format(new Date(calendar.getTimeInMillis()));
        return expiryDate;
    }

    /**
     * Builds "T", then the 14-digit local timestamp, then one digit from nextInt(9), which is 0 to
     * 8 because the bound is exclusive, giving 16 characters in all.
     */
    public  static String generateTxnNumber() {
        StringBuilder transactionId = new StringBuilder();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String currentDateandTime = sdf.format(new Date());
        transactionId.append("T").append(currentDateandTime);
        Random rand = new Random();
        transactionId.append(rand.nextInt(9));
        return transactionId.toString();

    }

}
