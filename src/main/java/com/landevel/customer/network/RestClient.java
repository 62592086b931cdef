/*
 * Builds and caches one Retrofit implementation of IRestClient per remote service, each created on
 * its first request and then reused for the life of the process. Most getters assemble an
 * OkHttpClient, some with a connectivity interceptor built from the given Context and a logging
 * interceptor set to NONE. Each then points Retrofit at a base URL passed through url(), attaches
 * a Gson converter and creates the interface. The ridems.serverUrl system property, when set,
 * sends every client to one server while keeping each service's path.
 */
package com.landevel.customer.network;

import android.content.Context;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    /**
     * Each field caches one client; it stays null until its getter first runs, after which every
     * call returns the same instance.
     */
    private static IRestClient iRestClientBase;
    private static IRestClient iRestClientBaseNoContext;
    private static IRestClient iRestClientSecondBase;
    private static IRestClient iDirectionClient;
    private static IRestClient iDistanceClient;
    private static IRestClient iGeocodingClient;
    private static IRestClient iReverseGeocodingClient;
    private static IRestClient iNotificationClient;
    private static IRestClient iPaymentClient;
    private static IRestClient iPolygonClient;



    /**
     * Getters that use these fields still route them through url(), so the system property
     * overrides them as well.
     */
    private static String BASE_PAYMENT_URL = "https://sandbox.jazzcash.com.pk/ApplicationAPI/API/";
    private static String BASE_GEOCODING_URL = "https://maps.googleapis.com/maps/api/geocode/";
    private static String BASE_DISTANCE_URL = "https://maps.googleapis.com/maps/api/distancematrix/";
    private static String BASE_REVERSE_GEOCODING_URL = "https://nominatim.openstreetmap.org/";

    /** The ridems.serverUrl system property, read once; when set, every base URL points there. */
    private static final String SERVER_URL = System.getProperty("ridems.serverUrl");

    /** Replaces the scheme, host and port of baseUrl with SERVER_URL and keeps its path. */
    static String url(String baseUrl) {
        // Example: for the geocode base URL the raw path /maps/api/geocode/ is appended to the
        // property value with its trailing slashes stripped, so a property ending in host:8080/
        // yields host:8080/maps/api/geocode/; the path's own trailing slash survives, as
        // Retrofit's baseUrl needs, while any query in baseUrl is not carried over.
        return SERVER_URL == null ? baseUrl : SERVER_URL.replaceAll("/+$", "") + URI.create(baseUrl).getRawPath();
    }

    /**
     * Cached apart from the Context overload, so a call without a context never leaves the
     * connectivity interceptor off the client that the Context callers share.
     */
    public static IRestClient getBaseClient() {
        // Built without the connectivity interceptor, since no Context is available, but with the
        // same five-second connect timeout and base URL as the Context overload.
        if (iRestClientBaseNoContext == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // Level NONE makes the logging interceptor log nothing; raising it would print
            // requests and responses.
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(interceptor)
                    .build();
            iRestClientBaseNoContext = new Retrofit
                    .Builder()
                    .baseUrl(url("https://content.backend.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iRestClientBaseNoContext;
    }

    public static IRestClient getBaseClient(Context context) {
        // Only the first call's Context is used; later calls return the cached client and ignore
        // their argument, so the interceptor keeps that first Context.
        if (iRestClientBase == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // Interceptors run in the order added, so the connectivity check runs before the
            // logging interceptor sees the request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .addInterceptor(interceptor)
                    .build();
            iRestClientBase = new Retrofit
                    .Builder()
                    .baseUrl(url("https://content.backend.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iRestClientBase;
    }

    /**
     * Same setup as getBaseClient(Context) but against the second content host, cached separately
     * in iRestClientSecondBase.
     */
    public static IRestClient getBaseSecondClient(Context context) {
        if (iRestClientSecondBase == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .addInterceptor(interceptor)
                    .build();
            iRestClientSecondBase = new Retrofit
                    .Builder()
                    .baseUrl(url("https://content2.backend.example/api/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iRestClientSecondBase;
    }

    /**
     * Takes no Context, so its client has no connectivity interceptor and uses OkHttp's default
     * timeouts.
     */
    public static IRestClient getPolygonClient() {
        if (iPolygonClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();
            iPolygonClient = new Retrofit
                    .Builder()
                    .baseUrl(url("http://polygons.openstreetmap.fr/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iPolygonClient;
    }

    /**
     * Keeps the connectivity interceptor but not the five-second connect timeout of the base
     * clients, so OkHttp's default applies.
     */
    public static IRestClient getDirectionClient(Context context) {
        if (iDirectionClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .addInterceptor(interceptor)
                    .build();
            iDirectionClient = new Retrofit
                    .Builder()
                    .baseUrl(url("https://maps.googleapis.com/maps/api/directions/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iDirectionClient;
    }

    /**
     * No Context and no connectivity check; the base URL comes from BASE_DISTANCE_URL.
     */
    public static IRestClient getDistanceClient() {
        if (iDistanceClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient
                    .Builder()
                    .addInterceptor(interceptor)
                    .build();
            iDistanceClient = new Retrofit
                    .Builder()
                    .baseUrl(url(BASE_DISTANCE_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iDistanceClient;
    }

    /**
     * Cached like the others, so the Context given on the first call is the one its interceptor
     * keeps.
     */
    public static IRestClient getNotificationClient(Context context) {
        if (iNotificationClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient
                    .Builder()
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .addInterceptor(interceptor)
                    .build();
            iNotificationClient = new Retrofit
                    .Builder()
                    .baseUrl(url("https://fcm.googleapis.com/fcm/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iNotificationClient;
    }

    /**
     * Built from BASE_GEOCODING_URL, with the connectivity interceptor as its only interceptor.
     */
    public static IRestClient getReverseGeoCodingClient(Context context) {
        if (iReverseGeocodingClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient client = new OkHttpClient
                    .Builder()
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .build();
            iReverseGeocodingClient = new Retrofit
                    .Builder()
                    .baseUrl(url(BASE_GEOCODING_URL))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iReverseGeocodingClient;
    }

    public static IRestClient getGeoCodingClient() {
        if (iGeocodingClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // No client is given to this Builder, so Retrofit creates its own default OkHttpClient
            // with no interceptors; the base URL comes from BASE_REVERSE_GEOCODING_URL.
            iGeocodingClient = new Retrofit
                    .Builder()
                    .baseUrl(url(BASE_REVERSE_GEOCODING_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iGeocodingClient;
    }

    public static IRestClient getPaymentClient() {
        if (iPaymentClient == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            // As with the geocoding client, Retrofit supplies a default OkHttpClient here, so
            // payment calls get no connectivity check and no custom timeout.
            iPaymentClient = new Retrofit
                    .Builder()
                    .baseUrl(url(BASE_PAYMENT_URL))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(IRestClient.class);
        }
        return iPaymentClient;
    }
}
