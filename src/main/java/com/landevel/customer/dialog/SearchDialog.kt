/*
 * Implements a place-search dialog that debounces typed queries, asks the Places SDK for
 * autocomplete predictions biased around given coordinates, and lists them; when the field is
 * empty it lists stored recent searches instead. Tapping a prediction fetches its coordinates,
 * records it as a recent search through a chain of AsyncTasks (optional delete, insert, then
 * deleteExtras), and passes the result to the host's OnItemClickListener. Tapping a recent search
 * reports the stored coordinates at once, without a network call. The two backing lists are owned
 * by this class and mutated in place, so their adapters only see changes after
 * notifyDataSetChanged. The host must call setItemClickListener before the user selects anything,
 * because selections dereference the listener with !!.
 */
package com.landevel.customer.dialog

import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.gms.common.api.ApiException
import com.google.android.libraries.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.RectangularBounds
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import com.landevel.customer.R
import com.landevel.customer.adapter.PlacesAdapter
import com.landevel.customer.adapter.RecentSearchAdapter
import com.landevel.customer.database.RecentSearch
import com.landevel.customer.database.VehicleTypeDatabase
import com.landevel.customer.databinding.DialogSearchBinding
import com.landevel.customer.model.SearchPlace
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.widget.CustomTextWatcher

/**
 * Create through newInstance so that onCreate finds searchType, lat and lng in the arguments.
 */
class SearchDialog : DialogFragment() {

    /**
     * "pickup" selects the pickup title in onCreateView; any other value, including null, gets the
     * dropoff title.
     */
    private var searchType: String? = null
    private var listener: OnItemClickListener? = null
    /**
     * Given to PlacesAdapter as its data, and refilled in place by each successful prediction
     * response.
     */
    private var placeList: MutableList<SearchPlace>? = null
    /**
     * Given to RecentSearchAdapter, and also scanned by fetchPlaceDetails to decide whether a
     * chosen place is already stored.
     */
    private var recentSearches: MutableList<RecentSearch>? = null

    private var placesClient: PlacesClient? = null
    /**
     * One session token is shared by all autocomplete requests and the fetchPlace that follows a
     * selection; it is replaced only when it is null or changeToken is set.
     */
    private var token: AutocompleteSessionToken? = null
    private var adapter: PlacesAdapter? = null
    private var recentSearchAdapter: RecentSearchAdapter? = null
    private var binding: DialogSearchBinding? = null
    private var searchTextWatcher: TextWatcher? = null
    /**
     * Centre of the search bounds and the request origin; it stays 0.0 when no arguments are
     * supplied.
     */
    private var currentLat = 0.0
    private var currentLng = 0.0
    /**
     * Set by the first prediction tap to block repeat taps while details load; only a failed fetch
     * clears it again.
     */
    var alreadyCalled = false
    /**
     * Set when the search text becomes empty, so the next query opens a new autocomplete session.
     */
    private var changeToken = false

    /**
     * Both prediction picks and recent-search picks end in onItemClick with latitude, longitude
     * and name.
     */
    interface OnItemClickListener {
        fun onItemClick(lat: Double, lng: Double, placeName: String?)

        fun onSearchOnMapClick()
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    /**
     * Reads the arguments here, before onCreateView uses searchType for the title and getSearch
     * uses the coordinates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomAlertDialogTwo)
        if (arguments != null) {
            searchType = arguments!!.getString("searchType")
            currentLat = arguments!!.getDouble("lat")
            currentLng = arguments!!.getDouble("lng")
        }
    }

    /**
     * Initialize the Places client with the API key from resources
     */
    private fun initPlacesApi() {
        // Places.initialize has to run before createClient; both run every time the view is
        // created.
        Places.initialize(context!!.applicationContext, getString(R.string.GOOGLE_API_KEY))
        placesClient = Places.createClient(context!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DialogSearchBinding.inflate(inflater, container, false)
        if (searchType == "pickup") binding!!.titleTv.setText(R.string.search_pickup_location) else binding!!.titleTv.setText(R.string.search_dropoff_location)
        setClickListeners()
        //init places api
        initPlacesApi()
        //set up place recycler view
        setUpRecyclerView()
        //set up edit texts
        setUpEditTexts()

        // Focusing the field and requesting SOFT_INPUT_STATE_VISIBLE makes the keyboard open
        // together with the dialog.
        binding!!.searchEt.requestFocus()
        val window = dialog!!.window
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From Lollipop on, the progress bar is only stretched six times vertically; older
        // versions instead tint its indeterminate drawable by wrapping, tinting and unwrapping it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding!!.searchProgress.scaleY = 6f
        } else {
            val mDrawable = DrawableCompat.wrap(binding!!.searchProgress.indeterminateDrawable)
            DrawableCompat.setTint(mDrawable, ContextCompat.getColor(requireContext(), R.color.colorAccent))
            binding!!.searchProgress.indeterminateDrawable = DrawableCompat.unwrap(mDrawable)
        }
    }

