/*
 * Runs the sign-up screen: it validates name, phone and gender, asks the server whether the phone
 * number is already registered, and for a new number shows an invite-code dialog before handing
 * everything to OTPActivity. Separately, onCreate starts a location chain: permission, then a
 * device settings check, then the last known location. If no last location is available, live
 * updates take over, and onResume and onPause start and stop them. The first coordinate found is
 * reverse-geocoded into an address. Both the address and the coordinates are stored in fields that
 * startNextActivity reads later, and it sends empty strings for any that have not arrived yet.
 */
package com.landevel.customer.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentSender
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.SettingsClient
import com.google.android.libraries.maps.model.LatLng
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivitySignupBinding
import com.landevel.customer.dialog.InviteCodeDialog
import com.landevel.customer.model.Address
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil
import java.io.IOException
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignupActivity : AppCompatActivity() {
    lateinit var binding: ActivitySignupBinding
    /**
     * The first fix found. getLastLocation sets it directly; the update callback sets and geocodes
     * it only while it is still null.
     */
    private var currentLocation: LatLng? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Filled asynchronously by the reverse-geocoding reply; it stays null if that request fails or
     * finds no non-empty address.
     */
    var userLocationAddress: String? = null
    /**
     * locationUpdateRequested marks that live updates are wanted at all, because no last location
     * was available. locationUpdatesStarted tracks whether they are running now, so onResume and
     * onPause neither register twice nor remove an unregistered callback.
     */
    private var locationUpdateRequested = false
    private var locationUpdatesStarted = false
    /**
     * Set by createLocationRequest only after permission is held. startLocationUpdate runs only
     * after that point in the chain, so it never sees this unset.
     */
    private var locationRequest: LocationRequest? = null
    private var locationCallback: LocationCallback? = null
    /**
     * Sends the coordinates as a "lat,lng" string with the API key from resources, and keeps only
     * the first result's formatted address.
     */
    private fun getLocationUsingGoogleApi(lat: Double, lng: Double) {
        RestClient.getReverseGeoCodingClient(this).getAddress(
            "$lat,$lng", getString(R.string.GOOGLE_API_KEY)
        ).enqueue(object : Callback<Address?> {
            override fun onResponse(call: Call<Address?>, response: Response<Address?>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        // Every unusable reply (HTTP error, null body, empty results or empty
                        // address) is routed to onFailure with the same message. onFailure only
                        // logs, so userLocationAddress keeps its previous value.
                        if (response.body()!!.results.size > 0) {
                            val name = response.body()!!.results[0].formattedAddress
                            if (name != "") {
                                userLocationAddress = name
                            } else
                                onFailure(call, Throwable("No address found"))
                        } else
                            onFailure(call, Throwable("No address found"))

                    } else
                        onFailure(call, Throwable("No address found"))
                } else
                    onFailure(call, Throwable("No address found"))
            }

            override fun onFailure(call: Call<Address?>, t: Throwable) {
                Log.d(TAG, "failure: " + t.localizedMessage)
            }
        })
    }

    internal fun scrollToBottom() {
        // Scrolls by the gap between the last child's bottom plus bottom padding and the bottom of
        // the visible area. For example, child bottom 1500, padding 20, scrollY 400 and height
        // 1000 give 1520 - 1400 = 120.
        binding.scrollView.postDelayed({
            val lastChild = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
            val bottom = lastChild.bottom + binding.scrollView.paddingBottom
            val delta = bottom - (binding.scrollView.scrollY + binding.scrollView.height)
            binding.scrollView.smoothScrollBy(0, delta)
        }, 300)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registers signupBtn with the progress-button library so that showProgressCenter and
        // enableButton can show and hide its spinner.
        bindProgressButton(binding.signupBtn)
        setOnClickListeners()

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // Fires on both gaining and losing focus; together with scrollToBottom's own delay, the
        // scroll starts 500 ms later.
        binding.userPhoneEt.setOnFocusChangeListener { _, _ ->
            binding.scrollView.postDelayed({
                scrollToBottom()
            }, 200)
        }

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                for (loc in locationResult.locations) {
                    // A batch may hold several locations and updates keep arriving, but only the
                    // first location ever seen is stored and geocoded; later ones are ignored.
                    if (currentLocation == null) {
                        currentLocation = LatLng(loc.latitude, loc.longitude)
                        getLocationUsingGoogleApi(
                            currentLocation!!.latitude,
                            currentLocation!!.longitude
                        )
                    }
                }
            }
        }
        // Permission → createLocationRequest → settings check → getLastLocation; each step is
        // reached only through the one before.
        getPermissions()
    }

    override fun onPause() {
        super.onPause()
        // Only running updates are stopped. locationUpdateRequested stays true, so onResume
        // restarts them.
        if (locationUpdatesStarted) {
            stopLocationUpdates()
            locationUpdatesStarted = false
        }
    }

    override fun onResume() {
        super.onResume()
        if (locationUpdateRequested) {
            if (!locationUpdatesStarted) {
                locationUpdatesStarted = true
                startLocationUpdate()
            }
        }
    }

    private fun stopLocationUpdates() {
        mFusedLocationClient!!.removeLocationUpdates(locationCallback)
    }

    /**
     * The permission lint is suppressed because this is reached only through the chain that
     * getPermissions starts once both location permissions are held.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdate() {
        // Results are delivered on the main looper, so onLocationResult can update fields and
        // start the geocoding call directly.
        mFusedLocationClient!!.requestLocationUpdates(
            locationRequest,
            locationCallback,
            Looper.getMainLooper()
        )
    }

    @AfterPermissionGranted(LOCATION_PERMISSION)
    fun getPermissions() //also called again once the permissions are granted
    {
        if (EasyPermissions.hasPermissions( //first check that if the permissions are already given or not
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        )
            createLocationRequest()
        else //otherwise request them
            EasyPermissions.requestPermissions(
                this,
                "Location permission is required",
                LOCATION_PERMISSION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions run the method annotated with LOCATION_PERMISSION once
        // both permissions are granted; if they are denied, location stays unset.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun createLocationRequest() {
        // Asks for high-accuracy fixes every 5 s, no faster than every 3 s, and only after at
        // least 10 m of movement.
        locationRequest = LocationRequest.create()
        locationRequest?.interval = 5000
        locationRequest?.fastestInterval = 3000
        locationRequest?.smallestDisplacement = 10f
        locationRequest?.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        createLocationSettingRequest()
    }

    private fun createLocationSettingRequest() {
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest!!)
        val client: SettingsClient = LocationServices.getSettingsClient(this@SignupActivity)
        val task = client.checkLocationSettings(builder.build())
        // Both listeners are tied to this activity, so they are not called after it stops.
        task.addOnSuccessListener(this@SignupActivity) {
            //location settings are satisfied
            getLastLocation()
        }
        // Only a resolvable failure shows the system prompt, and its answer returns through
        // onActivityResult under REQUEST_CHECK_SETTINGS. Any other failure leaves location unset,
        // and sign-up later sends empty location extras.
        task.addOnFailureListener(this@SignupActivity) { e ->
            if (e is ResolvableApiException) {
                try {
                    e.startResolutionForResult(
                        this@SignupActivity,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (error: IntentSender.SendIntentException) {
                    error.printStackTrace()
                }
            }
        }
    }

    // Location turned on from the settings prompt: the last location is read as on success.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) getLastLocation()
    }

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {
        // A cached fix is used at once. A null result or a failed read starts live updates instead
        // and sets both flags, so onPause and onResume manage those updates from then on.
        mFusedLocationClient!!.lastLocation.addOnSuccessListener {
            if (it != null) {
                currentLocation = LatLng(it.latitude, it.longitude)
                getLocationUsingGoogleApi(currentLocation!!.latitude, currentLocation!!.longitude)
            } else //if location is null then request for location update
            {
                locationUpdateRequested = true
                locationUpdatesStarted = true
                startLocationUpdate()
            }
        }.addOnFailureListener {
            locationUpdateRequested = true
            locationUpdatesStarted = true
            startLocationUpdate()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs every time the activity becomes visible, not only on first launch.
        scrollToBottom()
    }

    private fun setOnClickListeners() {
        // The button is disabled while the server check runs. Each callback path re-enables it
        // through enableButton, either directly or via startNextActivity.
        binding.signupBtn.setOnClickListener {
            if (validate()) {
                showProgressCenter(binding.signupBtn)
                checkUserInDatabase()
            }
        }
        binding.signinLink.setOnClickListener {
            startActivity(Intent(this, SignInActivity::class.java))
            // Finishing removes sign-up from the back stack.
            finish()
        }
    }

    private fun showInviteCodeDialog() {
        val dialog =
            InviteCodeDialog()
        dialog.setListener(object : InviteCodeDialog.SubmitClickListener {
            override fun onSubmitClick(code: String) {
                startNextActivity(code)
            }

            override fun onSkip() {
                // Skipping passes an empty invite code.
                startNextActivity("")
            }

        })
        val manager = supportFragmentManager
        // Showing a dialog after state is saved throws IllegalStateException, so in that case the
        // dialog is not shown and the button is enabled again for another try.
        if (!manager.isStateSaved) {
            dialog.show(manager, "invite_code_dialog")
            // Not cancelable, so only submit or skip closes the dialog.
            dialog.isCancelable = false
        } else enableButton()
    }

    private fun startNextActivity(code: String) {
        enableButton()
        val intent =
            Intent(this, OTPActivity::class.java)
        // Uses the same "+92" prefix as checkUserInDatabase, so OTPActivity receives the exact
        // number that was checked.
        intent.putExtra(
            "phone_no",
            "+92" + binding.userPhoneEt.text.toString()
        )
        intent.putExtra(
            "username",
            binding.userNameEt.text.toString()
        )
        intent.putExtra("inviteCode", code)
        // Gender is taken from the text of the spinner's displayed view; validate has already
        // rejected position 0.
        intent.putExtra(
            "gender",
            (binding.genderSpinner.selectedView as TextView).text.toString()
        )
        intent.putExtra("locationAddress", userLocationAddress ?: "")
        // Sent as "lat,lng" text, for example 10.5 and 20.25 become "10.5,20.25", or as an empty
        // string when no fix exists.
        intent.putExtra(
            "locationPoints",
            if (currentLocation != null) (currentLocation!!.latitude.toString() + "," + currentLocation!!.longitude) else ""
        )
        intent.putExtra("from", "signup")
        startActivity(intent)
        finish()

    }

    /**
     * Shows a centered black spinner and disables the button, so a second tap cannot start another
     * check.
     */
    private fun showProgressCenter(button: Button) {
        button.showProgress {
            this.progressColor = Color.BLACK
            this.gravity = DrawableButton.GRAVITY_CENTER
        }
        button.isEnabled = false
    }

    private fun enableButton() {
        binding.signupBtn.isEnabled = true
        // hideProgress puts the sign_up string back as the button label.
        binding.signupBtn.hideProgress(getString(R.string.sign_up))
    }

    /**
     * Request codes match permission and settings-resolution results back to this screen.
     */
    companion object {
        private const val LOCATION_PERMISSION = 92
        private const val REQUEST_CHECK_SETTINGS = 507
        private val TAG = SignupActivity::class.java.simpleName
    }

    /**
     * All three fields are checked without stopping at the first failure, so every invalid field
     * is marked at once. A field that passes gets its normal background back.
     */
    private fun validate(): Boolean {
        var isCorrect = true
        if (binding.userNameEt.text.toString().isEmpty()) {
            isCorrect = false
            binding.userNameEt.background =
                ContextCompat.getDrawable(this, R.drawable.edittext_bg_error)
            binding.userNameEt.error = getString(R.string.please_enter_your_name)
        } else
            binding.userNameEt.background = ContextCompat.getDrawable(this, R.drawable.edittext_bg)

        // The phone only needs at least 10 characters; no format or maximum length is checked
        // here.
        if (binding.userPhoneEt.text.toString().length < 10) {
            isCorrect = false
            binding.phoneLayout.background =
                ContextCompat.getDrawable(this, R.drawable.edittext_bg_error)
            binding.userPhoneEt.error = getString(R.string.provide_valid_phone_no)
        } else
            binding.phoneLayout.background = ContextCompat.getDrawable(this, R.drawable.edittext_bg)

        // Spinner position 0 counts as no choice. It gets only the error background and no error
        // text.
        if (binding.genderSpinner.selectedItemPosition == 0) {
            isCorrect = false
            binding.genderLayout.background =
                ContextCompat.getDrawable(this, R.drawable.edittext_bg_error)
        } else
            binding.genderLayout.background = ContextCompat.getDrawable(this, R.drawable.edittext_bg)

        return isCorrect
    }

    private fun checkUserInDatabase() {
        RestClient.getBaseClient(this).checkUserInDatabase(
            "+92" + binding.userPhoneEt.text.toString()
        )
            .enqueue(object : RidemsObjectCallback<Responses.CommonResponse>() {
                override fun onSuccess(resp: Responses.CommonResponse) {
                    // A status of "ok", in any letter case, means the number is already
                    // registered, so the user stays here and sees a snackbar. Any other status
                    // counts as a new number and opens the invite-code dialog.
                    if (resp.status.equals("ok", true)) {
                        enableButton()
                        GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.already_registered))
                    } else {
                        showInviteCodeDialog()
                    }
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    enableButton()
                    // An IOException is shown as a connection problem; any other error shows the
                    // throwable's own message.
                    if (t is IOException) {
                        GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.no_internet))
                    } else {
                        GlobalUtil.showSnackbar(binding.mainLayout,t.message)
                    }
                }
            })
    }
}
