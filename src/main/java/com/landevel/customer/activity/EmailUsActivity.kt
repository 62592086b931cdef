/*
 * Lets the user file a support ticket about one trip, showing that trip's details and optionally
 * attaching a photo taken with the camera or picked from the gallery. onCreate reads the trip id
 * and title from the launching intent, restores any in-progress photo location, wires the controls
 * and fetches the trip, which setData renders into the trip card. A photo goes through the chooser
 * dialog, a permission check, an external activity and onActivityResult, then setImageToView
 * compresses it and marks it attached. submitEmail then reads imageAttached, currentPhotoPath,
 * rideId and title to build a multipart ticket request and shows the ticket number on success.
 */
package com.landevel.customer.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.github.razir.progressbutton.DrawableButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityEmailUsBinding
import com.landevel.customer.dialog.ChooserDialog
import com.landevel.customer.dialog.TicketSubmittedDialog
import com.landevel.customer.model.History
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.FileUtils
import com.landevel.customer.utils.ImageCompressor
import com.landevel.customer.utils.RidemsPreferences
import com.landevel.customer.utils.showSnackBar
import com.landevel.customer.widget.CustomTextWatcher
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * Activity to submit a support ticket about a trip
 *
 */
class EmailUsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEmailUsBinding
    private var id: String? = null
    private var title: String? = null
    private var rideId: String? = null
    /**
     * Set to true by setImageToView and false by the delete icon; submitEmail sends a photo only
     * while this is true, even if currentPhotoPath still holds an older file.
     */
    private var imageAttached: Boolean = false
    /**
     * Content or file URI of the photo; set before the camera launches or from the gallery result,
     * and kept across recreation in onSaveInstanceState.
     */
    private lateinit var imageUri: Uri
    /**
     * Absolute path of the file that gets uploaded; createImageFile or the gallery result sets it,
     * and setImageToView replaces it with the compressed copy's path.
     */
    private lateinit var currentPhotoPath: String

    companion object {
        private const val GALLERY_PERMISSION = 466
        private const val REQUEST_IMAGE_CHOOSER = 1234
        private const val REQUEST_IMAGE_CAPTURE = 724
        private const val CAMERA_PERMISSION = 394
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEmailUsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays disabled until the text watcher sees non-empty details, so a ticket always carries
        // a description.
        binding.submitBtn.isEnabled = false

        id = intent.getStringExtra("id")
        title = intent.getStringExtra("title")
        rideId = intent.getStringExtra("rideId")
        // A photo taken while this screen was recreated is read from the saved path.
        savedInstanceState?.getString("currentPhotoPath")?.let { currentPhotoPath = it }
        // The camera writes to the URI chosen before it launched, so both values are restored here
        // in case the activity was recreated while the camera was open.
        savedInstanceState?.getParcelable<Uri>("imageUri")?.let { imageUri = it }

        setClickListeners()

        // The trip card is loaded only when a ride id was passed in.
        rideId?.let {
            getRideDetails(it)
        }
    }


    private fun getRideDetails(tripId: String) {
        // The shimmer placeholder shows and the trip card stays hidden until the request finishes.
        startStopShimmer(true, false)
        RestClient.getBaseClient(this)
            .getRideDetails(tripId)
            .enqueue(object : RidemsCallback<Responses.TripDetailsResponse>() {
                override fun onSuccess(resp: Responses.TripDetailsResponse) {
                    startStopShimmer(false, true)
                    setData(resp.data)
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    startStopShimmer(false, false)
                    // For 502 and 503 the throwable's own message is shown; any other code gets
                    // the generic error text.
                    showSnackBar(binding.mainLayout, if (errorCode in 502..503) t.message!! else getString(
                        R.string.error_occurred))
                }
            })
    }



    /**
     * On success the call is (false, true), which stops the shimmer and shows the card; on error
     * it is (false, false), which hides both.
     */
    private fun startStopShimmer(shouldLoad: Boolean, showInfoLayout: Boolean) {
        if (shouldLoad) binding.shimmer.startShimmer()
        else binding.shimmer.stopShimmer()

        binding.shimmer.visibility = if (shouldLoad) View.VISIBLE else View.GONE
        binding.tripInfoLayout.visibility = if (showInfoLayout) View.VISIBLE else View.GONE
    }



    private fun setData(tripResp: History) {
        binding.apply {
            pickupTv.text = tripResp.locationFrom
            destTv.text = tripResp.locationTo
            // Reads the last rideHistory entry and keeps the text after its first " on ", so "Ride
            // booked on X" shows "X"; the content is expected to contain " on ".
            val content = tripResp.rideHistory[tripResp.rideHistory.size - 1].historyContent
            dateTimeTv.text = content.split(" on ")[1].trim { it <= ' ' }
            val totalAmount = tripResp.totalAmount
            // Rounds the fare to a whole number, so 349.6 is shown as "PKR 350"; a null or zero
            // amount shows the zero-rupee string instead.
            if (totalAmount != null && totalAmount.toFloat() != 0f) {
                fareTv.text = String.format("PKR %s", totalAmount.roundToInt())
            } else {
                binding.fareTv.text = getString(R.string.zero_rs)
            }
            // A last status of "paid", in any letter case, is shown as completed; any other status
            // is shown as it is.
            if (tripResp.rideHistory[tripResp.rideHistory.size - 1].status.equals("paid", true)) {
                statusTv.text = getString(R.string.completed)
            } else {
                statusTv.text = tripResp.rideHistory[tripResp.rideHistory.size - 1].status
            }
        }
    }




    private fun setClickListeners() {
        binding.apply {

            backBtn.setOnClickListener {
                onBackPressed()
            }

            detailsEt.addTextChangedListener(object : CustomTextWatcher() {
                override fun textChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs on every edit, so clearing the text disables submission again.
                    submitBtn.isEnabled = !TextUtils.isEmpty(charSequence)
                }
            })

            submitBtn.setOnClickListener { submitEmail() }

            uploadImageBtn.setOnClickListener { showChooserDialog() }

            // Only hides the preview and clears the flag; the file and currentPhotoPath are left
            // in place.
            deleteIv.setOnClickListener {
                imageAttached = false
                binding.imageView.visibility = View.GONE
                binding.deleteIv.visibility = View.GONE
            }

        }
    }



    private fun showChooserDialog() {
        val dialog = ChooserDialog.newInstance()
        dialog.setButtonClickListeners(object : ChooserDialog.ChooserDialogClickListener {
            override fun takePhoto() {
                getCameraPermission()
                dialog.dismiss()
            }

            override fun choosePhoto() {
                getPermission()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "chooser_dialog")
        // Made non-cancelable so the dialog closes only through one of its two choices.
        dialog.isCancelable = false
    }



    /**
     * Disables the button while the request is pending, so a second tap cannot send a duplicate
     * ticket.
     */
    private fun showProgress() {
        binding.submitBtn.showProgress {
            progressColor = Color.BLACK
            gravity = DrawableButton.GRAVITY_CENTER
        }
        binding.submitBtn.isEnabled = false
    }



    /**
     * Re-enables the button whatever the text field holds and puts the submit label back.
     */
    fun hideProgress() {
        binding.submitBtn.isEnabled = true
        binding.submitBtn.hideProgress(getString(R.string.submit))
    }



    /**
     * When the user grants the permission, EasyPermissions calls this method again, so the picker
     * opens with no second tap.
     */
    @AfterPermissionGranted(GALLERY_PERMISSION)
    private fun getPermission() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.type = "image/*"
            startActivityForResult(intent, REQUEST_IMAGE_CHOOSER)
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_permission_string),
                GALLERY_PERMISSION, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }


    @AfterPermissionGranted(CAMERA_PERMISSION)
    private fun getCameraPermission() {
        // The camera path checks WRITE_EXTERNAL_STORAGE; both flows use the same rationale string.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // On Android N and later a FileProvider content URI is handed to the camera
                    // app; its authority must match the provider declared in the manifest. Older
                    // versions pass a plain file URI.
                    val photoURI: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this,
                            "com.landevel.customer.fileprovider",
                            photoFile)
                    } else {
                        Uri.fromFile(photoFile)
                    }
                    // The camera writes to this URI, and the matching path was already stored in
                    // currentPhotoPath by createImageFile.
                    imageUri = photoURI
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)

                }
            }
        } else {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.camera_permission_string),
                CAMERA_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }


    /**
     * File.createTempFile inserts a unique sequence between the timestamp prefix and ".jpg". If
     * getExternalFilesDir returns null, the file goes in the system temporary directory instead.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */)

        // Remember the path of the new file
        currentPhotoPath = image.absolutePath
        return image
    }



    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call the matching @AfterPermissionGranted
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }



    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading a lateinit property before it is set throws, so each value is saved only if it
        // was assigned.
        if (::currentPhotoPath.isInitialized) outState.putString("currentPhotoPath", currentPhotoPath)
        if (::imageUri.isInitialized) outState.putParcelable("imageUri", imageUri)
    }

    /**
     * A gallery result is turned into a file path through FileUtils. A camera result needs no data
     * because the path was fixed before launch. Cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGE_CHOOSER && resultCode == Activity.RESULT_OK) {
            imageUri = data!!.data!!
            val utils = FileUtils(this)
            currentPhotoPath = utils.getPath(imageUri)!!
            setImageToView()
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            setImageToView()
        }
    }


    private fun setImageToView() {
        imageAttached = true
        val imageCompressor = ImageCompressor(this)
        // The compressor returns a new path, which replaces the original so that both the preview
        // and the upload use the compressed file.
        currentPhotoPath = imageCompressor.compressImage(currentPhotoPath)!!
        binding.imageView.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath))
        binding.imageView.visibility = View.VISIBLE
        binding.deleteIv.visibility = View.VISIBLE
    }



    /**
     * Builds each text field as a form-data part, plus an optional "Photo" file part. On success a
     * response status of "error" shows a snackbar; any other status shows the ticket-number
     * dialog, whose OK button closes this screen.
     */
    private fun submitEmail() {
        showProgress()
        var bodyImage: MultipartBody.Part? = null
        if (imageAttached) {
            Log.d("TAG", "submitEmail: $imageUri")
            val file = File(currentPhotoPath)
            val fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            bodyImage = MultipartBody.Part.createFormData("Photo", file.name, fileReqBody)
        }

        // rideId and title come from the launching intent and are expected to be present by the
        // time the user submits.
        val userId = RequestBody.create(MultipartBody.FORM, RidemsPreferences.getUserId())
        val tripIdBody = RequestBody.create(MultipartBody.FORM, rideId!!)
        val titleBody = RequestBody.create(MultipartBody.FORM, title!!)
        val descBody = RequestBody.create(MultipartBody.FORM, binding.detailsEt.text.toString())

        RestClient.getBaseClient(this)
            .addTicket(titleBody, descBody, userId, null, null, tripIdBody, bodyImage)
            .enqueue(object : RidemsCallback<Responses.SubmitTicketResponse>() {
                override fun onSuccess(resp: Responses.SubmitTicketResponse) {
                    hideProgress()
                    if (resp.status.equals("error", true)) {
                        showSnackBar(binding.mainLayout, getString(R.string.error_occurred))
                    } else {
                        val dialog = TicketSubmittedDialog.newInstance(resp.ticketId)
                        dialog.setButtonClickListeners(object : TicketSubmittedDialog.ButtonClickListeners {
                            override fun onOkClick() {
                                this@EmailUsActivity.finish()
                            }
                        })
                        dialog.show(supportFragmentManager, "ticket_submitted")
                        dialog.isCancelable = false
                    }
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    hideProgress()
                    // Here 502 and 503 are reported as no internet connection; any other failure
                    // gets the generic error message.
                    showSnackBar(binding.mainLayout, if (errorCode in 502..503) getString(R.string.no_internet) else getString(R.string.error_occurred))
                }
            })
    }

}
