/*
 * Receives push messages for the customer app and keeps the device's push token in step with the
 * user record. onNewToken saves each new token locally and, for a logged-in user, writes it into
 * every user node whose mobile_no matches the saved phone. onMessageReceived reads the data map,
 * may post a system notification when a source value and a notification payload are both present,
 * and then branches on the acceptReject value. "paid" posts a bill notification, "chat" broadcasts
 * to in-app receivers, and any other value is handled as a ride update. The fields hold the last
 * message's values and are overwritten on each call.
 */
package com.landevel.customer.firebase;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.landevel.customer.model.User;
import com.landevel.customer.utils.GlobalUtil;
import com.landevel.customer.utils.NotificationUtils;
import com.landevel.customer.utils.RidemsPreferences;

import java.util.Map;

public class RidemsFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = com.landevel.customer.firebase.RidemsFirebaseMessagingService.class.getSimpleName();
    private String rideId, name, phoneNo, firebaseToken;
    private String acceptReject, totalFare;
    private String cancel;
    /**
     * Holds the data value under "acceptReject"; onMessageReceived uses it to choose its branch.
     */
    private String event;
    private String driverKey;
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    public void onNewToken(String firebaseToken) {
        Log.d(TAG, "Refreshed token: " + firebaseToken);
        // The token reaches the database only for a logged-in user, but it is saved to preferences
        // in every case.
        if (RidemsPreferences.isLogin())
            sendRegistrationToServer(firebaseToken);
        RidemsPreferences.setUserFirebaseId(firebaseToken);
    }

    /**
     * Finds user nodes whose mobile_no equals the phone saved in preferences. The single-value
     * listener fires once, and each matching child is read as a User, given the new token and
     * written back whole with setValue. No match means no write, and errors go to an empty
     * onCancelled.
     */
    private void sendRegistrationToServer(String token) {
        FirebaseDatabase.getInstance().getReference("users")
                .orderByChild("mobile_no")
                .equalTo(RidemsPreferences.getUserPhone())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                                User user = userSnapshot.getValue(User.class);
                                if (user != null) {
                                    user.setFirebaseId(token);
                                    userSnapshot.getRef().setValue(user);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            Log.d(TAG, "onMessageReceived:");
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        Log.d(TAG, "onMessageReceived:");
        // getData holds the key-value data payload; a missing key gives null.
        Map<String, String> map = remoteMessage.getData();
        event = map.get("acceptReject");
        rideId = map.get("rideId");
        totalFare = map.get("totalFare");
        String type = map.get("type");
        String source = map.get("source");

         // This check is separate from the branches below, so one message with both a source and a
         // notification payload can raise this notification and also a bill notification.
         if (source!=null && !source.equals("") && remoteMessage.getNotification() != null){
            NotificationUtils.createNotification(getApplicationContext(),
                    new Intent(),
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getNotification().getBody());
        }
        Log.d(TAG, "onMessageReceived: " + event);
        // Example: acceptReject "paid" with totalFare "250" gives the billPaidMessage text
        // followed by " PKR 250". A totalFare of "-1", or no totalFare, keeps the fixed wallet
        // message.
        if (event != null && event.equals("paid")) {
            Intent resultIntent = new Intent();

            Log.d(TAG, "onMessageReceived: " + map.get("totalFare"));
            String message = "Thanks for choosing Example Cabs. Your bill is paid from your wallet";
            if (map.get("totalFare") != null && !map.get("totalFare").equals("-1"))
                message = GlobalUtil.billPaidMessage + " PKR " + map.get("totalFare");
            NotificationUtils.createNotification(getApplicationContext(),
                    resultIntent,
                    "Bill Paid",
                    message);
        } else if (event != null && event.equals("chat")) {
            // Chat messages that arrive while the app is in the background are dropped with no
            // notification.
            if (!RidemsPreferences.isAppInBackground()) {
                Intent resultIntent = new Intent();
                resultIntent.setAction("com.futuresol.ridems.chatMessageReceiver");
                // setPackage limits delivery to receivers in this app's own package.
                resultIntent.setPackage(getPackageName());
                // In this branch the driverReached extra always carries the string "chat".
                resultIntent.putExtra("driverReached", event);
                if (totalFare != null && !totalFare.equals(""))
                    resultIntent.putExtra("totalFare", totalFare);
                if (rideId != null && !rideId.equals(""))
                    resultIntent.putExtra("rideId", rideId);
                sendBroadcast(resultIntent);
            }
        } else {
            name = map.get("name");
            phoneNo = map.get("phoneNo");
            firebaseToken = map.get("firebaseToken");
            acceptReject = map.get("acceptReject");
            driverKey = map.get("driverKey");
            rideId = map.get("rideId");
            // An empty data map skips the ride update entirely.
            if (map.size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                // In the background only the driver key is saved, and only when it is not null,
                // the text "null" or empty; nothing is broadcast.
                if (RidemsPreferences.isAppInBackground()) {
                    Log.d(TAG, "onMessageReceived: creating notification");
                    if(driverKey!=null &&!driverKey.equalsIgnoreCase("null") && !driverKey.equalsIgnoreCase(""))
                        RidemsPreferences.setDriverKey(driverKey);
                } else {
                    // In the foreground every ride field is forwarded, nulls included, to the
                    // rideAcceptRejectReceiver action.
                    Intent resultIntent = new Intent();
                    resultIntent.setAction("com.futuresol.ridems.rideAcceptRejectReceiver");
                    resultIntent.setPackage(getPackageName());

                    resultIntent.putExtra("name", name);
                    resultIntent.putExtra("phoneNo", phoneNo);
                    resultIntent.putExtra("firebaseToken", firebaseToken);
                    resultIntent.putExtra("acceptReject", acceptReject);
                    resultIntent.putExtra("driverKey", driverKey);
                    resultIntent.putExtra("rideId", rideId);
                    sendBroadcast(resultIntent);
                }
            }
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }
}
