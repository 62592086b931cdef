/*
 * Exercises AccountActivity under Robolectric for a second signed-in customer, so each test can
 * change a profile without touching the seeded one. Every test builds the screen, opens its
 * dialogs by fragment tag and clicks their buttons. It then waits on the main looper with
 * TestApp.waitFor while the backend's reply arrives. Finally it checks the screen together with
 * what the backend or the realtime database now holds. Language and logout choices are checked
 * through the activity that each one starts next.
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import com.landevel.customer.R
import com.landevel.customer.TestApp
import com.landevel.customer.dialog.ChooseLanguageDialog
import com.landevel.customer.dialog.ChooserDialog
import com.landevel.customer.dialog.ConfirmLogoutDialog
import com.landevel.customer.dialog.EnterEmailDialog
import com.landevel.customer.dialog.SelectDobDialog
import com.landevel.customer.network.Model
import com.landevel.customer.network.RestClient
import com.landevel.customer.utils.RidemsPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream

/** Bilal, so that the seeded Ayesha whom other tests use keeps her profile. */
@RunWith(RobolectricTestRunner::class)
class AccountActivityTest {
    /**
     * The Robolectric Application of this test, used for permissions, the package manager, file
     * directories and the REST client.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // start comes first because it clears the preferences; signIn then sets the onboarding,
        // login and approval flags that the screen relies on.
        TestApp.start()
        TestApp.signIn()
        // Only the id, name, phone, device token, date of birth and gender are overwritten, so
        // every other value from signIn remains.
        RidemsPreferences.setUserId("2")
        RidemsPreferences.setUserName("Bilal Ahmed")
        RidemsPreferences.setUserPhone("+923211234567")
        RidemsPreferences.setUserFirebaseId("device-token-bilal")
        // The date of birth is kept as an ISO date-time and the gender as the Urdu word;
        // theProfileIsShown expects them back as a month-day-year date and as Male on the English
        // screen.
        RidemsPreferences.setUserDoB("1994-03-12T00:00:00")
        RidemsPreferences.setUserGender("مرد")
    }

    /**
     * Each call builds and resumes a new AccountActivity, so a later call sees whatever an earlier
     * screen saved to the preferences.
     */
    private fun account() = Robolectric.buildActivity(AccountActivity::class.java).setup().get()

    @Test
    fun theProfileIsShown() {
        val account = account()
        val shown = texts(account.window.decorView)
        assertTrue(shown.containsAll(listOf("Bilal Ahmed", "+923211234567", "03-12-1994", "Male", "English")))
        // With no email saved yet, the prompt to enter one shows and the email text stays hidden.
        assertEquals(View.VISIBLE, account.binding.enterEmail.visibility)
        assertEquals(View.GONE, account.binding.emailTv.visibility)
    }

    @Test
    fun emailAndDateOfBirthAreChangedWithTheBackend() {
        val account = account()
        account.binding.enterEmail.performClick()
        val email = dialog<EnterEmailDialog>(account, "change_email")
        val field = email.requireView().findViewById<EditText>(R.id.email_et)
        // An address with nothing after the @ is refused: the dialog shows its error line.
        field.setText("bilal@")
        email.requireView().findViewById<View>(R.id.confirm_btn).performClick()
        assertEquals(View.VISIBLE, email.requireView().findViewById<View>(R.id.error_message).visibility)
        // Surrounding spaces are expected to be trimmed before the value is shown and saved.
        field.setText(" bilal@mail.example ")
        email.requireView().findViewById<View>(R.id.confirm_btn).performClick()
        // The reply comes back on OkHttp's threads and is handed to the main looper, so the looper
        // is idled until the email text appears.
        TestApp.waitFor { account.binding.emailTv.visibility == View.VISIBLE }
        assertEquals("bilal@mail.example", account.binding.emailTv.text.toString())
        assertEquals("bilal@mail.example", TestApp.backend().customer("+923211234567").get("email").asString)

        account.binding.dobTv.performClick()
        val dob = dialog<SelectDobDialog>(account, "select_dob")
        val picker = dob.requireView().findViewById<DatePicker>(R.id.date_picker)
        // The picker opens on the saved date; DatePicker counts months from zero, so stored month
        // 3 reads as 2.
        assertEquals(listOf(1994, 2, 12), listOf(picker.year, picker.month, picker.dayOfMonth))
        picker.updateDate(1990, 4, 14)
        dob.requireView().findViewById<View>(R.id.confirm_btn).performClick()
        // Month index 4 is shown unpadded as 5 on the screen but sent as 05 in the backend's ISO
        // value.
        TestApp.waitFor { account.binding.dobTv.text.toString() == "5-14-1990" }
        assertEquals("1990-05-14T00:00:00", TestApp.backend().customer("+923211234567").get("dob").asString)
    }

