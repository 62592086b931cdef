package com.landevel.customer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RidemsPreferencesTest {

    @Test
    public void keepsTheSignedInCustomerUntilCleared() {
        RidemsPreferences.getPreferences(RuntimeEnvironment.getApplication());
        RidemsPreferences.setLogin(true);
        RidemsPreferences.setUserPhone("+923001234567");
        RidemsPreferences.setSelectedRideCategory(3);

        assertTrue(RidemsPreferences.isLogin());
        assertEquals("+923001234567", RidemsPreferences.getUserPhone());
        assertEquals(3, RidemsPreferences.getSelectedRideCategory());

        RidemsPreferences.clear();

        assertFalse(RidemsPreferences.isLogin());
        assertNull(RidemsPreferences.getUserPhone());
        assertEquals(0, RidemsPreferences.getSelectedRideCategory());
    }
}
