/*
 * Runs the launch sequence: it loads server text messages into GlobalUtil, reads the app mode and
 * launch settings, refreshes the local vehicle type table, checks a stored login with the server,
 * and then routes to onboarding, sign-in or the map screen. Each step starts from the previous
 * step's network callback, so the order is getAppMessages, then checkMode, then the update dialog,
 * checkDate or getVehicleTypes, then callNextActivityOnCheck and verifyUser, and finally
 * startNextActivity. A failed message fetch still moves on. Failures in checkMode or verifyUser,
 * or a third failed vehicle type fetch, only show a snackbar and leave the splash screen up, as do
 * the update dialog and the coming-soon view. Steps pass state through RidemsPreferences,
 * GlobalUtil fields and the retryCalls and txnNumber fields.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.landevel.customer.R
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.ActivitySplashBinding
import com.landevel.customer.dialog.TermsAndConditionsDialog
import com.landevel.customer.dialog.UpdateAppDialog
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {
    var verifyRetryCalls = 0
    /**
     * Counts consecutive failed vehicle type fetches; getVehicleTypes resets it to 0 on success
     * and after the third failure.
     */
    internal var retryCalls = 0

    /**
     * Set in onCreate before any request is sent, so it is initialised by the time any callback
     * reads it.
     */
    lateinit var binding:ActivitySplashBinding
    /**
     * Transaction number created in addPaymentCard and reused by sendPayment, so the capture
     * refers to the transaction that was authorised; sendPayment must run after addPaymentCard has
     * set it.
     */
    private var txnNumber: String? = null
    private var activeKey:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Before Lollipop the indeterminate drawable is wrapped so it can take the accent tint,
        // then unwrapped back onto the bar; on later versions only the bar's height is scaled six
        // times.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val progressBar = binding.progressBar

            val drawable = DrawableCompat.wrap(progressBar.indeterminateDrawable)
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorAccent))
            progressBar.indeterminateDrawable = DrawableCompat.unwrap(drawable)
        } else {
            binding.progressBar.scaleY = 6f
        }
        // Starts the chain of requests; every later step, including leaving this screen, happens
        // from a callback.
        getAppMessages()
        Log.d(TAG, "onCreate: firebaseId${RidemsPreferences.getUserFirebaseId()}")
    }

    private fun getAppMessages(){
        // Success and failure both continue to checkMode, so after a failed fetch GlobalUtil keeps
        // whatever message values it already held.
        RestClient.getBaseClient().getAllMessages("Customer").enqueue(object:RidemsObjectCallback<List<Responses.AppMessage>>(){
            override fun onSuccess(resp: List<Responses.AppMessage>?) {
                if (resp != null){
                    // Builds a name-to-value map. If two entries share a name, the later one wins.
                    // Any name missing from the list gets the English default set below.
                    val messages = resp.associate { Pair(it.name,it.value) }
                    Log.d("TAG", "checkTestMode: ${messages["activeMessage"]}")
                    Log.d("TAG", "checkTestMode: ${messages["maintainanceMessage"]}")
                    Log.d("TAG", "checkTestMode: ${messages["approveMessage"]}")
                    Log.d("TAG", "checkTestMode: ${messages["limitExceededMessage"]}")
                    GlobalUtil.activeMessage = messages["activeMessage"]?:"Your account is inactive. Please contact with administration"
                    GlobalUtil.maintainenceMessage = messages["maintainanceMessage"]?:"App is under maintainance"
                    GlobalUtil.approvedMessage = messages["approveMessage"]?:"Your account is not Approved. Please contact with administration"
                    GlobalUtil.limitExceededMessage = messages["limitExceededMessage"]?:"Your limit has been exceeded. Please pay your limit to take rides"
                    GlobalUtil.rideAcceptedMessage = messages["acceptedmessage"]?:"Your ride has been accepted"
                    GlobalUtil.onTheWayMessage = messages["onthewaymessage"]?:"Your driver is on the way. Please be ready"
                    GlobalUtil.driverArrivedMessage = messages["arrivedmessage"]?:"Your ride has been arrived"
                    GlobalUtil.tripStartedMessage = messages["tripStartedMessage"]?:"Your trip is started"
                    GlobalUtil.billPaidMessage = messages["billPaidMessage"]?:"Thanks for choosing Sample Cabs. You paid the amount of"
                    GlobalUtil.billPaidWalletMessage = messages["billPaidWalletMessage"]?:"Thanks for choosing Sample Cabs. Your fare was paid by your wallet"
                }
                checkMode()
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                checkMode()
            }
        })
    }

    private fun addPaymentCard() {
        // The new transaction number is kept in the field so sendPayment can reuse it after
        // authorisation succeeds.
        txnNumber = GlobalUtil.generateTxnNumber()
        val dateTime = GlobalUtil.getDateTime()
        val stringBuilder =
        "INTEGRITY_SALT_PLACEHOLDER&100&123&0222&5123456789012346&SINGLE&CARD&MERCHANT_ID_PLACEHOLDER&MERCHANT_PASSWORD_PLACEHOLDER&PKR&" + txnNumber
        val generatedSecurityKey = GlobalUtil.generateHashWithHmac256(stringBuilder, "INTEGRITY_SALT_PLACEHOLDER")
        // If the hash is null, only a toast is shown and no request is sent.
        if (generatedSecurityKey == null) {
            Toast.makeText(this, "failed", Toast.LENGTH_SHORT).show()
        } else {

            val instrumentDTO =
                Model.InstrumentDTO("5123456789012346", "0222", "123")
            val model = Model.CardAuthModel(
                txnNumber,
                "100",
                generatedSecurityKey,
                instrumentDTO,
                dateTime
            )
            val request = Model.CardAuthRequest(model)
            RestClient.getPaymentClient().checkCard(request).enqueue(object :
                RidemsObjectCallback<Responses.PaymentCommonResponse>() {
                override fun onSuccess(resp: Responses.PaymentCommonResponse) {
                  // Response code "000" counts as success; only then is the capture request sent.
                  if (resp.responseCode == "000"){
                      Log.d("TAG", "onSuccess: ")
                      Toast.makeText(this@SplashActivity, "Authorized", Toast.LENGTH_SHORT).show()
                      sendPayment()
                  }else{
                      Toast.makeText(this@SplashActivity, resp.responseMessage, Toast.LENGTH_SHORT)
                          .show()
                  }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    Log.d("TAG", "onError: ${t.message}")
                    Toast.makeText(this@SplashActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    private fun sendPayment(){
        // Signs a shorter field list than addPaymentCard, ending with the same txnNumber that the
        // authorisation used.
        val generatedSecurityKey = GlobalUtil.generateHashWithHmac256("INTEGRITY_SALT_PLACEHOLDER&100&MERCHANT_ID_PLACEHOLDER&MERCHANT_PASSWORD_PLACEHOLDER&PKR&$txnNumber","INTEGRITY_SALT_PLACEHOLDER")
        val captureRequest = Model.CaptureRequest(txnNumber,"100",generatedSecurityKey)
        val paymentRequest = Model.PaymentRequest(captureRequest)
        RestClient.getPaymentClient().sendPayment(paymentRequest).enqueue(object:RidemsObjectCallback<Responses.PaymentCommonResponse>(){
            override fun onSuccess(resp: Responses.PaymentCommonResponse){
                if (resp.responseCode == "000"){
                    Log.d("TAG", "onSuccess: ")
                    Toast.makeText(this@SplashActivity,"Payment successful",Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this@SplashActivity,"Payment failed",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                Toast.makeText(this@SplashActivity,t.message,Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun sendDirectPayment(){
        // Uses its own local transaction number, separate from the txnNumber field, plus a second
        // date taken from GlobalUtil.getDateAfterTwoDays.
        val txnNumber = GlobalUtil.generateTxnNumber()
        val dateTime = GlobalUtil.getDateTime()
        val afterTwoDays = GlobalUtil.getDateAfterTwoDays()
        val secretKey = GlobalUtil.generateHashWithHmac256("INTEGRITY_SALT_PLACEHOLDER&100&billRef&123&0222&5123456789012346&Description of transaction&SINGLE&MERCHANT_ID_PLACEHOLDER&MERCHANT_PASSWORD_PLACEHOLDER&PKR&${dateTime}&${afterTwoDays}&${txnNumber}&MPAY&1.1","INTEGRITY_SALT_PLACEHOLDER")
        val request = Model.DirectPayRequest("100","123","0222","5123456789012346",dateTime,afterTwoDays,txnNumber,secretKey)
        // Only onSuccess is overridden, so errors fall to the base callback's default handling.
        RestClient.getPaymentClient().directPay(request).enqueue(object:RidemsObjectCallback<Responses.PaymentCommonResponse>(){
            override fun onSuccess(resp: Responses.PaymentCommonResponse) {
                if (resp.responseCode == "000"){
                    Toast.makeText(this@SplashActivity,"payment successful",Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this@SplashActivity,resp.responseMessage,Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun startNextActivity() {
        // Unfinished onboarding always leads to OnboardingActivity. Otherwise a logged-in user
        // goes to MapActivity and anyone else to SignInActivity.
        if (RidemsPreferences.getOnBoardingCompleted()) {
            if (RidemsPreferences.isLogin()) {
                val intent = Intent(this, MapActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            } else {
                val intent = Intent(this, SignInActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
            }
        } else {
            val intent = Intent(this, OnboardingActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
        // The splash screen is finished after any of the three starts, so pressing back does not
        // return to it.
        finish()
    }

    private fun checkMode() {
        RestClient.getBaseClient(this).checkAppMode().enqueue(object:RidemsCallback<Responses.AppModeResponse>(){
            override fun onSuccess(serviceResponse: Responses.AppModeResponse) {
                // The mode match ignores case, so "Test" or "TEST" also turns test mode on. Both
                // branches store the same two messages and differ only in the flag.
                if (serviceResponse.mode.equals("test",true))
                {
                    RidemsPreferences.setTestMode(true)
                    RidemsPreferences.setMessage(serviceResponse.testModeMessage)
                    RidemsPreferences.setApproveMessage(serviceResponse.approveMessage)
                }
                else
                {
                    RidemsPreferences.setTestMode(false)
                    RidemsPreferences.setMessage(serviceResponse.testModeMessage)
                    RidemsPreferences.setApproveMessage(serviceResponse.approveMessage)
                }
                // A null launch date skips both the version check and the date check and goes
                // straight to vehicle types.
                val launchingDate = serviceResponse.launchingDate
                if (launchingDate != null){
                    val latestAppVersion = serviceResponse.latestAppVersion
                    // installed version compared with the latest published one
                    if (latestAppVersion != null && isNewerVersion(latestAppVersion, "1.18")){
                        // A newer published version stops the chain at the update dialog; vehicle
                        // types are not fetched and no routing happens.
                        showUpdateDialog()
                    }else{
                        checkDate(launchingDate)
                    }
                }else{
                    Log.d(TAG, "onSuccess: no launching date")
                    getVehicleTypes()
                }
            }

            // On failure the splash screen stays up with a snackbar, and nothing further is
            // requested.
            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                GlobalUtil.showSnackbar(binding.mainLayout,t.message)
            }
        })
    }

    /** Compares dotted versions part by part as numbers, so 1.18.1 is newer than 1.18 and 1.9 older. */
    private fun isNewerVersion(latest: String, installed: String): Boolean {
        // Parts that are not numbers count as 0, so "1.18-beta" becomes [1, 0] and is treated as
        // older than 1.18.
        val a = latest.split(".").map { it.toIntOrNull() ?: 0 }
        val b = installed.split(".").map { it.toIntOrNull() ?: 0 }
        // A missing trailing part counts as 0, so "1.18.0" equals "1.18" and the loop ends with
        // false.
        for (i in 0 until maxOf(a.size, b.size)) {
            val latestPart = a.getOrElse(i) { 0 }
            val installedPart = b.getOrElse(i) { 0 }
            // The first part that differs decides the result. For example, "2.0" against "1.18"
            // returns true at index 0 because 2 > 1.
            if (latestPart != installedPart) return latestPart > installedPart
        }
        return false
    }

    private fun showTACDialog() {
        val termsDialog = TermsAndConditionsDialog.newInstance()
        termsDialog.setCallbacks(object : TermsAndConditionsDialog.TACallbacks {
            override fun onAgree() {
                termsDialog.dismiss()
                startNextActivity()
            }

            override fun onDisagree() {
                termsDialog.dismiss()
                finish()
            }
        })

        // Showing a dialog after the state is saved makes the fragment transaction throw, so in
        // that case it is not shown and nothing moves the user on.
        if (!supportFragmentManager.isStateSaved) {
            termsDialog.show(supportFragmentManager, "terms_agreement")
            // Not cancelable, so only Agree or Disagree can close it.
            termsDialog.isCancelable = false
        }
    }

    private fun checkDate(launch: String){
        val dateFormatter = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)
        // Formatting today and parsing it back drops the time of day, so both values are midnight
        // of their dates and compare by calendar day.
        val date = dateFormatter.format(Date())
        val currentDate = dateFormatter.parse(date)?.time
        val launchDate = dateFormatter.parse(launch)?.time
        Log.d(TAG, "checkDate: current date $date")
        Log.d(TAG, "checkDate: launch $launch")
        Log.d(TAG, "checkDate: launch date long $launchDate")
        Log.d(TAG, "checkDate: current date long $currentDate")

        if (currentDate !=null && launchDate !=null){

                // A launch date later than today shows the coming-soon view to logged-in users and
                // stops there. On or after launch day, or when logged out, the chain continues to
                // vehicle types.
                if (launchDate > currentDate){
                    if (RidemsPreferences.isLogin()){
                        // The progress bar is hidden and only the share button stays active; no
                        // navigation follows from this branch.
                        binding.comingSoonGroup.visibility = View.VISIBLE
                        binding.dateTv.text = launch
                        binding.referalCodeTv.text = "Referral Code: ${RidemsPreferences.getUserInvitationCode()}"
                        binding.progressBar.visibility = View.GONE
                        binding.shareBtn.setOnClickListener {
                            showShareDialog()
                        }
                    }else{
                        getVehicleTypes()
                    }
                }else{
                    getVehicleTypes()
                }

        }else{
            getVehicleTypes()
            Log.d(TAG, "checkDate: launch date is null")
        }
    }


    private fun showUpdateDialog(){
        val dialog = UpdateAppDialog()
        dialog.setDialogClickListener(object : UpdateAppDialog.UpdateClickListener{
            override fun onOkClick() {
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.landevel.customer"))
                startActivity(intent)
            }

            // Cancel finishes the splash screen, which ends the launch sequence.
            override fun onCancelClick() {
                finish()
            }

        })

        if (!supportFragmentManager.isStateSaved) {
            dialog.show(supportFragmentManager, "update_dialog")
            dialog.isCancelable = false
        }

    }

    private fun showShareDialog(){
        val sendIntent = Intent(Intent.ACTION_SEND)
        // The invitation code is appended directly after the share_text string.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) +
                RidemsPreferences.getUserInvitationCode())
        sendIntent.type = "text/plain"
        startActivity(Intent.createChooser(sendIntent,getString(R.string.invite_friends)))
    }


    internal fun getVehicleTypes() {
        val baseClient = RestClient.getBaseClient(this)
        val vehicleTypesCall = baseClient.vehicleTypes
        vehicleTypesCall.enqueue(object : RidemsObjectCallback<List<VehicleType>>() {

            override fun onSuccess(resp: List<VehicleType>) {
                // A success clears the retry counter before the result is handled.
                retryCalls = 0
                // A non-empty list replaces the stored table before moving on. An empty list
                // leaves the stored types untouched.
                if (resp.isNotEmpty()) {
                    // Launched on the main dispatcher, so callNextActivityOnCheck, which may start
                    // activities and show dialogs, runs there after the database work returns.
                    CoroutineScope(Dispatchers.Main).launch {
                        deleteTypeList(resp)
                        callNextActivityOnCheck()
                    }
                }else{
                    callNextActivityOnCheck()
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Retries while fewer than three failures have occurred, so at most three requests
                // are made. After the third failure the counter resets, a snackbar shows and no
                // further step runs.
                retryCalls++
                if (retryCalls < 3) {
                    getVehicleTypes()
                } else {
                    retryCalls = 0
                    GlobalUtil.showSnackbar(binding.mainLayout,t.message)
                }
            }
        })
    }

    internal fun callNextActivityOnCheck() {
        // Only a stored login needs server verification; otherwise routing happens at once.
        if (RidemsPreferences.isLogin()) {
            verifyUser()
        } else {
            startNextActivity()
        }
    }

    private fun verifyUser() {
        val loginModel =
            Model.LoginModel(RidemsPreferences.getUserPhone(), RidemsPreferences.getUserFirebaseId())
        val baseClient = RestClient.getBaseClient(this)
        val loginResponseCall = baseClient.verifyDevice(loginModel)
        loginResponseCall.enqueue(object : RidemsCallback<Responses.LoginResponse>() {

            override fun onSuccess(resp: Responses.LoginResponse) {
                verifyRetryCalls = 0
                // Any status other than "ok", in any letter case, clears the stored preferences
                // before routing, so startNextActivity reads the cleared state.
                if (!resp.status.equals("ok", ignoreCase = true)) {
                    RidemsPreferences.clear()
                    startNextActivity()
                } else {
                    val customer = resp.data
                    RidemsPreferences.setUserId(customer.customerId)
                    RidemsPreferences.setUserName(customer.customerName)
                    RidemsPreferences.setUserPhone(customer.phoneMobile)
                    RidemsPreferences.setLogin(true)
                    RidemsPreferences.setUserPhoto(customer.profilePhoto)
                    // The user key is set to the mobile number, the same value stored as the
                    // phone.
                    RidemsPreferences.setUserKey(customer.phoneMobile)
                    RidemsPreferences.setUserDoB(customer.dob)
                    RidemsPreferences.setUserInvitationCode(customer.invitationcode)
                    RidemsPreferences.setUserApproved(customer.isApproved)
                    RidemsPreferences.setLimitExceeded(customer.isLimitExceeded)
                    // A customer who has not agreed to the terms must pass the dialog before being
                    // routed.
                    if (!customer.isAgreeWithTerms){
                        showTACDialog()
                    }else{
                        startNextActivity()
                    }
                }
            }

            // On failure the splash screen stays up with a snackbar and no navigation.
            override fun onError(t: Throwable, errorCode: Int) {
                super.onError(t, errorCode)
                GlobalUtil.showSnackbar(binding.mainLayout,t.message)
            }
        })
    }

    internal suspend fun deleteTypeList(vehicleTypes:List<VehicleType>){
        // Deletion finishes before insertion starts because each withContext suspends until its
        // block completes, so the new list replaces the old rows instead of being added to them.
        withContext(Dispatchers.Default){
            VehicleTypeDatabase.getInstance(this@SplashActivity).vehicleTypeDao().deleteAll()
            Log.d(TAG, "deleteTypeList: list deleted")
        }
        withContext(Dispatchers.Default){
            VehicleTypeDatabase.getInstance(this@SplashActivity).vehicleTypeDao().insert(vehicleTypes)
            Log.d(TAG, "deleteTypeList: list inserted")

        }
    }

    companion object {
        /**
         * Tag for this class's Log calls that use TAG; some calls pass the literal "TAG" instead.
         */
        internal val TAG = SplashActivity::class.java.simpleName
    }
}
