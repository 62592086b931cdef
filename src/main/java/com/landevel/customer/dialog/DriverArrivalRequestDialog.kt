/*
 * Shows a bottom sheet that gives the customer ten seconds to answer Yes or No to a driver arrival
 * request. onCreateView wires both buttons and starts a countdown that drains a progress bar. A
 * click, or the countdown running out, is reported to the listener set through
 * setButtonClickListeners. That listener should be set before the sheet is shown.
 */
package com.landevel.customer.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landevel.customer.databinding.DialogDriverArrivalRequestBinding

class DriverArrivalRequestDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(): DriverArrivalRequestDialog = DriverArrivalRequestDialog()
    }

    private lateinit var binding: DialogDriverArrivalRequestBinding
    private var listener: ArrivalRequestClickListener? = null
    /**
     * Holds the running countdown so that both buttons and onDestroyView can cancel it.
     */
    private var counter: CountDownTimer? = null

    fun setButtonClickListeners(listeners: ArrivalRequestClickListener?) {
        listener = listeners
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =DialogDriverArrivalRequestBinding.inflate(inflater, container, false)
        setClickListener()
        startTimer()
        return binding.root
    }

    // a dialog closed from outside stops its countdown, so no late answer is sent
    override fun onDestroyView() {
        counter?.cancel()
        super.onDestroyView()
    }

    private fun setClickListener() {
        binding.yesBtn.setOnClickListener {
            // Cancelling first stops onFinish from firing onDismiss later, after the user has
            // already accepted.
            counter?.cancel()
            listener?.onYesClick()
        }

        binding.noBtn.setOnClickListener {
            counter?.cancel()
            listener?.onDismiss()
        }
    }

    private fun startTimer(){
        // Runs for 10000 ms and ticks every 100 ms. onTick sets progress to millisUntilFinished /
        // 100, so 10000 ms left gives 100 and 2500 ms gives 25.
        counter =  object : CountDownTimer(10000, 100){
            override fun onTick(millisUntilFinished: Long) {
                binding.linearProgress.progress = (millisUntilFinished / 100).toInt()
            }

            override fun onFinish() {
                Log.d("status"," timer finish")
                // A timeout goes through the same onDismiss as the No button, so the listener
                // cannot tell the two apart.
                listener?.onDismiss()
            }

        }.start()
    }

    interface ArrivalRequestClickListener {
        fun onYesClick()
        fun onDismiss()
    }
}
