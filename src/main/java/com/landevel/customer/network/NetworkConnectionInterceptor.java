package com.landevel.customer.network;

import android.content.Context;

import com.landevel.customer.utils.ConnectivityMonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Fails a request at once with NoConnectivityException when the device has no network, instead
 * of waiting for the connection to time out.
 */
public class NetworkConnectionInterceptor implements Interceptor {
    private final Context context;

    public NetworkConnectionInterceptor(Context context) {
        // The application context, so a cached client does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (!ConnectivityMonitor.isConnected(context)) {
            throw new NoConnectivityException();
        }
        return chain.proceed(chain.request());
    }
}
