/*
 * Shows a bottom sheet while a ride is being searched for. On API 21 and later, its progress bar
 * is stretched six times vertically.
 */
package com.landevel.customer.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landevel.customer.databinding.DialogFindingRideBinding

class FindingRideDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogFindingRideBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       binding =  DialogFindingRideBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Works only after onCreateView has run, because binding is lateinit.
     */
    fun setMessage(){
        binding.msgTv.text = "Waiting for response"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            binding.progress.scaleY = 6f
    }
}
