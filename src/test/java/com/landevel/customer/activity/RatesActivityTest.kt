/*
 * Checks that the rates screen builds one tab per vehicle category held in the local
 * VehicleTypeDatabase cache. Each tab shows that category's five charges. An empty cache gives no
 * tabs, and the test then fills the cache from the backend and opens a second screen.
 */
package com.landevel.customer.activity

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.network.RestClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RatesActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun eachVehicleTypeHasATabWithItsRates() {
        // The cache filled as SplashActivity fills it, from the backend's categories.
        val dao = VehicleTypeDatabase.getInstance(RuntimeEnvironment.getApplication()).vehicleTypeDao()
        // Clearing first makes the empty case hold whatever earlier setup put in the cache.
        dao.deleteAll()
        // Before the categories are synced there are no tabs to show.
        val empty = Robolectric.buildActivity(RatesActivity::class.java).setup().get()
        // The tab count is read only after the adapter is attached, so a zero really means no
        // categories rather than not loaded yet.
        TestApp.waitFor { empty.findViewById<ViewPager2>(R.id.view_pager).adapter != null }
        assertEquals(0, empty.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        // execute runs the request synchronously against the test backend. body()!! throws if the
        // call returned no body.
        dao.insert(RestClient.getBaseClient().vehicleTypes.execute().body()!!)

        // A new activity is needed because the first one read the cache while it was still empty.
        val rates = Robolectric.buildActivity(RatesActivity::class.java).setup().get()
        val tabs = rates.findViewById<TabLayout>(R.id.tab_layout)
        TestApp.waitFor { tabs.tabCount == 3 }
        // Kept as a lambda so each call re-reads the views, which then reflect whichever tab is
        // selected.
        val shown = { listOf(R.id.booking_fee, R.id.per_km_charges, R.id.per_min_charges, R.id.min_fare, R.id.cancellation_charges)
            .map { rates.findViewById<TextView>(it).text.toString() } }
        assertEquals(listOf("Bike", "Mini", "AC Car"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("PKR 40", "PKR 12", "PKR 2", "PKR 40", "PKR 30"), shown())

        tabs.getTabAt(2)!!.select()
        assertEquals(listOf("PKR 150", "PKR 32", "PKR 5", "PKR 150", "PKR 80"), shown())
    }
}
