/*
 * Drives the Email us screen against the test backend that TestApp starts. Each test reaches the
 * screen the way Report a problem does, fills the form, attaches a photo from the gallery or the
 * camera, and checks what the backend then lists. emailUs() must run first in each test because it
 * stores the controller in screen, which the recreation step reuses. choose() opens the image
 * chooser dialog, and the pick or camera result is fed back through the activity shadow so the
 * screen loads the image before submit. Native graphics mode lets Bitmap encode and decode real
 * JPEG bytes.
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.landevel.customer.R
import com.landevel.customer.TestApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EmailUsActivityTest {
    /**
     * A getter, so the application is looked up from the test environment each time it is used.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by emailUs(). The controller is kept rather than the activity so the camera test can
     * call recreate() on it.
     */
    private lateinit var screen: ActivityController<EmailUsActivity>

    @Before
    fun setUp() {
        TestApp.start()
        TestApp.signIn()
    }

    /** Opens Email us as the second reason of Report a problem does for ride 101. */
    private fun emailUs(): EmailUsActivity {
        // The extra names ride 101, whose pickup, fare and status the first test compares with the
        // backend's record.
        val report = Robolectric.buildActivity(ReportProblemActivity::class.java,
            Intent(app, ReportProblemActivity::class.java).putExtra("rideId", 101)).setup().get()
        val problems = report.findViewById<RecyclerView>(R.id.problems_rv)
        // The reasons list gets its adapter only after loading, so the row cannot be reached
        // before this.
        TestApp.waitFor { problems.adapter != null }
        // Position 1 is the second reason; its title is what the first test expects on the ticket.
        problems.row(1).performClick()
        // The intent that Report a problem started is replayed into a real EmailUsActivity, so the
        // screen sees exactly the extras it was given.
        screen = Robolectric.buildActivity(EmailUsActivity::class.java, shadowOf(report).nextStartedActivity).setup()
        return screen.get()
    }

    /**
     * Taps the upload button, then a button inside the chooser dialog by its id. The dialog is
     * found by tag only once it has been shown, hence the wait before the second lookup.
     */
    private fun EmailUsActivity.choose(button: Int) {
        findViewById<View>(R.id.upload_image_btn).performClick()
        TestApp.waitFor { supportFragmentManager.findFragmentByTag("chooser_dialog") != null }
        supportFragmentManager.findFragmentByTag("chooser_dialog")!!.requireView().findViewById<View>(button).performClick()
    }

    /**
     * Encodes a blank bitmap of the given size as JPEG at quality 90; only its dimensions matter
     * to the tests.
     */
    private fun jpeg(width: Int, height: Int): ByteArray = ByteArrayOutputStream().also {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /**
     * Appends the path to the backend's base url and returns the raw response bytes, closing the
     * stream after reading.
     */
    private fun backend(path: String) = URL(TestApp.backend().url() + path).openStream().use { it.readBytes() }

    /**
     * True if this view, or any view nested under it, is a TextView whose text equals the string
     * exactly; it recurses depth first through ViewGroups.
     */
    private fun View.shows(text: String): Boolean = (this is TextView && this.text.toString() == text) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })

    @Test
    fun aTicketAboutTheTripGoesInWithAPhotoFromTheGallery() {
        // Read permission is granted up front so no permission prompt interrupts the gallery pick.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val email = emailUs()
        // Trip info becomes visible only once the ride has loaded. The fare is compared rounded to
        // whole rupees, so a total of 407.6 must show as PKR 408.
        TestApp.waitFor { email.findViewById<View>(R.id.trip_info_layout).visibility == View.VISIBLE }
        val ride = TestApp.backend().ride(101)
        assertEquals(ride["locationFrom"].asString, email.findViewById<TextView>(R.id.pickup_tv).text.toString())
        assertEquals("PKR " + Math.round(ride["totalAmount"].asFloat), email.findViewById<TextView>(R.id.fare_tv).text.toString())
        assertEquals(email.getString(R.string.completed), email.findViewById<TextView>(R.id.status_tv).text.toString())

        email.findViewById<EditText>(R.id.details_et).setText("I left my umbrella on the back seat.")
        email.choose(R.id.choose_photo)
        val pick = shadowOf(email).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        // The shadow resolver serves this stream for the Uri, so the screen reads a 3000 x 2000
        // JPEG when it opens the picked photo.
        shadowOf(email.contentResolver).registerInputStream(photo, ByteArrayInputStream(jpeg(3000, 2000)))
        shadowOf(email).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(View.VISIBLE, email.findViewById<View>(R.id.image_view).visibility)

        email.findViewById<View>(R.id.submit_btn).performClick()
        TestApp.waitFor { email.supportFragmentManager.findFragmentByTag("ticket_submitted") != null }
        val submitted = email.supportFragmentManager.findFragmentByTag("ticket_submitted")!!.requireView()
        // Lists the tickets for customer id 1 and treats the first entry as the one just
        // submitted.
        val ticket = JsonParser.parseString(String(backend("/api/Helpdesk/GetTickets?CustomerId=1")))
            .asJsonObject["data"].asJsonArray[0].asJsonObject
        assertEquals(email.getString(R.string.ticket_no, ticket["ticketNo"].asString),
            submitted.findViewById<TextView>(R.id.ticket_id_tv).text.toString())
        assertEquals(listOf("I lost an item", "I left my umbrella on the back seat.", "101"),
            listOf("title", "message", "rideId").map { ticket[it].asString })
        // The photo went up compressed: a JPEG scaled to fit 1024 x 1024.
        val uploaded = backend(URL(ticket["attachment"].asString).path)
        // Bounds-only decoding reports the MIME type and size without building the bitmap.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size, bounds)
        // 3000 x 2000 scaled to fit 1024 keeps the 3:2 ratio: the width becomes 1024 and the
        // height 2000 x 1024 / 3000 = 682.7, which rounds to 683.
        assertEquals(listOf("image/jpeg", "1024", "683"), listOf(bounds.outMimeType, "${bounds.outWidth}", "${bounds.outHeight}"))

        // OK in the submitted dialog must finish the Email us screen.
        submitted.findViewById<View>(R.id.ok_btn).performClick()
        assertTrue(email.isFinishing)
    }

    @Test
    fun theCameraAsksForStorageFirstThenShootsIntoThePicturesFolderEvenIfTheScreenIsRecreated() {
        // Registers an activity for ACTION_IMAGE_CAPTURE so the capture intent resolves in this
        // test.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "Camera" } })
        val email = emailUs()
        email.choose(R.id.take_photo)
        val asked = shadowOf(email).lastRequestedPermission
        // Only write storage is asked for. The grant is set on the app, and the result is then
        // handed to the screen's callback by hand with the same request code.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        email.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))

        val camera = shadowOf(email).nextStartedActivityForResult
        // The capture intent names where the camera must write. The Uri's authority must be the
        // app's FileProvider.
        val output = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.landevel.customer.fileprovider", output.authority)
        // The camera writes the photo into the file behind that Uri.
        File(email.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!).writeBytes(jpeg(800, 600))
        // RESULT_OK with no data, so the screen must load the image from the file it named rather
        // than from the result intent.
        shadowOf(email).receiveResult(camera.intent, Activity.RESULT_OK, null)
        val image = email.findViewById<View>(R.id.image_view)
        assertEquals(View.VISIBLE, image.visibility)

        // Deleting the attachment must hide the preview again.
        email.findViewById<View>(R.id.delete_iv).performClick()
        assertEquals(View.GONE, image.visibility)

        // Taken again while the screen is recreated (turned, or its process ended), the photo is shown and sent.
        email.choose(R.id.take_photo)
        val again = shadowOf(email).nextStartedActivityForResult
        File(email.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            again.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment!!).writeBytes(jpeg(800, 600))
        // recreate() replaces the activity with a new instance built from saved state. The result
        // then goes straight to that instance with the old request code, so the check passes only
        // if the new instance still knows which file it asked the camera to fill.
        val recreated = screen.recreate().get()
        shadowOf(recreated).callOnActivityResult(again.requestCode, Activity.RESULT_OK, null)
        assertEquals(View.VISIBLE, recreated.findViewById<View>(R.id.image_view).visibility)
        recreated.findViewById<EditText>(R.id.details_et).setText("The driver was rude.")
        recreated.findViewById<View>(R.id.submit_btn).performClick()
        // Success is the submitted dialog appearing on the recreated instance.
        TestApp.waitFor { recreated.supportFragmentManager.findFragmentByTag("ticket_submitted") != null }
    }

    @Test
    fun submitNeedsTextAndATicketTheServerRefusesLeavesTheFormOpen() {
        val email = emailUs()
        val details = email.findViewById<EditText>(R.id.details_et)
        val submit = email.findViewById<View>(R.id.submit_btn)
        // The button follows the text: any character enables it, and an empty field disables it.
        details.setText("x")
        assertTrue(submit.isEnabled)
        details.setText("")
        assertFalse(submit.isEnabled)

        // Blank text enables the button, but the server refuses a blank message.
        details.setText("   ")
        // After the refusal, the generic error text must appear somewhere in the window and the
        // button must be enabled again.
        submit.performClick()
        val error = email.getString(R.string.error_occurred)
        TestApp.waitFor { submit.isEnabled && email.window.decorView.shows(error) }
        // No submitted dialog appears, and the screen stays open.
        assertNull(email.supportFragmentManager.findFragmentByTag("ticket_submitted"))
        assertFalse(email.isFinishing)
    }
}
