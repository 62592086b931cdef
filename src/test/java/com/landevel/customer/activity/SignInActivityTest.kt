/*
 * Sign-in screen tests. A registered number moves on to OTPActivity with the full phone number. A
 * number that is too short gets a field error, and an unregistered one gets a message with no
 * navigation. The first test also listens to OkHttp's java.util.logging logger to check that the
 * phone number never shows up in logged traffic.
 */
package com.landevel.customer.activity

import com.landevel.customer.R
import com.landevel.customer.TestApp
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    @Before
    fun setUp() {
        TestApp.start()
    }

    @Test
    fun aRegisteredNumberGoesOnToTheCode() {
        // Synchronized because log records may be published from network threads while the test
        // thread reads the list.
        val logged = Collections.synchronizedList(mutableListOf<String>())
        // OkHttp logs through a java.util.logging logger named after OkHttpClient's class.
        val okhttp = Logger.getLogger(OkHttpClient::class.java.name)
        val log = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        // Added before the activity starts, and removed only after navigation, so every request
        // and response of the sign-in is captured.
        okhttp.addHandler(log)
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        // Ten digits are entered without the country code. The intent below carries them with the
        // +92 prefix added.
        signIn.findViewById<android.widget.EditText>(R.id.user_phone_et).setText("3001234567")
        signIn.findViewById<android.view.View>(R.id.login_btn).performClick()

        val otp = nextActivity(signIn)
        okhttp.removeHandler(log)
        // What goes to the backend and back is not written to the log.
        assertTrue(logged.none { "923001234567" in it })
        assertEquals(OTPActivity::class.java.name, otp.component!!.className)
        assertEquals("+923001234567", otp.getStringExtra("phone_no"))
        assertEquals("signin", otp.getStringExtra("from"))
    }

    @Test
    fun aShortOrUnregisteredNumberIsRefused() {
        val signIn = Robolectric.buildActivity(SignInActivity::class.java).setup().get()
        val phone = signIn.findViewById<android.widget.EditText>(R.id.user_phone_et)
        val login = signIn.findViewById<android.view.View>(R.id.login_btn)
        // Six digits fail the local check and set the field error; no request is involved.
        phone.setText("300123")
        login.performClick()
        assertEquals(signIn.getString(R.string.provide_valid_phone_no), phone.error)

        phone.setText("3219999999")
        login.performClick()
        // shows polls the whole window, so a message in a snackbar or a dialog counts.
        shows(signIn, signIn.getString(R.string.you_are_not_registered))
        // After a refusal the button is enabled again so the customer can retry.
        assertTrue(login.isEnabled)
        assertNull(shadowOf(signIn).nextStartedActivity)
    }
}