    /***
     * recycler view init
     */
    private fun setUpRecyclerView() {
        //for places
        placeList = ArrayList()

        adapter = PlacesAdapter(placeList!!, requireContext(), object : PlacesAdapter.PlaceClickListener {

            override fun onPlaceClick(searchPlace: SearchPlace) {
                // Guard against double taps while a fetchPlace call is in flight.
                if (alreadyCalled)
                    return
                alreadyCalled = true
                // emptyLayout is shown while details load; the failure listener in
                // fetchPlaceDetails hides it again.
                binding!!.emptyLayout.visibility = View.VISIBLE
                GlobalUtil.hideKeyboard(context, binding!!.searchEt)
                fetchPlaceDetails(searchPlace.placeId, searchPlace.cityName)
            }

        })
        //for recents
        recentSearches = ArrayList()
        recentSearchAdapter = RecentSearchAdapter(requireContext(), recentSearches!!, object : RecentSearchAdapter.RecentSearchClickListener {
            override fun onPlaceClick(recentSearch: RecentSearch) {
                GlobalUtil.hideKeyboard(context, binding!!.searchEt)
                // A recent search already stores its coordinates, so it goes straight to the
                // listener, with no fetch and no alreadyCalled guard.
                listener!!.onItemClick(recentSearch.lat, recentSearch.lng, recentSearch.placeName)
            }

        })

        binding!!.recentSearchRv.layoutManager = LinearLayoutManager(context)
        binding!!.placesRv.layoutManager = LinearLayoutManager(context)
        binding!!.recentSearchRv.adapter = recentSearchAdapter
        binding!!.placesRv.adapter = adapter
        // The prediction list starts hidden; the recent-search layout stays visible until text is
        // typed.
        binding!!.placesRv.visibility = View.GONE
        getRecentSearches()
    }

    private fun setUpEditTexts() {
        // Handler() binds to the looper of the thread that calls it, here the main thread during
        // onCreateView, so the runnable can touch views.
        val searchHandler = Handler()

        // Reads the field's text when it runs, not when the key was pressed, so it searches for
        // whatever the user has typed by then.
        val searchRunnable = object :Runnable {
            override fun run() {
                Log.d(TAG, "onTextChanged: search now")
                binding!!.searchProgress.visibility = View.VISIBLE
                if (binding!!.searchEt.text != null)
                    getSearch(binding!!.searchEt.text.toString())
            }
        }

        searchTextWatcher = object : CustomTextWatcher() {

            override fun textChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (binding!!.searchEt.text != null && binding!!.searchEt.text.toString().length == 0) {
                    binding!!.clearSearch.visibility = View.GONE
                } else {
                    binding!!.clearSearch.visibility = View.VISIBLE
                }
                // Debounce: each change cancels the pending search and posts a new one 800 ms
                // later. Typing "a", "b", "c" within 800 ms therefore sends one request, for
                // "abc".
                searchHandler.removeCallbacks(searchRunnable)
                if (binding!!.searchEt.text.toString().length > 0) {
                    binding!!.recentSearchLayout.visibility = View.GONE
                    binding!!.placesRv.visibility = View.VISIBLE
                    searchHandler.postDelayed(searchRunnable, 800L)
                } else {
                    // Cleared text: the pending search was already cancelled above, so no request
                    // fires. The predictions are emptied, recents are shown again, and the token
                    // is marked for renewal.
                    changeToken = true
                    placeList!!.clear()
                    adapter!!.notifyDataSetChanged()
                    binding!!.recentSearchLayout.visibility = View.VISIBLE
                    binding!!.placesRv.visibility = View.GONE
                }
            }
        }
        binding!!.searchEt.addTextChangedListener(searchTextWatcher)
    }

