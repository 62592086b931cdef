package com.landevel.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start (README: mvn -B -Pstart test). Robolectric boots App from the manifest, as
 * Android does; until the launcher activity is in the build, App alone is booted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Booted " + app.getClass().getName()
                + "; SplashActivity is not in the build yet, so no activity is showing.");
    }
}
