/*
 * Shows a date picker for the user's birth date, seeded from the stored value or today, and on
 * confirm sends the date with the stored phone and email as a profile update. onViewCreated binds
 * the progress button and seeds the picker before wiring the buttons. Confirming formats the
 * picked date into dob, then updateDob shows a spinner and disables both buttons until the
 * callback re-enables them. On success the date is saved locally and the OnDismissListener is
 * invoked, so a listener must be set before confirming.
 */
package com.landevel.customer.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogChangeDobBinding
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.RidemsPreferences
import java.util.Calendar

/**
 * Instances come from newInstance(); the fragment manager recreates one through the no-argument
 * constructor.
 */
class SelectDobDialog : DialogFragment() {
    private lateinit var binding: DialogChangeDobBinding
    private var onDismissListener: OnDismissListener? = null
    /**
     * Filled by the confirm button as month-day-year without zero padding, for example 3-7-1990,
     * and sent unchanged in the request and to preferences.
     */
    var dob: String? = null

    fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        this.onDismissListener = onDismissListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.CustomAlertDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogChangeDobBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers the confirm button with the progress-button library so that showProgress and
        // hideProgress can later draw on it.
        bindProgressButton(binding.confirmBtn)
        val c = Calendar.getInstance()
        if(RidemsPreferences.getUserDoB() != null){
            // Stored birth date is month-day-year
            val dob = GlobalUtil.getBirthDate()
            // Destructuring needs at least three parts, or it throws; for example 07-04-1995 gives
            // month 7, day 4 and year 1995.
            val (month, day, year) = dob.split("-")
            // DatePicker months are zero-based, so stored month 7 becomes 6.
            binding.datePicker.updateDate(year.toInt(), (month.toInt() - 1), day.toInt())
        } else {
            binding.datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        }
        setClickListeners()
    }

    private fun setClickListeners() {
        binding.cancelBtn.setOnClickListener {
            dismiss()
        }
        binding.confirmBtn.setOnClickListener {
            val day = binding.datePicker.dayOfMonth
            // Turns the picker's zero-based month back into 1 to 12, the same order that
            // onViewCreated parses.
            val month: Int = binding.datePicker.month + 1
            val year = binding.datePicker.year
            dob = """$month-$day-$year"""
            updateDob()
        }
    }

    private fun showProgressCenter() {
        binding.confirmBtn.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        // Keeps both buttons from being pressed again while a request is in flight.
        binding.confirmBtn.isEnabled = false
        binding.cancelBtn.isEnabled = false
    }

    private fun enableButton(){
        binding.confirmBtn.isEnabled = true
        binding.cancelBtn.isEnabled = true
        // hideProgress takes the label to show again in place of the spinner.
        binding.confirmBtn.hideProgress(requireContext().getString(R.string.confirm))
    }

    private fun updateDob() {
        showProgressCenter()
        // The stored phone and email go out alongside the new date.
        val updateData = Model.UpdateModel(
            RidemsPreferences.getUserPhone(),
            RidemsPreferences.getUserEmail(),
            dob
        )
        val call = RestClient.getBaseClient(requireContext()).updateProfile(updateData)
        call.enqueue(object : RidemsCallback<Responses.CommonResponse>(){
            override fun onSuccess(resp: Responses.CommonResponse) {
                // Buttons are restored on both outcomes, so the user can retry after an error.
                enableButton()
                Toast.makeText(requireContext(), requireContext().getString(R.string.dob_updated), Toast.LENGTH_LONG).show()
                // Preferences are written only after the server accepts, so a failed request
                // leaves the stored date, and the next seed of the picker, unchanged.
                RidemsPreferences.setUserDoB(dob)
                onDismissListener!!.onDismiss()
            }

            override fun onError(t: Throwable, errorCode: Int) {
                // Runs the base handling first, then shows the throwable's message to the user.
                super.onError(t, errorCode)
                enableButton()
                Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
            }
        })
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    companion object {
        /**
         * Takes no arguments; the caller sets the listener on the returned instance.
         */
        fun newInstance(): SelectDobDialog {
            return SelectDobDialog()
        }
    }
}