    /***
     * Search for location from google
     */
    private fun getSearch(query: String) {
        // Create a new token for the autocomplete session. Pass this to FindAutocompletePredictionsRequest,
        // and once again when the user makes a selection (for example when calling fetchPlace()).
        if (token == null || changeToken) {
            //Create token
            token = AutocompleteSessionToken.newInstance()
            // Cleared so that later keystrokes in the same session keep reusing this token.
            changeToken = false
        }

        //Use Rectangual bound to search near your current location
        val distanceInDegrees = 20.0 / (110.572833 * Math.cos(Math.toRadians(currentLat)))
        // The latitude half-height is fixed, and the longitude half-width grows with 1/cos(lat).
        // At lat 0 the width is 20/110.572833 ≈ 0.1809, matching the height; at lat 60, cos is
        // 0.5, so it becomes ≈ 0.3617. The box only biases results, so matches outside it can
        // still be returned.
        val bounds = RectangularBounds.newInstance(
                LatLng(currentLat - .18087396218477117, currentLng - distanceInDegrees), LatLng(currentLat + .18087396218477117, currentLng + distanceInDegrees))

        // Use the builder to create a FindAutocompletePredictionsRequest.
        val request = FindAutocompletePredictionsRequest.builder()
                // Call either setLocationBias() OR setLocationRestriction().
                .setLocationBias(bounds)
                .setCountry("PK")
                .setTypeFilter(TypeFilter.ESTABLISHMENT)
                .setOrigin(LatLng(currentLat, currentLng))
                .setSessionToken(token)
                .setQuery(query)
                .build()

        // On success the whole prediction list is replaced and the progress bar is hidden; stale
        // items from earlier queries are not kept.
        placesClient!!.findAutocompletePredictions(request).addOnSuccessListener { response: FindAutocompletePredictionsResponse ->

            placeList!!.clear()
            for (prediction in response.autocompletePredictions) {
                val sp = SearchPlace()
                sp.placeId = prediction.placeId
                // Passing null to getPrimaryText and getSecondaryText gives plain text without
                // highlight spans. The secondary text becomes cityName, which is later stored in
                // the recent search and used for duplicate matching.
                sp.placeName = prediction.getPrimaryText(null).toString()
                sp.cityName = prediction.getSecondaryText(null).toString()
                placeList!!.add(sp)
            }
            binding!!.searchProgress.visibility = View.INVISIBLE
            adapter!!.notifyDataSetChanged()


        }.addOnFailureListener { exception: Exception? ->
            if (exception is ApiException) {
                Log.e(TAG, "Place not found: " + exception.statusCode)
            } else if (exception != null) {
                val message = exception.message
            }
        }

    }

    /***
     * Get place details like lat lng and name
     */
    private fun fetchPlaceDetails(placeId: String, cityName: String) {
        // Specify the fields to return.
        val placeFields = listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG)

        // Construct a request object, passing the place ID and fields array.
        val request = FetchPlaceRequest.builder(placeId, placeFields).setSessionToken(token).build()

