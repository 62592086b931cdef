/*
 * Runs the phone-number sign-in screen. A login tap validates the number, puts the login button
 * into a disabled progress state and asks the server whether that "+92"-prefixed number is
 * registered. An "ok" answer opens OTPActivity and closes this screen; any other answer or error
 * shows a snackbar and restores the button. A second path gets a Firebase instance token, sends it
 * with the number to the login endpoint, stores the returned customer data in RidemsPreferences
 * and then opens the same OTP screen.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.firebase.iid.FirebaseInstanceId
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivitySignInBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import java.io.IOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SignInActivity : AppCompatActivity() {
    /**
     * Stays null until fetchFirebaseToken succeeds; loginToServer sends and stores whatever value
     * it holds at that moment.
     */
    var firebaseToken: String? = null
    private lateinit var binding: ActivitySignInBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySignInBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must run before showProgress or hideProgress are used on loginBtn, so the
        // progress-button library can draw on it and restore it.
        bindProgressButton(binding.loginBtn)

        setOnClickListeners()
        // Keep the form visible above the keyboard when the phone field gains focus
        binding.userPhoneEt.setOnFocusChangeListener { _, _ ->
            binding.scrollView.postDelayed({ this.scrollToBottom() }, 200)
        }
    }

    /**
     * Scrolls so the bottom edge of the scroll view's last child, plus bottom padding, meets the
     * bottom of the visible area.
     */
    internal fun scrollToBottom() {
        val lastChild = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
        val bottom = lastChild.bottom + binding.scrollView.paddingBottom
        val sy = binding.scrollView.scrollY
        val sh = binding.scrollView.height
        // For example, child bottom 1500, scrollY 200 and height 1000 give delta 300, a 300px
        // scroll down; a negative delta scrolls up.
        val delta = bottom - (sy + sh)

        binding.scrollView.smoothScrollBy(0, delta)
    }

    private fun setOnClickListeners() {
        binding.loginBtn.setOnClickListener {
            // An invalid number stops here, so no request starts and the button stays enabled.
            if (!validate())
                return@setOnClickListener
            showProgressCenter(binding.loginBtn)
            checkUserInDatabase()
        }
        binding.signupLink.setOnClickListener {
            startActivity(Intent(this, SignupActivity::class.java))
            // Finishing removes sign-in from the back stack, so Back from sign-up does not return
            // here.
            finish()
        }

    }

    private fun startNextActivity() {
        // Resets the button before leaving, since every caller reaches here while the button is in
        // its progress state.
        enableButton()
        val intent = Intent(this, OTPActivity::class.java)
        // OTPActivity gets the same "+92"-prefixed number used in the requests, plus a "from"
        // marker of "signin".
        intent.putExtra("phone_no", "+92" + binding.userPhoneEt.text.toString())
        intent.putExtra("from", "signin")
        startActivity(intent)
        finish()
    }

    private fun showProgressCenter(button: Button) {
        button.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        // Disabling the button blocks a second tap while a request is running.
        button.isEnabled = false
    }

    private fun enableButton() {
        binding.loginBtn.isEnabled = true
        // Replaces the spinner with the R.string.next label, so any other original button text is
        // not kept.
        binding.loginBtn.hideProgress(getString(R.string.next))
    }

    private fun validate(): Boolean {
        // Checks only the digit count, with "+92" added later: "3001234567" (10 characters)
        // passes; "300123" fails and marks the field as an error.
        return if (binding.userPhoneEt.text.toString().isNotEmpty() && binding.userPhoneEt.text.toString().length >= 10) {
            binding.phoneLayout.background = ContextCompat.getDrawable(this, R.drawable.edittext_bg)
            true
        } else {
            binding.phoneLayout.background = ContextCompat.getDrawable(this, R.drawable.edittext_bg_error)
            binding.userPhoneEt.error = getString(R.string.provide_valid_phone_no)
            false
        }
    }

    private fun checkUserInDatabase() {
        val call = RestClient.getBaseClient(this).checkUserInDatabase("+92" + binding.userPhoneEt.text.toString())
        call.enqueue(object : RidemsObjectCallback<Responses.CommonResponse>() {
            override fun onSuccess(resp: Responses.CommonResponse) {
                // The status match ignores case, so "OK" and "ok" both count as a registered user.
                if (resp.status.equals("ok", true))
                    startNextActivity()
                else {
                    GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.you_are_not_registered))
                    enableButton()
                }
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                enableButton()
                // An IOException gets the no-internet text; any other error shows its own message,
                // which may be null.
                if (t is IOException) {
                    GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.no_internet))
                } else
                GlobalUtil.showSnackbar(binding.mainLayout, t.message)
            }
        })

    }

    /**
     * The user id, name, phone and token are saved only when the body status is "ok"; a non-ok
     * body or HTTP error goes to onFailure with that message.
     */
    private fun loginToServer() {
        val loginModel = Model.LoginModel(
                "+92" + binding.userPhoneEt.text.toString()
                , firebaseToken
        )
        val call = RestClient.getBaseClient(this).login(loginModel)
        call.enqueue(object : Callback<Responses.LoginResponse> {
            override fun onResponse(call: Call<Responses.LoginResponse>, response: Response<Responses.LoginResponse>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        if (response.body()!!.status.equals("ok", true)) {
                            RidemsPreferences.setUserId(response.body()!!.data.customerId)
                            RidemsPreferences.setUserName(response.body()!!.data.customerName)
                            RidemsPreferences.setUserPhone(loginModel.Mobile)
                            RidemsPreferences.setUserFirebaseId(firebaseToken)
                            startNextActivity()
                        } else onFailure(call, Throwable(response.body()!!.message))
                    }
                } else onFailure(call, Throwable(response.message()))
            }

            override fun onFailure(call: Call<Responses.LoginResponse>, t: Throwable) {
                // Every failure re-enables the button and shows t.message in a snackbar.
                Log.d(TAG, "onFailure: ${t.message}")
                enableButton()
                GlobalUtil.showSnackbar(binding.mainLayout, t.message)
            }
        })
    }

    private fun fetchFirebaseToken() {
        val firebaseInstanceId = FirebaseInstanceId.getInstance()
        firebaseInstanceId.instanceId.addOnSuccessListener { instanceIdResult ->
            firebaseToken = instanceIdResult.token
            Log.d("TAG", "getFirebaseToken: received")
            // Login starts only after a token arrives, so firebaseToken is already set when
            // loginToServer reads it.
            loginToServer()
        }.addOnFailureListener {
            // Without a token the login request is never sent; the user sees an error and can tap
            // again.
            GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.error_occurred))
            enableButton()
        }
    }

    companion object {
        private val TAG = SignInActivity::class.java.simpleName
    }

}
