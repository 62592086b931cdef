package com.landevel.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.landevel.customer.TestApp;
import com.landevel.customer.utils.RidemsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Before
    public void setUp() {
        TestApp.start();
    }

    @Test
    public void onCreateAppliesTheSavedLanguage() {
        App app = (App) RuntimeEnvironment.getApplication();
        RidemsPreferences.setLangUrdu(true);
        app.onCreate();
        assertEquals("ur", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        RidemsPreferences.setLangUrdu(false);
        app.onCreate();
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theProcessLifecycleMarksBackgroundAndForeground() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertFalse(RidemsPreferences.isAppInBackground());

        screen.pause().stop();
        // ProcessLifecycleOwner reports pause and stop after a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(RidemsPreferences.isAppInBackground());

        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RidemsPreferences.isAppInBackground());
    }
}
