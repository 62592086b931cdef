/*
 * Shows the signed-in user's account details from stored preferences and lets the user change
 * their email, birth date, language and profile photo, view the photo zoomed, or log out. A photo
 * change runs from the chooser dialog through an EasyPermissions check to either a gallery pick or
 * a camera capture into a temp file; onActivityResult then compresses the image, shows it and
 * uploads it, and a successful upload stores the returned URL in preferences and in Firebase.
 * currentPhotoPath and imageUri carry state from the launch of the picker or camera to its result.
 * startBounds, startScaleFinal and currentAnimator connect the zoom-in animation to the zoom-out
 * animation. setUpData rebuilds the editable fields on every resume and after each edit dialog
 * closes.
 */
package com.landevel.customer.activity

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.DrawableCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.database.FirebaseDatabase
import com.landevel.customer.R
import com.landevel.customer.databinding.ActivityAccountBinding
import com.landevel.customer.dialog.ChooseLanguageDialog
import com.landevel.customer.dialog.ChooserDialog
import com.landevel.customer.dialog.ConfirmLogoutDialog
import com.landevel.customer.dialog.EnterEmailDialog
import com.landevel.customer.dialog.SelectDobDialog
import com.landevel.customer.network.Model
import com.landevel.customer.network.Responses
import com.landevel.customer.network.RestClient
import com.landevel.customer.network.RidemsCallback
import com.landevel.customer.utils.FileUtils
import com.landevel.customer.utils.GlobalUtil
import com.landevel.customer.utils.ImageCompressor
import com.landevel.customer.utils.RidemsPreferences
import com.yariksoffice.lingver.Lingver

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class AccountActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; every other method reads views through it, so none may run before
     * onCreate has inflated the layout.
     */
    lateinit var binding : ActivityAccountBinding
    /**
     * Holds the camera temp file path or the resolved gallery path, and is then replaced by the
     * compressed copy's path that uploadImage sends. Reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentPhotoPath : String
    private lateinit var imageUri : Uri
    /**
     * Stays 0 until onCreate loads the system short animation time, so animations started earlier
     * would finish instantly.
     */
    private var shortAnimationDuration: Int = 0
    /**
     * Non-null only while a zoom-in or zoom-out runs; each new animation cancels it first so two
     * sets never drive bigImage at once.
     */
    private var currentAnimator: Animator? = null
    /**
     * Copy of the local startScale from the last zoom-in, which zoomOutImage scales back to.
     */
    private var startScaleFinal = 0f
    /**
     * Reused Rect: zoom-in fills it with the thumbnail's bounds in mainLayout coordinates, widened
     * to the container's aspect ratio, and zoom-out animates back to its left and top.
     */
    private val startBounds = Rect()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       binding = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        // Name and phone are filled once here, while email, birth date, language and gender are
        // refreshed in setUpData on each resume.
        binding.nameTv.text = RidemsPreferences.getUserName()
        binding.numberTv.text = RidemsPreferences.getUserPhone()
        // Below API 21 the progress drawable is tinted with colorAccent by hand through
        // DrawableCompat; newer versions skip this block.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val drawable =  binding.progressBar.progressDrawable
            DrawableCompat.setTint(drawable, ContextCompat.getColor(this, R.color.colorAccent))
            binding.progressBar.progressDrawable = DrawableCompat.unwrap(drawable)
        }
        // Routes the toolbar arrow through onBackPressed so an open zoomed photo closes before the
        // screen does.
        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        shortAnimationDuration = resources.getInteger(android.R.integer.config_shortAnimTime)

        setClickListeners()

        // Loads the photo only when a stored URL exists; otherwise the layout's own image stays.
        if (RidemsPreferences.getUserPhoto() != null){
            setUserPhoto()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the editable fields every time the screen returns to the foreground.
        setUpData()
    }

    private fun setClickListeners() {
        binding.logoutLayout.setOnClickListener { showLogoutDialog() }

        binding.changeProfileIv.setOnClickListener { showChooserDialog() }
        binding.enterEmail.setOnClickListener { showEmailDialog() }
        binding.emailTv.setOnClickListener { showEmailDialog() }
        binding.selectDob.setOnClickListener { showDobDialog() }
        binding.dobTv.setOnClickListener { showDobDialog() }
        // Zoom needs a stored URL, so a photo shown from a local pick does not zoom until its
        // upload has succeeded and saved the URL.
        binding.profileIv.setOnClickListener {
            if (RidemsPreferences.getUserPhoto() == null){
                return@setOnClickListener
            }
            zoomImageFromThumb(binding.profileIv)
        }
        // Hides the whole overlay at once, without the zoom-out animation.
        binding.closePicBtn.setOnClickListener { binding.imageLayout.visibility = View.GONE }
        binding.languageLayout.setOnClickListener { showLanguageDialog() }
    }

    private fun showLanguageDialog() {
        val languageDialog = ChooseLanguageDialog.newInstance()
        languageDialog.setButtonClickListeners(object : ChooseLanguageDialog.LanguageSelectedListener {
            override fun chooseEnglish() {
                // English clears the Urdu flag and lets Lingver follow the system locale instead
                // of forcing a fixed one.
                RidemsPreferences.setLangUrdu(false)
                Lingver.getInstance().setFollowSystemLocale(this@AccountActivity)
                languageDialog.dismiss()
                restartApp()
            }

            override fun chooseUrdu() {
                RidemsPreferences.setLangUrdu(true)
                Lingver.getInstance().setLocale(this@AccountActivity, "ur")
                languageDialog.dismiss()
                restartApp()
            }
        })
        // isCancelable is set after show, so the dialog closes only through its own callbacks, not
        // via back or an outside tap.
        languageDialog.show(supportFragmentManager, "choose_lang")
        languageDialog.isCancelable = false
    }

    private fun restartApp() {
        val intent = Intent(this, MapActivity::class.java)
        // CLEAR_TASK with NEW_TASK drops every activity in the task, this one included, so
        // MapActivity and later screens are rebuilt in the new locale.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    private fun zoomImageFromThumb(thumbView: View) {
        // Stops any running zoom first so its listener cannot change bigImage while the new
        // animation starts.
        currentAnimator?.cancel()

        // Both listener callbacks only hide imageProgressbar and return false, so Glide still
        // places the image or handles the failure itself.
        Glide.with(this)
            .load(RidemsPreferences.getUserPhoto())
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<Drawable?>,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.imageProgressbar.visibility = View.GONE
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable?>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    binding.imageProgressbar.visibility = View.GONE
                    return false
                }
            })
            .into(binding.bigImage)

        // Calculate the starting and ending bounds for the zoomed-in image. This step
        // involves lots of math. Yay, math.
        val finalBounds = Rect()
        val globalOffset = Point()

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(startBounds)
        // globalOffset receives mainLayout's top-left on screen; subtracting it from both rects
        // puts them in mainLayout's coordinates, the same space View.X and View.Y use.
        binding.mainLayout.getGlobalVisibleRect(finalBounds, globalOffset)
        startBounds.offset(-globalOffset.x, -globalOffset.y)
        finalBounds.offset(-globalOffset.x, -globalOffset.y)

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        val startScale: Float
        // Example: a 1080x1920 container (ratio 0.5625) and a 200x200 thumbnail (ratio 1) take the
        // else branch, giving startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6 and deltaHeight ≈
        // 77.8, so top and bottom each move out by 77.
        if ((finalBounds.width().toFloat() / finalBounds.height() > startBounds.width().toFloat() /
            startBounds.height())
        ) {
            // Extend start bounds horizontally
            startScale = startBounds.height().toFloat() / finalBounds.height()
            // A 1920x1080 container with the same thumbnail lands here: startScale = 200/1080 ≈
            // 0.185, startWidth ≈ 355.6, and left and right move out by 77, because toInt
            // truncates 77.8.
            val startWidth: Float = startScale * finalBounds.width()
            val deltaWidth: Float = (startWidth - startBounds.width()) / 2
            startBounds.left -= deltaWidth.toInt()
            startBounds.right += deltaWidth.toInt()
        } else {
            // Extend start bounds vertically
            startScale = startBounds.width().toFloat() / finalBounds.width()
            val startHeight: Float = startScale * finalBounds.height()
            val deltaHeight: Float = (startHeight - startBounds.height()) / 2
            startBounds.top -= deltaHeight.toInt()
            startBounds.bottom += deltaHeight.toInt()
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.alpha = 0f
        binding.bigImage.visibility = View.VISIBLE
        binding.imageLayout.visibility = View.VISIBLE

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        binding.bigImage.pivotX = 0f
        binding.bigImage.pivotY = 0f

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        currentAnimator = AnimatorSet().apply {
            // X and Y go from the widened thumbnail corner to the container corner while both
            // scales go from startScale to 1, so at the end bigImage exactly covers the container.
            play(ObjectAnimator.ofFloat(binding.bigImage, View.X, startBounds.left.toFloat(), finalBounds.left.toFloat()))
                .apply {
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.Y, startBounds.top.toFloat(), finalBounds.top.toFloat()))
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.SCALE_X, startScale, 1f))
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.SCALE_Y, startScale, 1f))
            }
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Zoom-in end and cancel only clear the animator; the overlay stays open until
                // zoomOutImage or the close button hides it.
                override fun onAnimationEnd(animation: Animator) {
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    currentAnimator = null
                }
            })
            start()
        }

        // Upon clicking the zoomed-in image, it should zoom back down
        // to the original bounds and show the thumbnail instead of
        // the expanded image.
        startScaleFinal = startScale
        // Replaces any earlier listener, so a tap on the expanded image always reverses the latest
        // zoom-in.
        binding.bigImage.setOnClickListener {
            zoomOutImage()
        }
    }

    override fun onBackPressed() {
        // While the overlay is visible, back zooms the photo out instead of leaving the screen.
        if (binding.imageLayout.visibility == View.VISIBLE){
            zoomOutImage()
        } else{
        super.onBackPressed()
        }
    }

    /**
     * Single-value ofFloat calls animate from each property's current value, so a zoom-out begun
     * mid zoom-in starts from wherever the image is. It relies on startBounds and startScaleFinal,
     * which the last zoomImageFromThumb call set.
     */
    private fun zoomOutImage() {
        currentAnimator?.cancel()

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        currentAnimator = AnimatorSet().apply {
            play(ObjectAnimator.ofFloat(binding.bigImage, View.X, startBounds.left.toFloat()))
                .apply {
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.Y,startBounds.top.toFloat()))
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.SCALE_X, startScaleFinal))
                    with(ObjectAnimator.ofFloat(binding.bigImage, View.SCALE_Y, startScaleFinal))
            }
            duration = shortAnimationDuration.toLong()
            interpolator = DecelerateInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // End and cancel both restore the thumbnail and hide the overlay.
                    // zoomImageFromThumb cancels before it shows the overlay again, so this reset
                    // runs before the new zoom-in makes the overlay visible.
                    binding.profileIv.alpha = 1f
                    binding.bigImage.visibility = View.GONE
                    binding.imageLayout.visibility = View.GONE
                    currentAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {
                    binding.profileIv.alpha = 1f
                    binding.bigImage.visibility = View.GONE
                    binding.imageLayout.visibility = View.GONE
                    currentAnimator = null
                }
            })
            start()
        }
    }

    private fun showEmailDialog() {
        // The dismiss callback closes the dialog, then re-reads preferences so a newly saved email
        // appears at once.
        val enterEmailDialog = EnterEmailDialog.newInstance()
        enterEmailDialog.setOnDismissListener(object : EnterEmailDialog.OnDismissListener {
            override fun onDismiss() {
                enterEmailDialog.dismiss()
                setUpData()
            }
        })
        enterEmailDialog.show(supportFragmentManager, "change_email")
        enterEmailDialog.isCancelable = false
    }

    private fun showDobDialog() {
        // Works like the email dialog: after it closes, setUpData shows the saved birth date in
        // place of the prompt.
        val dobDialog = SelectDobDialog.newInstance()
        dobDialog.setOnDismissListener(object : SelectDobDialog.OnDismissListener {
            override fun onDismiss() {
                dobDialog.dismiss()
                setUpData()
            }
        })
        dobDialog.show(supportFragmentManager, "select_dob")
        dobDialog.isCancelable = false
    }

    private fun setUserPhoto() {
        // The profile drawable serves as both the loading placeholder and the failure image.
        Glide.with(this).load(RidemsPreferences.getUserPhoto())
            .placeholder(R.drawable.profile)
            .error(R.drawable.profile)
            .into(binding.profileIv)
    }

    private fun showChooserDialog() {
        val dialog = ChooserDialog.newInstance()
        dialog.setButtonClickListeners(object : ChooserDialog.ChooserDialogClickListener {
            override fun takePhoto() {
                // Only starts the permission check; with permission missing, the camera opens
                // later when EasyPermissions calls getCameraPermission again after the grant.
                getCameraPermission()
                dialog.dismiss()
            }

            override fun choosePhoto() {
                getPermission()
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "chooser_dialog")
        dialog.isCancelable = false
    }

    /**
     * EasyPermissions calls this method again by itself once the GALLERY_PERMISSION request is
     * granted, so the gallery opens after the user grants access.
     */
    @AfterPermissionGranted(GALLERY_PERMISSION)
    private fun getPermission() {
        // With READ_EXTERNAL_STORAGE held, opens an image picker whose result returns to
        // onActivityResult under REQUEST_IMAGE_CHOOSER.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            val pickIntent = Intent(Intent.ACTION_PICK)
            pickIntent.type = "image/*"
            startActivityForResult(pickIntent, REQUEST_IMAGE_CHOOSER)
        } else {
            // The rationale text is camera_permission_string here as well. If the user denies,
            // nothing further happens.
            EasyPermissions.requestPermissions(this,
                getString(R.string.camera_permission_string),
                GALLERY_PERMISSION,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * EasyPermissions matches on CAMERA_PERMISSION to call this method again after the grant.
     */
    @AfterPermissionGranted(CAMERA_PERMISSION)
    private fun getCameraPermission() {
        // The capture path is gated on WRITE_EXTERNAL_STORAGE, requested under CAMERA_PERMISSION.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // Create the File where the photo should go
                var photoFile: File? = null
                // If the file cannot be created, the stack trace is printed, photoFile stays null
                // and no camera is launched; the user sees no message.
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    ex.printStackTrace()
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // API 24 and above get a content URI through the FileProvider authority; older
                    // versions get a file URI. The camera writes the full image to this URI, so
                    // the result's data extra is never read.
                    imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        FileProvider.getUriForFile(
                            this,
                            "com.landevel.customer.fileprovider",
                            photoFile
                        )
                    } else {
                        Uri.fromFile(photoFile)
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                }
            }
        } else {
            EasyPermissions.requestPermissions(this,
                getString(R.string.camera_permission_string),
                CAMERA_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * The name is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore; createTempFile adds
     * random characters, so two shots in the same second still get separate files. If
     * getExternalFilesDir returns null, createTempFile falls back to the default temp directory.
     * The file's path is stored in currentPhotoPath for the capture result.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        ).apply {
            currentPhotoPath = absolutePath
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For a gallery pick, the content URI is resolved to a file path, compressed, shown as a
        // bitmap and uploaded. Results that are not RESULT_OK are ignored in both branches.
        if (requestCode == REQUEST_IMAGE_CHOOSER && resultCode == Activity.RESULT_OK) {
            imageUri = data!!.data!!
            val fileUtils = FileUtils(this)
            currentPhotoPath = fileUtils.getPath(imageUri)!!
            val compressor = ImageCompressor(this)
            currentPhotoPath = compressor.compressImage(currentPhotoPath)
            binding.profileIv.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath))
            uploadImage()
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The camera has already written to the path createImageFile stored, so only
            // compression, display and upload remain.
            val compressor = ImageCompressor(this)
            currentPhotoPath = compressor.compressImage(currentPhotoPath)
            binding.profileIv.setImageBitmap(BitmapFactory.decodeFile(currentPhotoPath))
            uploadImage()
        }

    }

    /**
     * Sends the file as the "Photo" part and the user id as a form field; progressLayout stays
     * visible until one of the callbacks hides it.
     */
    private fun uploadImage() {
        binding.progressLayout.visibility = View.VISIBLE
        val file = File(currentPhotoPath)
        val requestFile =
            RequestBody.create(MediaType.parse("multipart/form-data"), file)

        val body = MultipartBody.Part.createFormData("Photo", file.name,
            requestFile)
        val id = RequestBody.create(MultipartBody.FORM,
            RidemsPreferences.getUserId())

        RestClient.getBaseClient(this).updateProfilePhoto(id, body)
            .enqueue(object : RidemsCallback<Responses.LoginResponse>(){
                override fun onSuccess(resp: Responses.LoginResponse) {
                    binding.progressLayout.visibility = View.GONE
                    GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.image_uploaded))
                    // The server's returned URL, not the local path, is saved, and this saved URL
                    // is what enables zoom and setUserPhoto.
                    RidemsPreferences.setUserPhoto(resp.data.profilePhoto)
                    updateUserPhotoInFirebase(resp.data.profilePhoto)
                }

                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressLayout.visibility = View.GONE
                    // An IOException is treated as a connectivity failure; any other error shows a
                    // generic message.
                    if (t is IOException){
                        GlobalUtil.showSnackbar(binding.mainLayout, getString(R.string.no_internet))
                    } else {
                        GlobalUtil.showSnackbar(binding.mainLayout, "Error occurred")
                    }
                }
            })

    }

    private fun updateUserPhotoInFirebase(value: String) {
        // Writes the URL to users/<phone>/profilePhoto, keyed by the stored phone; the write
        // result is not observed.
        val user = FirebaseDatabase.getInstance().getReference("users/${RidemsPreferences.getUserPhone()}")
        user.child("profilePhoto").setValue(value)
    }

    private fun showLogoutDialog() {
        // Only the OK callback is handled, so the dialog itself must close on any other choice.
        val dialog = ConfirmLogoutDialog()
        dialog.setDialogClickListener(object : ConfirmLogoutDialog.LogoutClickListener {
            override fun onOkClick() {
                dialog.dismiss()
                logoutUser()
            }

        })
        dialog.show(supportFragmentManager, "confirm_logout")
        dialog.isCancelable = false
    }

    private fun logoutUser() {
        binding.progressLayout.visibility = View.VISIBLE
        // The logout request carries the stored phone and Firebase id.
        val logoutModel = Model.LoginModel(RidemsPreferences.getUserPhone(), RidemsPreferences.getUserFirebaseId())
        RestClient.getBaseClient(this).logout(logoutModel)
            .enqueue(object : RidemsCallback<Responses.CommonResponse>(){
                override fun onSuccess(resp: Responses.CommonResponse) {
                    binding.progressLayout.visibility = View.GONE
                    // The online flag path is built from the stored phone before clear() wipes it,
                    // so this must run before clear().
                    val users = FirebaseDatabase.getInstance().getReference("users/${RidemsPreferences.getUserPhone()}/online")
                    users.setValue(false)
                    RidemsPreferences.clear()
                    // CLEAR_TASK with NEW_TASK leaves SignInActivity as the only screen, so back
                    // cannot return to this account screen.
                    startActivity(Intent(this@AccountActivity, SignInActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                }

                // On failure the preferences stay untouched and the user remains signed in; only
                // the error message is shown.
                override fun onError(t: Throwable, errorCode: Int) {
                    super.onError(t, errorCode)
                    binding.progressLayout.visibility = View.GONE
                    Toast.makeText(this@AccountActivity, t.message, Toast.LENGTH_SHORT).show()
                }
            })

    }

    private fun setUpData() {
        // Each field switches between its prompt view and its value view depending on whether its
        // preference is null.
        if (RidemsPreferences.getUserDoB() == null){
            binding.selectDob.visibility = View.VISIBLE
            binding.dobTv.visibility = View.GONE
        } else {
            binding.selectDob.visibility = View.GONE
            binding.dobTv.visibility = View.VISIBLE
            try {
                // If getBirthDate throws, the error is printed and dobTv keeps its previous text.
                binding.dobTv.text = GlobalUtil.getBirthDate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        if (RidemsPreferences.getUserEmail() == null){
            binding.enterEmail.visibility = View.VISIBLE
            binding.emailTv.visibility = View.GONE
        } else {
            binding.enterEmail.visibility = View.GONE
            binding.emailTv.visibility = View.VISIBLE
            binding.emailTv.text = RidemsPreferences.getUserEmail()
        }

        // langTv is set only when the Urdu flag is on; otherwise the text from the layout stays.
        if (RidemsPreferences.isLangUrdu()){
            binding.langTv.text = if (RidemsPreferences.isLangUrdu()) getString(R.string.urdu) else getString(R.string.english)
        }

        if (RidemsPreferences.getUserGender() != null){
            // Matches "male" or "female" ignoring case, or the exact non-Latin literal in each
            // branch; any other value shows other, and a null gender leaves genderTv unchanged.
            if (RidemsPreferences.getUserGender().equals("male", true) || RidemsPreferences.getUserGender() == "مرد"){
                binding.genderTv.text = getString(R.string.male)
            } else if (RidemsPreferences.getUserGender().equals("female", true)
                || RidemsPreferences.getUserGender() == "عورت"){
                binding.genderTv.text = getString(R.string.female)
            } else {
                binding.genderTv.text = getString(R.string.other)
            }
        }
    }

    companion object {
        private const val REQUEST_IMAGE_CAPTURE = 724
        private const val CAMERA_PERMISSION = 394
        private const val GALLERY_PERMISSION = 466
        private const val REQUEST_IMAGE_CHOOSER = 1234
    }

}
