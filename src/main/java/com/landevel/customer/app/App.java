/*
 * Sets up the process on launch by loading preferences, applying the app language and tracking
 * whether the app is in the foreground. The language is Urdu when the stored preference says so,
 * and otherwise it follows the system locale. Registered with ProcessLifecycleOwner, the class
 * receives process-wide lifecycle events and stores a background flag in RidemsPreferences.
 */
package com.landevel.customer.app;

import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDexApplication;

import com.google.firebase.database.FirebaseDatabase;
import com.landevel.customer.utils.RidemsPreferences;
import com.yariksoffice.lingver.Lingver;

import java.util.Locale;

public class App extends MultiDexApplication implements LifecycleObserver {
    static {
        // Lets AppCompat load vector drawables from resources; runs once when the class loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the language check and the lifecycle callbacks, which read and write
        // RidemsPreferences.
        RidemsPreferences.getPreferences(getApplicationContext());
        Lingver.init(this, Locale.getDefault());
        if (RidemsPreferences.isLangUrdu()) {
            Lingver.getInstance().setLocale(getApplicationContext(), "ur");
        } else {
            Lingver.getInstance().setFollowSystemLocale(getApplicationContext());
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onAppBackGrounded() {
        Log.d("RidemsApp", "onAppBackGrounded: onPause");
        // Pause and stop both set the flag to true; start and resume both set it to false.
        RidemsPreferences.setAppInBackground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppStop() {
        Log.d("RidemsApp", "onAppBackGrounded: onStop");
        RidemsPreferences.setAppInBackground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeGrounded() {
        Log.d("RidemsApp", "onAppBackGrounded: onStop");
        RidemsPreferences.setAppInBackground(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onAppResume() {
        Log.d("RidemsApp", "onAppBackGrounded: onStop");
        RidemsPreferences.setAppInBackground(false);
    }

    private void setOnlineStatus(boolean value){
        // Writes the boolean to users/<phone>/online in the Firebase Realtime Database, using the
        // stored phone as the key.
        FirebaseDatabase.getInstance().getReference()
                .child("users")
                .child(RidemsPreferences.getUserPhone())
                .child("online").setValue(value);
    }
}
