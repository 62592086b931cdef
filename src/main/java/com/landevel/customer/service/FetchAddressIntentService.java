/*
 * Turns a LatLng sent in an intent into a readable address on the IntentService worker thread,
 * then replies through a ResultReceiver taken from the same intent. onHandleIntent reads both
 * extras and asks the platform Geocoder for one address. It ends in deliverResultToReceiver with
 * either SUCCESS_RESULT and the joined address lines, or FAILURE_RESULT and an error text under
 * RESULT_DATA_KEY.
 */
package com.landevel.customer.service;

import static com.landevel.customer.utils.Constant.FAILURE_RESULT;
import static com.landevel.customer.utils.Constant.LOCATION_DATA_EXTRA;
import static com.landevel.customer.utils.Constant.RECEIVER;
import static com.landevel.customer.utils.Constant.RESULT_DATA_KEY;
import static com.landevel.customer.utils.Constant.SUCCESS_RESULT;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.libraries.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FetchAddressIntentService extends IntentService {
   /**
    * Set from the RECEIVER extra for each intent before any reply; deliverResultToReceiver sends
    * to whatever this holds at that moment.
    */
   ResultReceiver receiver;

    public FetchAddressIntentService() {

        // IntentService uses this name for its worker thread.
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        String errorMessage = "";

        // Without a location extra the method returns before the receiver is read, so the caller
        // gets no reply at all.
        if (intent.getParcelableExtra(LOCATION_DATA_EXTRA) == null) return;

        // The default locale makes the address lines come back in the device's language.
        Geocoder geocoder = new Geocoder(
                this, Locale.getDefault());

        LatLng location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        if (location == null) return;

                      receiver = intent.getParcelableExtra(
                RECEIVER);

        // Stays null when getFromLocation throws an IOException, which sends the flow into the
        // failure branch below; invalid coordinates are answered in their catch.
        List<Address> addresses = null;

        try {
            addresses = geocoder.getFromLocation(
                    location.latitude, location.longitude, 1);
        }catch (IOException ioException) {
            errorMessage = "Service not available";
            Log.e("TAG", "onHandleIntent: " + errorMessage, ioException);
        }catch (IllegalArgumentException illegalArgumentException) {
            Log.e("TAG", "invalid latlong used. "
                    + "Latitude = " + location.latitude
                    + ", Longitude = "
                    + location.longitude, illegalArgumentException);
            deliverResultToReceiver(FAILURE_RESULT, "No address found");
            errorMessage = "invalid latlong used";
            return;
        }

        // Reached with null after an IOException, which keeps its own text, or with an empty list
        // when no address matched, which then gets the "no address found" text.
        if (addresses == null || addresses.size()==0){

            if (errorMessage.isEmpty()) {
                errorMessage = "no address found";
                Log.e("TAG", errorMessage);
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
        }
       else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();
            // The bound is inclusive because getMaxAddressLineIndex is the last index, not a
            // count. It is -1 when the address has no lines, so the loop is skipped and an empty
            // string is sent as a success.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++){
                addressFragments.add(address.getAddressLine(i));
                Log.d("TAG", "onHandleIntent: premisis = "+address.getPremises());
                Log.d("TAG", "onHandleIntent: thoroughfair = "+address.getThoroughfare());
                Log.d("TAG", "onHandleIntent: sublocality = "+address.getSubLocality());
                Log.d("TAG", "onHandleIntent: locality = "+address.getLocality());
                Log.d("TAG", "onHandleIntent: admin = "+address.getAdminArea());
                Log.d("TAG", "onHandleIntent: subAdmin = "+address.getSubAdminArea());
                Log.d("TAG", "onHandleIntent: feature = "+address.getFeatureName());
                Log.d("TAG", "onHandleIntent: "+i+" = "+address.getAddressLine(i));

            }
            Log.i("TAG", "result found " + TextUtils.join(" ", addressFragments)
            );


            deliverResultToReceiver(SUCCESS_RESULT,TextUtils.join(" ", addressFragments));
        }

    }

    /**
     * Puts the message under RESULT_DATA_KEY and sends it with the code, which is 0 for success or
     * 1 for failure as set in Constant.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