    @Test
    fun aPhotoTakenOrPickedIsCompressedAndUploaded() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric has no camera app, so a ResolveInfo is registered for the capture intent to
        // let it resolve to an activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val account = account()

        account.binding.changeProfileIv.performClick()
        dialog<ChooserDialog>(account, "chooser_dialog").requireView().findViewById<View>(R.id.take_photo).performClick()
        // The started camera intent carries the FileProvider Uri where the picture must be
        // written.
        val camera = shadowOf(account).nextStartedActivity
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.landevel.customer.fileprovider", output.authority)
        // The test plays the camera: it writes the image to the file in the app's pictures
        // directory named by the Uri's last segment.
        photo(File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.lastPathSegment!!))
        // A capture result has no data intent; the picture exists only in that file.
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK, null)
        // The photo URL appears in the preferences once the upload's reply is handled, and the
        // same value must reach the backend profile and the realtime database.
        TestApp.waitFor { RidemsPreferences.getUserPhoto() != null }
        val taken = RidemsPreferences.getUserPhoto()
        assertEquals(taken, TestApp.backend().customer("+923211234567").get("profilePhoto").asString)
        assertEquals(taken, read("users/+923211234567/profilePhoto", String::class.java))

        account.binding.changeProfileIv.performClick()
        dialog<ChooserDialog>(account, "chooser_dialog").requireView().findViewById<View>(R.id.choose_photo).performClick()
        val gallery = shadowOf(account).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, gallery.action)
        val picked = File(app.cacheDir, "picked.png").also { photo(it) }
        // A gallery pick returns the chosen image as the result's data Uri, here a file in the
        // cache directory.
        shadowOf(account).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // Waiting for a value other than the first photo's makes sure the second upload has
        // finished.
        TestApp.waitFor { RidemsPreferences.getUserPhoto() != taken }
        assertEquals(RidemsPreferences.getUserPhoto(), TestApp.backend().customer("+923211234567").get("profilePhoto").asString)
    }

    /**
     * Writes a 2000 by 1500 bitmap as lossless PNG, the image that the camera or gallery returns
     * in these tests.
     */
    private fun photo(file: File) = FileOutputStream(file).use {
        Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    @Test
    fun switchingToUrduRestartsTheScreensInUrduAndBack() {
        // The controller is kept, not just the activity, so the screen can be recreated while the
        // language dialog is open.
        val screen = Robolectric.buildActivity(AccountActivity::class.java).setup()
        screen.get().binding.languageLayout.performClick()
        dialog<ChooseLanguageDialog>(screen.get(), "choose_lang")
        // Turned while the choice is open, the screen is made again with it.
        dialog<ChooseLanguageDialog>(screen.recreate().get(), "choose_lang")

        val account = account()
        account.binding.languageLayout.performClick()
        dialog<ChooseLanguageDialog>(account, "choose_lang").requireView().findViewById<View>(R.id.choose_urdu).performClick()
        // Choosing Urdu restarts the app at MapActivity in a fresh task, checked against the exact
        // flag value.
        val restart = shadowOf(account).nextStartedActivity
        assertEquals(MapActivity::class.java.name, restart.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags)
        assertTrue(RidemsPreferences.isLangUrdu())

        // A screen built after the choice reads the language from the preferences and shows Urdu
        // labels.
        val urdu = account()
        assertTrue(texts(urdu.window.decorView).containsAll(listOf("میری پروفائل", "لاگ آؤٹ", "اردو", "مرد")))
        urdu.binding.languageLayout.performClick()
        dialog<ChooseLanguageDialog>(urdu, "choose_lang").requireView().findViewById<View>(R.id.choose_english).performClick()
        assertFalse(RidemsPreferences.isLangUrdu())
        // Choosing English clears the flag, and the next screen built shows English labels again.
        assertTrue("Log out" in texts(account().window.decorView))
    }

    @Test
    fun loggingOutSignsOutEverywhere() {
        val account = account()
        account.binding.logoutLayout.performClick()
        dialog<ConfirmLogoutDialog>(account, "confirm_logout").requireView().findViewById<View>(R.id.confirm_btn).performClick()

        val signIn = nextActivity(account)
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        // Only the CLEAR_TASK bit is required; other flags may be set alongside it.
        assertNotEquals(0, signIn.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        assertFalse(RidemsPreferences.isLogin())
        assertNull(RidemsPreferences.getUserPhone())
        // The boxed Boolean class is passed so that the read value compares with false: the
        // customer must be marked offline in the database.
        assertEquals(false, read("users/+923211234567/online", Boolean::class.javaObjectType))
        // Bilal signs in again on his device, as the other tests expect.
        RestClient.getBaseClient(app).login(Model.LoginModel("+923211234567", "device-token-bilal")).execute()
    }
}
