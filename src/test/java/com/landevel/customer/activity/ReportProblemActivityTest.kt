/*
 * Checks that the report-problem screen lists the backend's problem reasons for a ride, and that
 * choosing one opens EmailUsActivity carrying the reason and the ride.
 */
package com.landevel.customer.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.R
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReportProblemActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    @Test
    fun aReasonForTheTripOpensEmailUsWithTheReasonAndTheTrip() {
        // As TripDetailActivity and HistoryAdapter start it: the ride id as an Int.
        val report = Robolectric.buildActivity(ReportProblemActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ReportProblemActivity::class.java).putExtra("rideId", 101)).setup().get()
        val problems = report.findViewById<RecyclerView>(R.id.problems_rv)
        TestApp.waitFor { problems.adapter != null }
        // The backend offers three reasons for this ride.
        assertEquals(3, problems.adapter!!.itemCount)

        problems.row(2).performClick()
        // nextStartedActivity removes the intent it returns, so a second call would give the next
        // one.
        val email = shadowOf(report).nextStartedActivity
        assertEquals(EmailUsActivity::class.java.name, email.component!!.className)
        // EmailUsActivity reads all three as Strings.
        assertEquals(listOf("3", "My driver was unprofessional", "101"),
            listOf(email.getStringExtra("id"), email.getStringExtra("title"), email.getStringExtra("rideId")))
    }
}
