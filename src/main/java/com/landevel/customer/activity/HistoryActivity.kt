/*
 * Fetches the user's ride history from the server and shows it on three swipeable tabs: every
 * ride, completed rides and cancelled rides. onCreate inflates the views, reads the "from" extra,
 * fills the tab titles and starts the request. A successful, non-empty response goes to
 * separateData, which sorts rides into the two status lists and only then installs
 * RidesStatusAdapter on the pager and links the tab strip to it. Each page hosts its own
 * RecyclerView with a HistoryAdapter that receives the "from" value and that page's list. The
 * progress bar is visible while the request runs, and the no-data view appears on an empty result
 * or a 404.
 */
package com.landevel.customer.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.landevel.customer.R
import com.landevel.customer.adapter.HistoryAdapter
import com.landevel.customer.databinding.ActivityHistoryBinding
import com.landevel.customer.databinding.LayoutRideStatusTypeBinding
import com.landevel.customer.model.History
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.RidemsPreferences

class HistoryActivity : AppCompatActivity() {

    private var histories: MutableList<History> = arrayListOf()
    private var adapter: HistoryAdapter? = null
    private var finishedAdapter: HistoryAdapter? = null
    private var cancelledAdapter: HistoryAdapter? = null
    private var historyAdapter: HistoryAdapter? = null
    /**
     * Holds the "from" intent extra, read in onCreate before any page is bound, and passed
     * unchanged to every HistoryAdapter the pager creates.
     */
    private var from: String? = null
    /**
     * Filled by separateData and shared by reference with the pager, so a ride can appear under
     * All and in at most one of the two status tabs.
     */
    private var finishedRides: MutableList<History> = arrayListOf()
    private var cancelledRides: MutableList<History> = arrayListOf()
    private lateinit var binding: ActivityHistoryBinding
    /**
     * Tab titles by pager position, in the same order as the branches in onBindViewHolder: 0 All,
     * 1 Completed, 2 Cancelled.
     */
    private var titleList: MutableList<String> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        from = intent.getStringExtra("from")
        binding.toolbar.setTitleTextAppearance(this, R.style.MontserratTextAppearance)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }




        // Before Lollipop the indeterminate spinner is tinted with the accent colour through a
        // wrap, tint and unwrap sequence; newer devices keep the drawable as the theme styles it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val progress = DrawableCompat.wrap(binding.progressBar.indeterminateDrawable)
            DrawableCompat.setTint(progress, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.indeterminateDrawable = DrawableCompat.unwrap(progress)
        }
        // The titles are filled before the request starts, so they already exist when the mediator
        // labels the tabs after a response.
        titleList.add("All")
        titleList.add("Completed")
        titleList.add("Cancelled")
        setUpRecycler()
    }

    private fun setUpRecycler() {
        getHistory()
    }

    private fun getHistory() {


        binding.progressBar.visibility = View.VISIBLE
        RestClient.getBaseClient(this)
            .getRidesHistoryList(RidemsPreferences.getUserId())
            .enqueue(object : RidemsCallback<Responses.HistoryListResponse>() {
                override fun onSuccess(resp: Responses.HistoryListResponse) {
                    binding.progressBar.visibility = View.GONE
                    // An empty list shows the no-data view and never builds the pager, so no tabs
                    // or pages appear.
                    if (resp.data.size > 0) {
                        separateData(resp.data)


                    } else {
                        binding.noData.visibility = View.VISIBLE

                    }

                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressBar.visibility = View.GONE
                    // Only 502 and 503 show the error message as a toast and 404 counts as having
                    // no rides. Any other code only hides the spinner here.
                    if (errorCode in 502..503)
                        Toast.makeText(this@HistoryActivity, t.message, Toast.LENGTH_SHORT).show()


                    if (errorCode == 404) {
                        binding.noData.visibility = View.VISIBLE

                    }


                }
            })
    }

    /**
     * A ride is classified by the status of the last entry in its rideHistory, compared without
     * regard to case. For example, history ending in "PAID" goes to finishedRides and history
     * ending in "Canceled" goes to cancelledRides. Any other final status leaves the ride only in
     * the All tab.
     */
    private fun separateData(list: List<History>) {

        list.forEach {
            // A ride with a null or empty history has no status to sort by, so it shows only under
            // All.
            if (it.rideHistory.isNullOrEmpty()) {
                // no status to sort this ride by
            } else {

                val historyList = it.rideHistory
                val currentStatus = historyList?.get(historyList.size - 1)?.status
                if (currentStatus.equals("canceled", ignoreCase = true)) {
                    cancelledRides.add(it)


                } else if (currentStatus.equals("paid", ignoreCase = true)) {
                    finishedRides.add(it) //finished ride
                }
            }
        }
        // The full, unfiltered server list becomes the All page.
        binding.pager.adapter = RidesStatusAdapter(this, list, finishedRides, cancelledRides)


        // attach() creates one tab per pager page and labels it from titleList by position, so
        // titleList needs at least as many entries as getItemCount returns.
        TabLayoutMediator(
            binding.tabLayout,
            binding.pager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                tab.text = titleList[position]
            }).attach()
    }


    /**
     * Declared as an inner class so it can read `from` and store the adapters in the activity's
     * fields; it serves one page per tab.
     */
    inner class RidesStatusAdapter(
        private val context: Context,
        private val allRides: List<History>,
        private val finishedData: List<History>,
        private val cancelledList: List<History>
    ) : RecyclerView.Adapter<RidesStatusAdapter.RidesStatusViewHolder>() {

        inner class RidesStatusViewHolder(var binding: LayoutRideStatusTypeBinding) :
            RecyclerView.ViewHolder(binding.root)


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RidesStatusViewHolder {
            val pageBinding = LayoutRideStatusTypeBinding.inflate(LayoutInflater.from(context), parent, false)
              /**
               * Pages are forced to match the parent so each one fills the pager.
               */
              pageBinding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            return RidesStatusViewHolder(pageBinding)
        }

        override fun onBindViewHolder(holder: RidesStatusViewHolder, position: Int) {

                // Each bind creates a new HistoryAdapter for that page's list and keeps the latest
                // one in the matching field. Position 0 shows all rides, 1 shows finished rides
                // and any other position shows cancelled rides.
                when(position){

                0->{
                    adapter = HistoryAdapter(from!!, this@HistoryActivity, allRides)
                    holder.binding.historyRv.adapter = adapter
                }
                    1->{
                        finishedAdapter = HistoryAdapter(from!!, this@HistoryActivity, finishedData)
                        holder.binding.historyRv.adapter = finishedAdapter
                    }
                    else->{
                        cancelledAdapter = HistoryAdapter(from!!, this@HistoryActivity, cancelledList)
                        holder.binding.historyRv.adapter = cancelledAdapter
                    }

            }
        }

        /**
         * Fixed at three pages, matching the three titles and the three branches in
         * onBindViewHolder.
         */
        override fun getItemCount(): Int {
            return 3
        }

    }


}
