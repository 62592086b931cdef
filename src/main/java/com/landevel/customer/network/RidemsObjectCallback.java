package com.landevel.customer.network;

import android.util.Log;

import java.io.IOException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Same flow as RidemsCallback, but T is unbounded and onError carries no code.
 */
public abstract class RidemsObjectCallback<T> implements Callback<T> {
    private static final String TAG = RidemsObjectCallback.class.getSimpleName();

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            onError(new Throwable("No response"));
            return;
        }
        T body = response.body();
        if (body == null) {
            onError(new Throwable("Null response"));
            return;
        }
        onSuccess(body);
    }

    /**
     * Always receives a non-null body.
     */
    public abstract void onSuccess(T resp);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // UnknownHostException is checked before its parent IOException to keep its message.
        if (t instanceof UnknownHostException) onError(new Throwable("Unable to connect to server")); else if (t instanceof IOException) onError(
                new Throwable("No Internet Connection")
        ); else onError(new Throwable("Unable to connect"));
    }

    public void onError(Throwable t) {
        Log.e(TAG, "onError: ", t);
    }
}
