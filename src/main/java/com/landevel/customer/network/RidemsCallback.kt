package com.landevel.customer.network

import android.util.Log
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Calls onSuccess only with a non-null body; everything else ends in onError.
 */
abstract class RidemsCallback<T>() : Callback<T> where T : Responses.CommonResponse {
    override fun onResponse(call: Call<T?>, response: Response<T?>) {
        if (!response.isSuccessful) {
            // Passes the real HTTP status, unlike the synthetic codes from onFailure.
            onError(Throwable("no response"), response.code())
            return
        }
        val body = response.body()
        if (body == null) {
            // An empty body is routed through onFailure, where a plain Throwable maps to 504.
            onFailure(call, Throwable("no response"))
            return
        }
        onSuccess(body)
    }

    abstract fun onSuccess(resp: T)

    override fun onFailure(call: Call<T?>, t: Throwable) {
        Log.d(
            TAG,
            "onError: code: " + t.localizedMessage + " message: " + t.message
        )
        // UnknownHostException extends IOException, so it must be tested first: 502, then 503.
        if (t is UnknownHostException) onError(
            Throwable("Unable to connect to server"),
            502
        ) else if (t is IOException) onError(
            Throwable("No Internet Connection"),
            503
        ) else onError(Throwable("Unable to connect"), 504)
    }

    open fun onError(t: Throwable, errorCode: Int) {
        Log.d(
            TAG,
            "onError: code: $errorCode message: ${t.message}"
        )
    }

    companion object {
        private val TAG = RidemsCallback::class.java.simpleName
    }

}
