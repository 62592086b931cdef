/*
 * Runs phone-number sign-in with a one-time SMS code, then logs the customer in or registers them
 * on the app's server, and routes them to the next screen. onCreate reads the caller's extras and
 * starts verification. A code arrives either automatically or through the verify button, and both
 * paths meet in signInWithPhoneAuthCredential. From there each step starts the next only on
 * success: device token, server login or registration, writing the user to the realtime database
 * and local preferences, the terms check, the app-mode check, the launch-date check, and finally
 * startNextActivity. A failure at any step shows a snackbar and usually re-enables the verify
 * button.
 */
package com.landevel.customer.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.FirebaseException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.auth.PhoneAuthProvider.ForceResendingToken
import com.google.firebase.auth.PhoneAuthProvider.OnVerificationStateChangedCallbacks
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityOtpBinding
import com.landevel.customer.dialog.TermsAndConditionsDialog
import com.landevel.customer.model.Customer
import com.landevel.customer.model.User
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import pub.devrel.easypermissions.EasyPermissions

class OTPActivity : AppCompatActivity() {

    /**
     * Bound in onCreate before any callback can run; every handler below shows snackbars through
     * binding.mainLayout.
     */
    private lateinit var binding: ActivityOtpBinding
    var phoneNo: String? = null
    private var username: String? = null
    private var gender: String? = null
    var userId: String? = null
    private var customer: Customer? = null
    /**
     * Decides the server call after sign-in: "signup" in any letter case registers a new customer,
     * and anything else, null included, logs in.
     */
    var from: String? = null
    private var inviteCode: String? = null
    var model: Model.RegisterModel? = null
    private var mAuth: FirebaseAuth? = null
    /**
     * Set only in onCodeSent; the verify button's click handler reads it with !!, so it relies on
     * the button staying disabled until a code has been sent.
     */
    var mVerificationId: String? = null
    var mResendToken: PhoneAuthProvider.ForceResendingToken? = null
    /**
     * Device token from FirebaseInstanceId, sent to the server and stored both in the user record
     * and in preferences.
     */
    var firebaseToken: String? = null
    private var locationAddress: String? = null
    private var locationPoints: String? = null
    /**
     * Signed-in user from the credential result; it is passed to saveUserInFirebase, which writes
     * the record under the phone number rather than under this user.
     */
    var firebaseUser: FirebaseUser? = null

    companion object {
        private val TAG = OTPActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = ActivityOtpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setOnClickListeners()
        mAuth = FirebaseAuth.getInstance()
        phoneNo = intent.getStringExtra("phone_no")
        username = intent.getStringExtra("username")
        from = intent.getStringExtra("from")
        inviteCode = intent.getStringExtra("inviteCode")
        gender = intent.getStringExtra("gender")
        locationAddress = intent.getStringExtra("locationAddress")
        locationPoints = intent.getStringExtra("locationPoints")
        Log.d(TAG, "onCreate: $phoneNo")
        // Disabled until onCodeSent supplies a verification id to check the typed code against.
        binding.verifyBtn.isEnabled = false
        // Without a phone_no extra no verification starts and the button stays disabled.
        phoneNo?.let { startPhoneNumberVerification(it) }

    }

    override fun onStart() {
        super.onStart()
        // Waits 300 ms so the keyboard and layout settle, then scrolls so the bottom of the last
        // child and the padding are in view.
        binding.scroll.postDelayed({
            val lastChild: View = binding.scroll.getChildAt(binding.scroll.childCount - 1)
            val bottom: Int = lastChild.bottom + binding.scroll.paddingBottom
            val sy: Int = binding.scroll.scrollY
            val sh: Int = binding.scroll.height
            // Distance still hidden below the viewport, e.g. bottom 1200, scrollY 0, height 800
            // gives a 400 px scroll; when the content already fits the value is zero or negative.
            val delta = bottom - (sy + sh)
            binding.scroll.smoothScrollBy(0, delta)
        }, 300L)
    }

