/*
 * Tracks the signed-in user's presence in two places: a REST backend and the Firebase
 * users/<phone> node. On creation it looks up the device's public IP and reports the user online,
 * and it flags the Firebase node online with a device description. When the ViewModel is cleared
 * it reports offline and writes a lastSeen text to Firebase. The location most recently passed to
 * setLocation is attached to every backend report.
 */
package com.landevel.customer

import android.os.Build
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.libraries.maps.model.LatLng
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.RidemsPreferences

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppViewModel : ViewModel() {

    /**
     * Read only when a presence report is built, so a report sent before the first setLocation
     * carries an empty location.
     */
    private var location = MutableLiveData<LatLng?>(null)

    /**
     * Reports the user online with the public IP, and marks users/<phone> online with a device
     * description. Nothing is written when no phone is stored.
     */
    init {
        // Asynchronous: the online report is sent from the callback, after init returns, so it can
        // include a location set in the meantime.
        getPublicIp()
        val appData =
            "Android ${Build.MODEL}, OS ${android.os.Build.VERSION.RELEASE}, App version 1.18"
        Log.d("ViewModel","make user online")
        RidemsPreferences.getUserPhone()?.let {
            FirebaseDatabase.getInstance().getReference("users")
                .child(it)
                .updateChildren(mutableMapOf("online" to true, "appData" to appData))
        }

    }


    /**
     * Uses LiveData.setValue, so this must be called on the main thread.
     */
    fun setLocation(latLng: LatLng?) {
        location.value = latLng
    }

    override fun onCleared() {
        Log.d("ViewModel","onCleared: make user offline")
        // No IP is passed here, so the offline report carries an empty ip.
        onlineOfflineUser(false)
        RidemsPreferences.getUserPhone()?.let {
            FirebaseDatabase.getInstance().getReference("users")
                .child(it)
                .updateChildren(
                    mutableMapOf(
                        "online" to false,
                        "lastSeen" to SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(
                            Date()
                        )
                    )
                )
        }

        // Called last, after both offline writes have been queued.
        super.onCleared()
    }

    private fun getPublicIp() {
        RestClient.getBaseClient().getPublicIp("https://api.ipify.org/?format=json")
            .enqueue(object : RidemsObjectCallback<Responses.IpResp>() {
                override fun onSuccess(resp: Responses.IpResp?) {
                    // A successful call with a null body sends no online report at all.
                    resp?.let {
                        onlineOfflineUser(true, resp.ip)
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // On failure the user is still reported online, just with an empty IP.
                    onlineOfflineUser(true)
                }
            })
    }

    /**
     * Sends device name, Firebase id, OS release, platform, IP, user id, location as "lat,lng" or
     * "", a fixed "true" flag and online as "true"/"false"; the reply is ignored.
     */
    private fun onlineOfflineUser(online: Boolean, ip: String = "") {
        RestClient.getBaseClient().onlineOfflineUser(
            Build.MANUFACTURER + " " + Build.MODEL, RidemsPreferences.getUserFirebaseId(),
            android.os.Build.VERSION.RELEASE, "android", ip, RidemsPreferences.getUserId(),
            location.value?.let {
                "${location.value?.latitude},${location.value?.longitude}"
            } ?: "", "true", online.toString()
        ).enqueue(object : RidemsObjectCallback<Responses.OnlineOfflineResp>() {
            override fun onSuccess(resp: Responses.OnlineOfflineResp?) {
            }

        })

    }
}
