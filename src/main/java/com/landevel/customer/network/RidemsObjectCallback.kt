package com.landevel.customer.network

import android.util.Log
import java.io.IOException
import java.net.UnknownHostException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Same flow as RidemsCallback, but T is unbounded and onError carries no code.
 */
abstract class RidemsObjectCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T?>, response: Response<T?>) {
        if (!response.isSuccessful) {
            onError(Throwable("No response"))
            return
        }
        val body = response.body()
        if (body == null) {
            onError(Throwable("Null response"))
            return
        }
        onSuccess(body)
    }

    /**
     * Always receives a non-null body, though the parameter is nullable.
     */
    abstract fun onSuccess(resp: T?)

    override fun onFailure(call: Call<T?>, t: Throwable) {
        // UnknownHostException is checked before its parent IOException to keep its message.
        if (t is UnknownHostException) onError(Throwable("Unable to connect to server")) else if (t is IOException) onError(
            Throwable("No Internet Connection")
        ) else onError(Throwable("Unable to connect"))
    }

    open fun onError(t: Throwable) {
        Log.e(TAG, "onError: ", t)
    }

    companion object {
        private val TAG = RidemsObjectCallback::class.java.simpleName
    }
}
