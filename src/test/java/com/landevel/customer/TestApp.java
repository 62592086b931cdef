package com.landevel.customer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.landevel.backend.BackendServer;
import com.landevel.customer.network.IRestClient;
import com.landevel.customer.network.RestClient;
import com.landevel.customer.utils.RidemsPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app's process as Android does before its screens run: the content providers that
 * the manifest declares (Robolectric creates the Application but not these), and the backend
 * stand-in, one server per test JVM, which the app reaches through the ridems.serverUrl setting
 * (RestClient reads it once).
 */
public final class TestApp {
    /** Set by a test to have the payment service answer paid; only the tests do this. */
    public static boolean paymentPaid;
    private static BackendServer server;

    private TestApp() {
    }

    /**
     * Installs the manifest's content providers into the current Application, wipes what earlier
     * tests saved in the preferences, and returns the backend.
     */
    public static BackendServer start() {
        repliesOnMainThread();
        Application app = RuntimeEnvironment.getApplication();
        RidemsPreferences.getPreferences(app);
        RidemsPreferences.clear();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return backend();
    }

    public static synchronized BackendServer backend() {
        if (server == null) {
            try {
                server = new BackendServer() {
                    @Override
                    protected JsonObject payment(String operation, JsonObject request) {
                        if (!paymentPaid) {
                            return super.payment(operation, request);
                        }
                        JsonObject paid = new JsonObject();
                        paid.addProperty("responseCode", "000");
                        paid.addProperty("responseMessage", "Paid");
                        return paid;
                    }
                }.start();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("ridems.serverUrl", server.url());
        }
        return server;
    }

    /**
     * On a phone Retrofit hands replies to the main thread; it tells a phone by java.vm.name, once
     * per class loader, so that name is shown to it while its Platform class is set up.
     */
    private static void repliesOnMainThread() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Signs in the seeded customer Ayesha Khan the way OTPActivity leaves the preferences. */
    public static void signIn() {
        RidemsPreferences.setOnBoardingCompleted(true);
        RidemsPreferences.setLogin(true);
        RidemsPreferences.setUserId("1");
        RidemsPreferences.setUserName("Ayesha Khan");
        RidemsPreferences.setUserPhone("+923001234567");
        RidemsPreferences.setUserKey("+923001234567");
        RidemsPreferences.setUserFirebaseId("device-token-ayesha");
        RidemsPreferences.setUserInvitationCode("AYESH1");
        RidemsPreferences.setUserApproved(true);
    }

    /**
     * Runs the body with the device offline. The app's clients are made again before and after: each
     * checks the connectivity of the context it was first made with.
     */
    public static void offline(Runnable body) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        forgetClients();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            body.run();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
            forgetClients();
        }
    }

    private static void forgetClients() {
        try {
            for (Field field : RestClient.class.getDeclaredFields()) {
                if (field.getType() == IRestClient.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: replies arrive on OkHttp's threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
