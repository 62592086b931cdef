package com.landevel.customer.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowConnectivityManager;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkConnectionInterceptorTest {

    @Test
    public void stopsRequestsOnlyWhileTheDeviceIsOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The request ends in an interceptor that answers at once, so no socket is opened.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new NetworkConnectionInterceptor(context))
                .addInterceptor(chain -> new Response.Builder().request(chain.request())
                        .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, "")).build())
                .build();
        Request request = new Request.Builder().url("http://127.0.0.1/api/").build();

        assertEquals(200, client.newCall(request).execute().code());

        ShadowConnectivityManager connectivity =
                Shadow.extract(context.getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(null);

        NoConnectivityException offline = assertThrows(NoConnectivityException.class,
                () -> client.newCall(request).execute());
        assertEquals("No Internet Connection", offline.getMessage());
    }
}
