/*
 * Robolectric tests of the App class. Calling onCreate again after changing the saved language
 * flag must switch the resources' first locale between Urdu and English. Driving the process-wide
 * lifecycle registry must set and clear the background flag in RidemsPreferences.
 */
package com.landevel.customer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.landevel.customer.TestApp;
import com.landevel.customer.utils.RidemsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // onCreate is called again on the running application, so the saved language is applied on
        // each call, not only at process start.
        app.onCreate();
        assertEquals("ur", app.getResources().getConfiguration().getLocales().get(0).getLanguage());

        RidemsPreferences.setLangUrdu(false);
        app.onCreate();
        assertEquals("en", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void theProcessLifecycleMarksBackgroundAndForeground() {
        // ProcessLifecycleOwner is one per process; its events reach the observer App added.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        assertFalse(RidemsPreferences.isAppInBackground());

        process.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        assertTrue(RidemsPreferences.isAppInBackground());

        // The flag is cleared by hand so that the next check proves ON_STOP sets it, rather than
        // seeing the value left by ON_PAUSE.
        RidemsPreferences.setAppInBackground(false);
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(RidemsPreferences.isAppInBackground());

        // ON_START clears the flag by itself, so a return to the foreground is marked before any
        // resume.
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(RidemsPreferences.isAppInBackground());
    }
}
