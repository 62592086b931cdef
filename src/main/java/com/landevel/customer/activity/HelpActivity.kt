/*
 * Runs the help screen as three requests that do not depend on each other, all started in
 * onCreate: the last ride, the FAQs and the learn-more articles. Each request shows its own loader
 * before it starts and hides it on both success and error, then fills one list. The last-ride part
 * hides its whole section when there is no ride, no history or an error. Otherwise it binds the
 * reasons adapter and a report link that both carry the ride id. The only state the callbacks
 * share is the binding.
 */
package com.landevel.customer.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.landevel.customer.adapter.FAQsAdapter
import com.landevel.customer.adapter.LearnMoreAdapter
import com.landevel.customer.adapter.RideHelpReasonsAdapter
import com.landevel.customer.databinding.ActivityHelpBinding
import com.landevel.customer.databinding.ItemTripProblemsBinding
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

/**
 * Help from the drawer: the last ride with its help reasons, the FAQs (after a fixed rates row)
 * and the learn-more articles. Each part loads on its own, with its own progress.
 */
class HelpActivity : AppCompatActivity() {
    /**
     * Set in onCreate before any request starts, so every callback can use it.
     */
    private lateinit var binding: ActivityHelpBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        getLastRide()
        getFaqs()
        getLearnMore()
    }

    private fun getLastRide() {
        binding.lastRideProgress.visibility = View.VISIBLE
        RestClient.getBaseClient(this).getLastRide(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.LastTripResponse>() {
                override fun onSuccess(resp: Responses.LastTripResponse) {
                    binding.lastRideProgress.visibility = View.GONE
                    val ride = resp.rideData
                    // A null ride, or a null or empty history, hides both the title and the card.
                    // The early return leaves the reasons list and the report link unset.
                    if (ride == null || ride.rideHistory.isNullOrEmpty()) {
                        binding.lastRideTv.visibility = View.GONE
                        binding.lastRideCv.visibility = View.GONE
                        return
                    }
                    // The date comes from the last history entry; with three entries that is index
                    // 2.
                    binding.rideDate.text = ride.rideHistory[ride.rideHistory.size - 1].createdOn
                    // A null amount counts as 0. Math.round on a Float gives an Int, so 349.5f
                    // shows as "PKR 350".
                    binding.rideFare.text = String.format("PKR %s", Math.round(ride.totalAmount ?: 0f).toString())
                    // The adapter gets the ride id as a String and an empty list when the reply
                    // has no reasons.
                    binding.rideReasonsRv.adapter = RideReasonsAdapter(ride.rideId.toString(), resp.helpReasons ?: emptyList())
                    binding.reportTv.setOnClickListener {
                        // Here the ride id is put as it stands, while RideReasonsAdapter passes it
                        // on as a String.
                        startActivity(Intent(this@HelpActivity, ReportProblemActivity::class.java)
                            .putExtra("rideId", ride.rideId))
                    }
                }

                // An error hides the section the same way an empty reply does.
                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.lastRideProgress.visibility = View.GONE
                    binding.lastRideTv.visibility = View.GONE
                    binding.lastRideCv.visibility = View.GONE
                }
            })
    }

    private fun getFaqs() {
        binding.faqsShimmer.visibility = View.VISIBLE
        // The shimmer runs until hideShimmer stops it, on either outcome.
        binding.faqsShimmer.startShimmer()
        RestClient.getBaseClient(this).getFaqs(WEBSITE_ID)
            .enqueue(object : RidemsCallback<Responses.FAQResponse>() {
                override fun onSuccess(resp: Responses.FAQResponse) {
                    hideShimmer()
                    binding.faqsRv.adapter = FAQsAdapter(this@HelpActivity, resp.faqs ?: emptyList())
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    hideShimmer()
                    // The throwable's message is shown as it is.
                    Toast.makeText(this@HelpActivity, t.message, Toast.LENGTH_SHORT).show()
                }

                // Lives on the callback object, so success and error share it.
                private fun hideShimmer() {
                    binding.faqsShimmer.stopShimmer()
                    binding.faqsShimmer.visibility = View.GONE
                }
            })
    }

    private fun getLearnMore() {
        binding.learnMoreProgress.visibility = View.VISIBLE
        RestClient.getBaseClient(this).getLearnMore(WEBSITE_ID)
            .enqueue(object : RidemsCallback<Responses.HelpResponse>() {
                override fun onSuccess(resp: Responses.HelpResponse) {
                    binding.learnMoreProgress.visibility = View.GONE
                    binding.learnMoreRv.adapter = LearnMoreAdapter(this@HelpActivity, resp.learnMore ?: emptyList())
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    // On error the list keeps no adapter, and only the loader goes away.
                    binding.learnMoreProgress.visibility = View.GONE
                }
            })
    }

    /**
     * The last ride's help reasons. Each opens its article in HelpDetailsActivity, whose email
     * button raises a ticket about this ride.
     */
    private inner class RideReasonsAdapter(
        private val rideId: String,
        private val reasons: List<Responses.RideHelpReason>
    ) : RecyclerView.Adapter<RideHelpReasonsAdapter.MainViewHolder>() {
        /**
         * Reuses RideHelpReasonsAdapter's holder over the trip-problems row. As an inner class it
         * can use the activity's layoutInflater.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RideHelpReasonsAdapter.MainViewHolder(ItemTripProblemsBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = reasons.size

        override fun onBindViewHolder(holder: RideHelpReasonsAdapter.MainViewHolder, position: Int) {
            val reason = reasons[position]
            holder.binding.reasonTv.text = reason.title
            holder.itemView.setOnClickListener {
                // "from" is "help" and the id is a String, so the details screen knows which ride
                // and reason to report on.
                startActivity(Intent(this@HelpActivity, HelpDetailsActivity::class.java)
                    .putExtra("from", "help")
                    .putExtra("id", reason.id.toString())
                    .putExtra("title", reason.title)
                    .putExtra("text", reason.details)
                    .putExtra("rideId", rideId))
            }
        }
    }

    /**
     * Sent with both the FAQ and the learn-more requests.
     */
    companion object {
        /** The customer app's pages on the backend's help site. */
        private const val WEBSITE_ID = 1
    }
}
