/*
 * Explains why location is needed and lets the user either grant the location permissions or skip
 * straight to MapActivity. Tapping the button calls useLocation, which opens the map and finishes
 * if both permissions are held, and otherwise asks for them with a rationale. The permission
 * result is forwarded to EasyPermissions, which calls useLocation again through its annotation
 * once every requested permission is granted, so the second pass opens the map.
 */
package com.landevel.customer.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityEnableLocationBinding
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class EnableLocation : AppCompatActivity() {

    lateinit var binding: ActivityEnableLocationBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEnableLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setOnCLickListeners()
    }

    private fun setOnCLickListeners() {
        binding.useLocationBtn.setOnClickListener { useLocation() }
        binding.skip.setOnClickListener {
            // Skipping does not finish this screen, so back returns here.
            startActivity(Intent(this, MapActivity::class.java))
        }
    }

    /** Asks for the location permission that this screen explains, then opens the map. */
    @AfterPermissionGranted(LOCATION_PERMISSION)
    private fun useLocation() {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            startActivity(Intent(this, MapActivity::class.java))
            // Finished so that back from the map does not reopen this prompt.
            finish()
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.provide_location_permission_message), LOCATION_PERMISSION, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding the annotated useLocation would never be re-run after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Must match the code in the annotation and the request so the result reaches useLocation.
         */
        private const val LOCATION_PERMISSION = 93
    }
}
