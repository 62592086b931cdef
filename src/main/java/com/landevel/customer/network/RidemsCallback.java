package com.landevel.customer.network;

import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calls onSuccess only with a non-null body; everything else ends in onError.
 */
public abstract class RidemsCallback<T extends Responses.CommonResponse> implements Callback<T> {
    private static final String TAG = RidemsCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            // Passes the real HTTP status, unlike the synthetic codes from onFailure.
            onError(new Throwable("no response"), response.code());
            return;
        }
        T body = response.body();
        if (body == null) {
            // An empty body is routed through onFailure, where a plain Throwable maps to 504.
            onFailure(call, new Throwable("no response"));
            return;
        }
        onSuccess(body);
    }

    public abstract void onSuccess(T resp);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d(TAG, "onError: code: " + t.getLocalizedMessage() + " message: " + t.getMessage());
        // UnknownHostException extends IOException, so it must be tested first: 502, then 503.
        if (t instanceof UnknownHostException) onError(
                new Throwable("Unable to connect to server"),
                502
        ); else if (t instanceof IOException) onError(
                new Throwable("No Internet Connection"),
                503
        ); else onError(new Throwable("Unable to connect"), 504);
    }

    public void onError(Throwable t, int errorCode) {
        Log.d(TAG, "onError: code: " + errorCode + " message: " + t.getMessage());
    }
}
