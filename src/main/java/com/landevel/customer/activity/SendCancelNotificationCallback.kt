/*
 * Callback for the cancel-notification request: a failure first gets the base class's handling and
 * is then logged with its message, and a successful response body is ignored.
 */
package com.landevel.customer.activity

import android.util.Log
import com.landevel.customer.network.RidemsObjectCallback
import okhttp3.ResponseBody
import retrofit2.Call

class SendCancelNotificationCallback internal constructor() : RidemsObjectCallback<ResponseBody>() {
    override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
        super.onFailure(call, t)
        Log.d(MapActivity.TAG, "onFailure: " + t.message)
    }

    override fun onSuccess(resp: ResponseBody?) {}
}