    private fun startPhoneNumberVerification(phoneNumber: String) {
        val callbacks: OnVerificationStateChangedCallbacks =
            object : OnVerificationStateChangedCallbacks() {

                // Called when the SDK verifies the number without manual entry; it fills the code
                // field for display and signs in straight away, the same path the verify button
                // takes.
                override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                    Log.d(TAG, "onVerificationCompleted:$credential")
                    binding.otpView.setText(credential.smsCode)
                    showProgressCenter(binding.verifyBtn)
                    signInWithPhoneAuthCredential(credential)
                }

                override fun onVerificationFailed(e: FirebaseException) {
                    Log.w(TAG, "onVerificationFailed", e)
                    // An invalid-credentials error here means the phone number was rejected, so it
                    // gets its own message; every other failure, including a quota error, shows
                    // the generic one.
                    GlobalUtil.showSnackbar(binding.mainLayout, getString(
                        if (e is FirebaseAuthInvalidCredentialsException) R.string.provide_valid_phone_no else R.string.error_occurred))
                    if (e is FirebaseAuthInvalidCredentialsException) {
                        Log.d(TAG, "onVerificationFailed: invalid request")
                    } else if (e is FirebaseTooManyRequestsException) {
                        Log.d(TAG, "onVerificationFailed: " + e.message)
                        Log.d(TAG, "onVerificationFailed: quota exceeded")
                    }
                }

                // Keeps the id and resend token for the manual path and is the only place that
                // first enables the verify button.
                override fun onCodeSent(verificationId: String,
                    token: ForceResendingToken) {
                    Log.d(TAG, "onCodeSent:$verificationId")
                    mVerificationId = verificationId
                    mResendToken = token
                    binding.verifyBtn.isEnabled = true
                }
            }

