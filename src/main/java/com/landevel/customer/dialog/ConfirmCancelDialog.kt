/*
 * Presents a bottom sheet that asks the user to confirm a ride cancellation and pick a reason.
 * Once the view exists, it fetches the reasons and a message from the server, keeps the reasons in
 * reasons, and builds one radio button per reason with the first one preselected. A radio change
 * maps the label back to a reason id. The yes button validates the choice, including free text for
 * an "other" reason, and passes the id and text to the CancelRideClickListener, while the no
 * button only notifies it.
 */
package com.landevel.customer.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landevel.customer.R
import com.landevel.customer.databinding.DialogConfirmCancelBinding
import com.landevel.customer.model.Reason
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsObjectCallback
import java.io.IOException

class ConfirmCancelDialog : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(): ConfirmCancelDialog {
            return ConfirmCancelDialog()
        }
    }

    private lateinit var binding: DialogConfirmCancelBinding
    private var listener: CancelRideClickListener? = null
    /**
     * Id of the chosen reason; it stays 0 until a reason is preselected or matched by label.
     */
    private var selectedReasonId: Int = 0
    /**
     * Null means nothing is chosen yet, which the yes button rejects; after a confirmed "other"
     * choice it holds the typed text instead of the label.
     */
    private var selectedReasonText: String? = null
    var reasons: MutableList<Reason>? = null

    fun setButtonClickListeners(listeners: CancelRideClickListener) {
        listener = listeners
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogConfirmCancelBinding.inflate(inflater, container, false)

        // Posting with a zero delay runs the expansion after the show pass finishes, so the sheet
        // opens fully expanded rather than at its peek height; the lookup relies on the Material
        // design_bottom_sheet container being present.
        dialog?.setOnShowListener { dialog ->
            Handler().postDelayed( {
                val d = dialog as BottomSheetDialog
                val bottomSheet: FrameLayout? =
                    d.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                val behaviour = BottomSheetBehavior.from(bottomSheet!!)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }, 0)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts empty so the network callback and setSelectedReasonId can append and search
        // without null checks.
        reasons = ArrayList<Reason>()

        setClickListeners()

        getCancellationReasons()

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            Log.d("TAG", "onCheckedChanged: $checkedId")
            // Only the button's text is available to map back to a reason, so the lookup goes by
            // label.
            val radio: RadioButton = binding.radioGroup.findViewById(checkedId)
            Log.d("TAG", "onCheckedChanged: ${radio.text}")
            setSelectedReasonId(radio.text.toString())
        }
    }

    private fun setClickListeners() {
        binding.yesBtn.setOnClickListener {
            if (selectedReasonText == null) {
                Toast.makeText(requireContext(), R.string.select_reason, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // check if other reason selected
            if (selectedReasonText.equals("other", true)) {
                if (TextUtils.isEmpty(binding.otherEt.text)) {
                    Toast.makeText(requireContext(), R.string.kindly_mention_reason, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                } else {
                    // get text of other ET
                    selectedReasonText = binding.otherEt.text.toString()
                }
            }

            listener!!.onYesClick(selectedReasonId, selectedReasonText)
        }
        binding.noBtn.setOnClickListener {
            listener!!.onDismiss()
        }
    }

    /**
     * Takes the id of the first entry in reasons whose content equals the label; if none matches,
     * the previous id is kept. For example, with reasons [(3, "Driver late"), (7, "Other")],
     * choosing "Other" sets the id to 7 and shows the text field, and confirming with "Changed
     * plans" typed sends (7, "Changed plans").
     */
    private fun setSelectedReasonId(reason: String) {
        for (i in 0 until reasons!!.size) {
            if (reasons!![i].content == reason) {
                selectedReasonId = reasons!![i].id
                break
            }
        }

        // if selected reason is other then show other edit text
        binding.otherEt.visibility = if (reason.equals("other", true)) View.VISIBLE else View.GONE

        selectedReasonText = reason
    }

    private fun getCancellationReasons() {
        binding.progressBar.visibility = View.VISIBLE
        RestClient.getBaseClient().cancellationReasonsWithText
            .enqueue(object : RidemsObjectCallback<Responses.CancellationReasonsResponse>() {
                override fun onSuccess(resp: Responses.CancellationReasonsResponse) {
                    // the sheet may have been closed meanwhile
                    if (!isAdded) return
                    binding.progressBar.visibility = View.GONE
                    binding.cancellationMessage.text = resp.cancellationText
                    // Keeping the reasons lets radio labels be mapped back to ids later.
                    reasons!!.addAll(resp.cancellationReasons)
                    setCancellationList(resp.cancellationReasons)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    // Same guard as in onSuccess: binding is used below, and requireContext would
                    // throw once the fragment is detached.
                    if (!isAdded) return
                    binding.progressBar.visibility = View.GONE
                    // An IOException is reported as a connectivity failure; every other error gets
                    // the generic message.
                    if (t is IOException) {
                        Toast.makeText(
                            requireContext(),
                            requireContext().getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireContext().getString(R.string.error_occurred),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }

    /**
     * Adds one radio button per reason in the order the server sent them and preselects the first,
     * writing its id and text directly so a default exists before the user touches the group. An
     * empty list adds nothing and leaves nothing selected.
     */
    fun setCancellationList(reasons: List<Reason>) {

        // [unchecked_state, checked_state]
        val colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            ), intArrayOf(
                ContextCompat.getColor(requireContext(), R.color.colorPrimary),
                ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            )
        )
        for (i in reasons.indices) {
            val radioButton: AppCompatRadioButton =
                AppCompatRadioButton(requireContext())
            radioButton.text = reasons[i].content
            radioButton.supportButtonTintList = colorStateList
            radioButton.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.grey_text
                )
            )
            // Inserting at index i keeps the buttons in the same order as the reasons list.
            binding.radioGroup.addView(radioButton, i)

            if (i == 0) {
                radioButton.isSelected = true
                radioButton.isChecked = true
                selectedReasonId = reasons[i].id
                selectedReasonText = reasons[i].content
            }
        }
    }

    /**
     * interface to confirm
     * or cancel clicks
     */
    interface CancelRideClickListener {
        /**
         * reasonText is the label, or the typed text when the reason is "other".
         */
        fun onYesClick(reasonId: Int, reasonText: String?)
        fun onDismiss()
    }
}