        // Only ID, NAME and LAT_LNG are requested, and the token ties this fetch to the same
        // autocomplete session as the preceding predictions.
        placesClient!!.fetchPlace(request).addOnSuccessListener { response: FetchPlaceResponse ->
            val place = response.place
            // When the place has no coordinates, nothing is stored and the listener is not called.
            if (place.latLng != null) {
                //make recent search obj
                val rc = RecentSearch()
                rc.id = placeId
                rc.placeName = place.name
                rc.cityName = cityName
                rc.lat = place.latLng!!.latitude
                rc.lng = place.latLng!!.longitude
                rc.timestamp = System.currentTimeMillis()

                // Duplicates are matched by name and city ignoring case, not by id: "Cafe"/"North"
                // matches a stored "cafe"/"NORTH".
                var isNew = true
                //Check if already existing in recent search
                for (i in 0 until recentSearches!!.size) {
                    if (rc.placeName.equals(recentSearches!![i].placeName, ignoreCase = true) &&
                            rc.cityName.equals(recentSearches!![i].cityName, ignoreCase = true)) {
                        isNew = false
                        break
                    }
                }
                // A new place is inserted directly. An existing one is deleted by name and city,
                // and this fresh rc (with the new timestamp) is re-inserted from the delete task's
                // onPostExecute.
                if (isNew) {
                    //add to recent search
                    addToRecentSearch(rc)
                } else {
                    //delete and add again
                    deleteFromRecentSearch(rc)
                }
                // The listener is called right away, without waiting for the database tasks
                // started above to finish.
                listener!!.onItemClick(place.latLng!!.latitude, place.latLng!!.longitude, place.name)
            }
        }.addOnFailureListener { exception: Exception ->
            // another place can be chosen
            alreadyCalled = false
            // Resetting alreadyCalled above and hiding emptyLayout here let the user pick another
            // prediction.
            binding!!.emptyLayout.visibility = View.GONE
            if (exception is ApiException) {
                Log.e(TAG, "Place not found: " + exception.message)
            }
        }
    }

    /***
     * Delete single item from database
     */
    private fun deleteFromRecentSearch(recentSearch: RecentSearch) {
        // deleteSingle runs in the background; onPostExecute runs on the main thread and only then
        // starts the insert, so the delete always comes before the re-insert.
        class DeleteFromRecentSearch(private val recentSearch: RecentSearch) : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                VehicleTypeDatabase.getInstance(context).recentSearchDao()!!.deleteSingle(recentSearch.placeName, recentSearch.cityName)
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                addToRecentSearch(recentSearch)
            }
        }

        DeleteFromRecentSearch(recentSearch).execute()
    }

    /***
     * add single item to database
     */
    private fun addToRecentSearch(recentSearch: RecentSearch) {
        // The insert runs in the background; its completion starts deleteExtras, so the chain is
        // delete (optional), insert, deleteExtras.
        class AddToRecentSearch(private val recentSearch: RecentSearch) : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                VehicleTypeDatabase.getInstance(context).recentSearchDao()!!.insert(recentSearch)
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                deleteExtraRecentSearches()
            }
        }

        AddToRecentSearch(recentSearch).execute()
    }

    /***
     * Get recent searches
     */
    private fun getRecentSearches() {

        // Loads every row through the DAO's all property in the background, then replaces the list
        // contents on the main thread and refreshes the adapter.
        class GetRecentSearches : AsyncTask<Void?, Void?, List<RecentSearch>>() {
            override fun doInBackground(vararg voids: Void?): List<RecentSearch> {
                recentSearches!!.clear()
                return VehicleTypeDatabase.getInstance(context).recentSearchDao()!!.all
            }

            override fun onPostExecute(recents: List<RecentSearch>) {
                super.onPostExecute(recents)

                recentSearches!!.clear()
                recentSearches!!.addAll(recents)
                recentSearchAdapter!!.notifyDataSetChanged()
            }
        }
        GetRecentSearches().execute()

    }

    /***
     * Delete extra items from database
     */
    private fun deleteExtraRecentSearches() {
        class DeleteExtras : AsyncTask<Void?, Void?, Void?>() {
            override fun doInBackground(vararg voids: Void?): Void? {
                VehicleTypeDatabase.getInstance(context).recentSearchDao()!!.deleteExtras()
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // The last step of the insert chain shows emptyLayout again.
                binding!!.emptyLayout.visibility = View.VISIBLE
            }
        }

        DeleteExtras().execute()
    }

    /***
     * Set all click listeners for this fragment
     */
    private fun setClickListeners() {
        //for back button
        binding!!.backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closing the dialog this way reports nothing to the listener.
                this@SearchDialog.dismiss()
            }
        })

        //For search on the map btn
        binding!!.searchOnMapTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Unlike onItemClick, this callback is skipped when no listener has been set.
                if (listener != null) {
                    listener!!.onSearchOnMapClick()
                }
            }
        })
        //for clicking on cross
        binding!!.clearSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Setting empty text fires the text watcher's empty branch, which clears the
                // predictions, shows recents and marks the token for renewal.
                binding!!.searchEt.setText("")
            }

        })
    }

    companion object {
        val TAG: String = SearchDialog::class.java.simpleName

        /**
         * The argument keys written here must match the ones onCreate reads.
         */
        fun newInstance(searchType: String?, lat: Double, lng: Double): SearchDialog {
            val fragment = SearchDialog()
            val args = Bundle()
            args.putString("searchType", searchType) //From/To
            args.putDouble("lat", lat) //To pass current location for nearby search
            args.putDouble("lng", lng) //To pass current location for nearby search
            fragment.arguments = args
            return fragment
        }
    }
}