        // The 60-second value is the timeout the SDK uses to wait for automatic SMS retrieval;
        // callbacks are bound to this activity.
        PhoneAuthProvider.getInstance()
            .verifyPhoneNumber(phoneNumber, 60, TimeUnit.SECONDS, this, callbacks)
    }

    /**
     * The listener is bound to this activity, so results are delivered on the main thread while
     * the activity is alive.
     */
    private fun signInWithPhoneAuthCredential(credential: PhoneAuthCredential) {
        mAuth!!.signInWithCredential(credential).addOnCompleteListener(this
        ) { task ->
            if (task.isSuccessful) {
                Log.d(TAG, "signInWithCredential:success")
                // Only a non-null result moves on to the token fetch; a null result shows an error
                // without re-enabling the button.
                if (task.result != null) {
                    firebaseUser = task.result!!.user
                    fetchFirebaseToken()
                } else {
                    GlobalUtil.showSnackbar(binding.mainLayout,
                        getString(R.string.error_occurred))
                }
            } else {
                enableButton()
                Log.w(TAG, "signInWithCredential:failure", task.exception)
                // On failure an invalid-credentials exception means the typed code was wrong, so
                // it gets its own message.
                if (task.exception is FirebaseAuthInvalidCredentialsException) {
                    //wrong otp
                    GlobalUtil.showSnackbar(binding.mainLayout,
                        getString(R.string.invalid_code_entered))
                } else {
                    //some other error
                    GlobalUtil.showSnackbar(binding.mainLayout,
                        getString(R.string.error_occurred))
                }
            }
        }
    }

    private fun loginToServer() {
        // Login is keyed by phone number and device token; it needs firebaseToken, which
        // fetchFirebaseToken sets first.
        val model = Model.LoginModel(phoneNo, firebaseToken)
        RestClient.getBaseClient(this).login(model).enqueue(object :
            RidemsCallback<Responses.LoginResponse>() {
            override fun onSuccess(resp: Responses.LoginResponse) {
                // Any status other than "ok" in any letter case goes through this callback's own
                // onError, so its message is shown as a snackbar.
                if (resp.status.equals("ok", ignoreCase = true)) {
                    // customer must be set before saveUserInFirebase, whose success listener reads
                    // it with !!.
                    RidemsPreferences.setLimitExceeded(resp.data!!.isLimitExceeded)
                    customer = resp.data
                    userId = resp.data!!.customerId
                    val user = User()
                    user.name = resp.data!!.customerName
                    user.mobile_no = phoneNo
                    user.firebaseId = firebaseToken
                    // Unlike registration, login copies the server's profile photo into the stored
                    // user.
                    user.profilePhoto = resp.data!!.profilePhoto
                    saveUserInFirebase(user, firebaseUser)
                } else {
                    onError(Throwable(resp.message), 520)
                }
            }

            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                Log.d(TAG, "onFailure: " + t.message)
                // Every login failure re-enables the button so the user can retry; an IOException
                // is shown as a no-internet message and anything else shows its own message.
                enableButton()
                if (t is IOException) {
                    GlobalUtil.showSnackbar(binding.mainLayout,
                        getString(R.string.no_internet))
                } else {
                    GlobalUtil.showSnackbar(binding.mainLayout, t.message)
                }
            }
        })


    }

    /**
     * Token first, then the server call, so the token is available to both login and registration.
     */
    private fun fetchFirebaseToken() {
        val instanceId = FirebaseInstanceId.getInstance()
        instanceId.instanceId?.addOnSuccessListener(OnSuccessListener { result ->
            firebaseToken = result.token
            Log.d("TAG", "getFirebaseToken: $firebaseToken")
            if (from.equals("signup", ignoreCase = true)) {
                registerUserToServer()
            } else {
                loginToServer()
            }
        })?.addOnFailureListener {
            // If the token cannot be fetched, the flow stops here and the user can retry with the
            // button.
            GlobalUtil.showSnackbar(binding.mainLayout,
                getString(R.string.error_occurred))
            enableButton()

        }

    }

    private fun registerUserToServer() {

        // Built from the extras read in onCreate plus the fetched token; the instance is kept in
        // the model field.
        model = Model.RegisterModel(username,
            phoneNo,
            firebaseToken,
            inviteCode,
            locationAddress,
            locationPoints,
            gender)

        RestClient.getBaseClient(this).registerUser(model)
            .enqueue(object : RidemsCallback<Responses.RegistrationResponse>() {
                override fun onSuccess(resp: Responses.RegistrationResponse) {
                    // A status other than "ok" is turned into an error and stops here, so the
                    // steps below run only on success.
                    if (!resp.status.equals("ok", ignoreCase = true)) {
                        onError(Throwable(resp.message), 520)
                        return
                    }
                    RidemsPreferences.setLimitExceeded(resp.data!!.isLimitExceeded)
                    customer = resp.data
                    userId = resp.data!!.customerId
                    // The record saved for a new customer carries name, phone and token only, with
                    // no profile photo.
                    val user = User()
                    user.name = resp.data!!.customerName
                    user.mobile_no = phoneNo
                    user.firebaseId = firebaseToken
                    saveUserInFirebase(user, firebaseUser)

                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    Log.d(TAG, "onFailure: " + t.message)
                    if (t is IOException) {
                        GlobalUtil.showSnackbar(binding.mainLayout,
                            getString(R.string.no_internet))
                    } else {
                        GlobalUtil.showSnackbar(binding.mainLayout, t.message)
                    }
                    enableButton()
                }
            })
    }

    /**
     * Writes the user under users/<phone number>, which replaces any record already at that key;
     * preferences are saved only after the write succeeds.
     */
    private fun saveUserInFirebase(user: User, firebaseUser: FirebaseUser?) {
        val users = FirebaseDatabase.getInstance().getReference("users")
        users.child(phoneNo!!).setValue(user)
            .addOnSuccessListener {
                RidemsPreferences.setUserId(userId)
                RidemsPreferences.setUserName(user.name)
                RidemsPreferences.setUserPhone(phoneNo)
                RidemsPreferences.setUserFirebaseId(firebaseToken)
                // The login flag is set here, before the terms and mode checks finish, and
                // startNextActivity sets it again later.
                RidemsPreferences.setLogin(true)
                RidemsPreferences.setUserPhoto(customer!!.profilePhoto)
                RidemsPreferences.setUserKey(phoneNo)
                RidemsPreferences.setUserGender(gender)
                RidemsPreferences.setUserDoB(customer!!.dob)
                RidemsPreferences.setUserInvitationCode(customer!!.invitationcode)
                RidemsPreferences.setUserApproved(customer!!.isApproved)

                // Customers who already agreed skip the dialog; the others must agree before the
                // mode check runs.
                if (customer!!.isAgreeWithTerms) {
                    checkMode()
                } else {
                    showTACDialog()
                }
            }.addOnFailureListener {
                GlobalUtil.showSnackbar(binding.mainLayout,
                    getString(R.string.error_occurred))
                enableButton()
            }


    }

    private fun checkMode() {
        RestClient.getBaseClient(this).checkAppMode().enqueue(object :
            RidemsCallback<Responses.AppModeResponse>() {
            override fun onSuccess(resp: Responses.AppModeResponse) {
                // "test" in any letter case turns on test mode and keeps the server's message; any
                // other mode clears both.
                if (resp.mode.equals("test", ignoreCase = true)) {
                    RidemsPreferences.setTestMode(true)
                    RidemsPreferences.setMessage(resp.testModeMessage)
                } else {
                    RidemsPreferences.setTestMode(false)
                    RidemsPreferences.setMessage(null)
                }
                // With no launch date the user goes straight on; otherwise checkDate decides
                // between the waiting screen and the app.
                val launchingDate: String? = resp.launchingDate
                if (launchingDate != null) {
                    checkDate(launchingDate)
                } else {
                    startNextActivity()
                }
            }

            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                GlobalUtil.showSnackbar(binding.mainLayout, t.message)
                enableButton()
            }
        })
    }

    /**
     * Agree continues to the mode check, and Disagree closes this activity, which leaves the flow
     * without reaching the next screen.
     */
    private fun showTACDialog() {
        val termsAndConditionsDialog = TermsAndConditionsDialog.newInstance()
        termsAndConditionsDialog.setCallbacks(object :
            TermsAndConditionsDialog.TACallbacks {
            override fun onAgree() {
                termsAndConditionsDialog.dismiss()
                checkMode()
            }

            override fun onDisagree() {
                termsAndConditionsDialog.dismiss()
                finish()
            }
        })
        // The dialog is shown only while the state is not saved, since a fragment transaction
        // after onSaveInstanceState is not allowed.
        if (!this.supportFragmentManager.isStateSaved) {
            termsAndConditionsDialog.show(this.supportFragmentManager, "terms_agreement")
            // Set after showing, so back presses and outside taps cannot dismiss it and the user
            // has to pick one of the two buttons.
            termsAndConditionsDialog.isCancelable = false
        }
    }

    private fun checkDate(date: String) {
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        // Formatting and reparsing today drops the time of day, so both values are midnight and
        // the comparison works by whole days.
        val todayDate = dateFormat.parse(dateFormat.format(Date()))
        val toDayInMilli = todayDate?.time
        val launchingDate = dateFormat.parse(date)
        val launchingDateInMilli = launchingDate?.time
        if (toDayInMilli != null && launchingDateInMilli != null) {
            // A launch date even one day after today opens LaunchDateActivity with the original
            // string; the same day or earlier continues into the app.
            if (launchingDateInMilli > toDayInMilli) {
                val launchIntent = Intent(this, LaunchDateActivity::class.java)
                launchIntent.putExtra("date", date)
                startActivity(launchIntent)
                finish()
            } else {
                startNextActivity()
            }
        } else {
            startNextActivity()
            Log.d(TAG, "checkDate: date is null")
        }
    }


    private fun setOnClickListeners() {

        binding.backBtn.setOnClickListener { onBackPressed() }

        binding.verifyBtn.setOnClickListener {
            // Exactly six characters are required before a credential is built, so shorter or
            // longer input only shows a prompt.
            if (binding.otpView.text == null || binding.otpView.text.toString().length != 6) {
                GlobalUtil.showSnackbar(binding.mainLayout,
                    getString(R.string.enter_complete_code))
                return@setOnClickListener
            }
            showProgressCenter(binding.verifyBtn)
            val credential = PhoneAuthProvider.getCredential(mVerificationId!!,
                binding.otpView.text.toString())
            signInWithPhoneAuthCredential(credential)
        }
    }

    /**
     * Restores the verify text over the progress spinner and re-enables the button; failure
     * handlers call it so the user can try again.
     */
    private fun enableButton() {
        binding.verifyBtn.isEnabled = true
        binding.verifyBtn.hideProgress(this.getString(R.string.verify_now))
    }

    /**
     * Final step of every successful path that does not end on the launch-date screen; it finishes
     * this activity so Back does not return to code entry.
     */
    private fun startNextActivity() {
        RidemsPreferences.setLogin(true)
        // Without the location permission, EnableLocation explains it before the map asks.
        val hasLocationPermission = EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
        startActivity(Intent(this@OTPActivity, if (hasLocationPermission) MapActivity::class.java else EnableLocation::class.java))
        finish()
    }

    /**
     * Replaces the label with a centered black spinner and disables the button, which prevents a
     * second sign-in while one is in progress.
     */
    private fun showProgressCenter(button: Button) {
        button.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        button.isEnabled = false
    }
}
