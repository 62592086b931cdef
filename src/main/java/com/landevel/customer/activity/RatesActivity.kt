/*
 * Shows fare rates for each vehicle category, one tab per category, with rate fields below that
 * follow the selected tab. onCreate starts a coroutine on a main-thread scope. The coroutine reads
 * all vehicle types off the main thread, fills the fields for the first one and builds tab titles
 * from category names. It then attaches the pager adapter and tab mediator and finally registers
 * the tab listener. catList and titleList are shared by position, so tab i, title i and category i
 * always refer to the same entry. The scope is cancelled in onDestroy.
 */
package com.landevel.customer.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.landevel.customer.adapter.RatesAdapter
import com.landevel.customer.database.VehicleType
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.ActivityRatesBinding
import com.landevel.customer.model.HelpReason
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RatesActivity : AppCompatActivity() {
  lateinit  var binding : ActivityRatesBinding
    var catList = ArrayList<VehicleType>()
    var titleList = mutableListOf<String>()
    private var seeMore: List<HelpReason> = java.util.ArrayList()
    private val mainScope = MainScope()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivityRatesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                     onBackPressed()
            }
        })

        // MainScope runs on the main dispatcher, so the view updates below are made on the UI
        // thread once getCategories resumes.
        mainScope.launch {
            catList = getCategories()
            // Fills the rate fields for the first category, if any, before the tabs and listener
            // exist.
            catList.firstOrNull()?.let { setData(it) }
            Log.d("TAG", "after categories got: ")
            // Titles are appended in catList order, which lets the mediator's position index both
            // lists alike.
            for (s in catList) {
                titleList.add(s.categoryName)
            }
            binding.viewPager.adapter = RatesAdapter(this@RatesActivity, catList)
            TabLayoutMediator(
                binding.tabLayout,
                binding.viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int -> tab.text = titleList[position] }
            ).attach()
            // The listener is added only after the tabs exist, so it never indexes catList before
            // the list is loaded.
            setPagerChangeListener()
        }


    }
    /**
     * Each value is prefixed with "PKR " through %s, so a value of 150 shows as "PKR 150".
     */
    internal fun setData(vehicleType: VehicleType){
        binding.bookingFee.text=String.format("PKR %s",vehicleType.baseFare)
        binding.perKmCharges.text=String.format("PKR %s",vehicleType.farePerKM)
        binding.perMinCharges.text=String.format("PKR %s",vehicleType.farePerMin)
        binding.cancellationCharges.text=String.format("PKR %s",vehicleType.customerCancellationCharges)
        binding.minFare.text=String.format("PKR %s",vehicleType.baseFare)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops a still-running load so it does not write into the views of a destroyed
        // activity.
        mainScope.cancel()
    }
     internal suspend fun getCategories() : ArrayList<VehicleType>{
         // The DAO query runs on Dispatchers.Default, and its list is cast to ArrayList to fit the
         // catList field type.
         return withContext(Dispatchers.Default) {
             VehicleTypeDatabase.getInstance(this@RatesActivity).vehicleTypeDao().getAll() as ArrayList<VehicleType>
         }
     }
    internal fun setPagerChangeListener(){
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position indexes catList directly, which holds because the tabs were
                // created one per catList entry.
                setData(catList.get(tab.position))
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

    }
}
