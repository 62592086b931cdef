/*
 * Shows the help reasons for the signed-in user's most recent ride so a problem can be reported.
 * onCreate sets up the toolbar, the progress bar tint and a vertical RecyclerView with dividers,
 * reads the ride id and then requests the last ride for the stored user id. A progress overlay
 * covers the screen until the request succeeds or fails. On success the reasons go into
 * tripHelpReasons and then to a new adapter, while an error only shows a toast.
 */
package com.landevel.customer.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.landevel.customer.R
import com.landevel.customer.adapter.RideHelpReasonsAdapter
import com.landevel.customer.databinding.ActivityReportProblemBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class ReportProblemActivity : AppCompatActivity() {
    /**
     * Read from the "rideId" extra and stays 0 if that extra is missing. It is passed to the
     * adapter only, since the request uses the user id instead.
     */
    private var rideId = 0

    private lateinit var binding: ActivityReportProblemBinding

    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var rideHelpReasonsAdapter: RideHelpReasonsAdapter

    /**
     * Backing list handed to the adapter. It is filled before the adapter is created.
     */
    private val tripHelpReasons: MutableList<Responses.RideHelpReason> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReportProblemBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Pre-Lollipop progress bars don't pick up the accent color on their own
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The drawable is wrapped for tinting and then unwrapped before it is set back on the
            // progress bar.
            val wrapDrawable = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(wrapDrawable)
        }

        rideId = intent.getIntExtra("rideId", 0)
        linearLayoutManager = LinearLayoutManager(this)
        binding.problemsRv.layoutManager = linearLayoutManager

        val dividerItemDecoration =
            DividerItemDecoration(this, linearLayoutManager.orientation)
        binding.problemsRv.addItemDecoration(dividerItemDecoration)

        // Runs last, so the binding and the layout manager already exist when the callback uses
        // them.
        getLastRide()
    }

    private fun getLastRide() {
        binding.progressLayout.visibility = View.VISIBLE
        RestClient.getBaseClient(this).getLastRide(RidemsPreferences.getUserId()).enqueue(
            object : RidemsCallback<Responses.LastTripResponse>() {
                override fun onSuccess(resp: Responses.LastTripResponse) {
                    binding.progressLayout.visibility = View.GONE
                    setTripData(resp)
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressLayout.visibility = View.GONE
                    Toast.makeText(this@ReportProblemActivity, t.message, Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    private fun setTripData(resp: Responses.LastTripResponse) {
        val helpReasons: List<Responses.RideHelpReason>? = resp.helpReasons
        // With a null or empty list no adapter is attached, and the list stays blank without any
        // message.
        if (!helpReasons.isNullOrEmpty()) {
            tripHelpReasons.addAll(helpReasons)
            rideHelpReasonsAdapter = RideHelpReasonsAdapter(this, rideId.toString(), tripHelpReasons)
            binding.problemsRv.adapter = rideHelpReasonsAdapter
        }
    }

}
