/*
 * Checks the location prompt screen: its button asks for fine location, and once every asked
 * permission is granted the screen starts the map and finishes itself. The grant is set on the app
 * and then passed to onRequestPermissionsResult by hand with the same request code, because the
 * shadow only records the request.
 */
package com.landevel.customer.activity

import android.Manifest
import android.content.pm.PackageManager
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EnableLocationTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun usingTheLocationAsksForThePermissionThenOpensTheMap() {
        val screen = Robolectric.buildActivity(EnableLocation::class.java).setup().get()
        screen.binding.useLocationBtn.performClick()
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in asked.requestedPermissions)

        // Grants exactly the set that was asked for and answers GRANTED for each entry, whatever
        // the size of that set.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertEquals(MapActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }
}
