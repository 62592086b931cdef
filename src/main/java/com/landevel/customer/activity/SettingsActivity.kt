/*
 * Shows the settings screen with the stored user name and photo, plus entries that open the
 * account screen or one of three text dialogs. The name is read once in onCreate, while the photo
 * is loaded again on every onResume.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivitySettingsBinding
import com.landevel.customer.dialog.TACDialog
import com.landevel.customer.utils.RidemsPreferences

class SettingsActivity : AppCompatActivity() {
    lateinit var binding: ActivitySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate((layoutInflater))
        setContentView(binding.root)

        binding.nameTv.text = RidemsPreferences.getUserName()

        setClickListeners()
    }

    override fun onResume() {
        super.onResume()
        // When no photo is stored nothing is loaded, so the image view keeps whatever the layout
        // gives it. Otherwise Glide shows the profile drawable while loading and on failure.
        if (RidemsPreferences.getUserPhoto() != null) {
            Glide.with(this)
                .load(RidemsPreferences.getUserPhoto())
                .error(R.drawable.profile)
                .placeholder(R.drawable.profile)
                .into(binding.userimageIv)
        }
    }

    private fun setClickListeners() {
        binding.backBtn.setOnClickListener { onBackPressed() }

        binding.userInfo.setOnClickListener { startActivity(Intent(this, AccountActivity::class.java)) }

        // The three dialogs differ only in the key passed to TACDialog.newInstance and share the
        // fragment tag "tac_dialog".
        binding.tacTv.setOnClickListener {
            val tac = TACDialog.newInstance("tac")
            tac.show(supportFragmentManager, "tac_dialog")
        }

        binding.securityTv.setOnClickListener {
            val tac = TACDialog.newInstance("security")
            tac.show(supportFragmentManager, "tac_dialog")
        }

        binding.contactUsTv.setOnClickListener {
            val tac = TACDialog.newInstance("contact")
            tac.show(supportFragmentManager, "tac_dialog")
        }

    }
}
