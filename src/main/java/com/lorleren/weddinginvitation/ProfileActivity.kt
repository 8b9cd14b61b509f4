/*
 * Lets the user enter bride and groom names and attach a cropped photo, stored in a Profile row.
 * On create it reads the newest Profile to decide whether to load a native ad, then creates and
 * saves a fresh Profile that the screen edits. Picking a photo is a two-step result flow: a
 * chooser returns an image URI, the cropper is started on it, and its output is copied into app
 * storage and set on the profile as a file URI. Names reach the profile only through save(), and
 * the row is written when the save button is pressed, which then opens MainCategoriesActivity. The
 * ad loader and its last ad are released in onDestroy.
 */
package com.lorleren.weddinginvitation

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity

import com.activeandroid.query.Select
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.UUID

import kotlin.math.max

open class ProfileActivity : AppCompatActivity() {

    private var bridename: EditText? = null
    private var groomname: EditText? = null
    private var savebutton: Button? = null
    private var photoimage: ImageView? = null
    private var add: RelativeLayout? = null
    private var addtext: TextView? = null
    private var delete: ImageView? = null
    /**
     * Request code for the image chooser, told apart from the cropper's own code in
     * onActivityResult.
     */
    public val SELECT_IMAGE_CODE = 4421
    private var profile: Profile? = null

    /**
     * The loader and ad view are assigned only when ads are enabled, so they must be checked with
     * isInitialized before use outside that branch.
     */
    private lateinit var nativeAdLayout: FrameLayout
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    /**
     * Last ad handed to the listener, kept so it can be destroyed when replaced or in onDestroy.
     */
    private var nativeAd: MaxAd? = null
    private lateinit var nativeAdView: MaxNativeAdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.profile)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        nativeAdLayout = findViewById<FrameLayout>(R.id.native_ad_layout)

        // Back only finishes, so text typed into the name fields is not copied into the profile.
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // Sorting by id descending picks the newest row; the !! throws if the table has no Profile
        // rows, so one must exist before this screen opens.
        val maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>()!!.id
        profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()

        // Ads load unless the newest row's nilavaram equals kaasu; a null profile also compares
        // unequal, so it loads ads too.
        if ( profile?.nilavaram != "kaasu") {
            // Native Ad Template
            val binder = MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
            nativeAdView = MaxNativeAdView( binder, this)

            // Create the native ad loader
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", this)
            // nativeAdListener is a property initialized during construction, so it is already set
            // when onCreate runs.
            nativeAdLoader.setNativeAdListener(nativeAdListener)

            // Load the Ad
            nativeAdLoader.loadAd( nativeAdView )
        }

        bridename = findViewById<EditText>(R.id.bridename)
        groomname = findViewById<EditText>(R.id.groomname)
        savebutton = findViewById<Button>(R.id.savebutton)
        photoimage = findViewById(R.id.photo)
        add = findViewById(R.id.addlayout)
        delete = findViewById(R.id.delete)
        addtext = findViewById(R.id.addphototext)

        // The screen edits a new row; saving it at once gives it an id before any photo or names
        // are set.
        profile = Profile()
        profile!!.save()

        add?.setOnClickListener {
            // ACTION_GET_CONTENT is the main chooser entry and the gallery ACTION_PICK intent is
            // added as an extra choice; either result comes back with SELECT_IMAGE_CODE.
            val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickIntent.type = "image/*"
            val galleryIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            galleryIntent.type = "image/*"
            val chooserIntent =
                    Intent.createChooser(pickIntent, getString(R.string.selectimage))
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf(galleryIntent)
            )
            startActivityForResult(chooserIntent, SELECT_IMAGE_CODE)
        }

        if (profile?.photo?.isNotEmpty() == true) {
            Picasso.get().load(profile?.photo).into(photoimage)
            add?.visibility = View.GONE
            addtext?.visibility = View.GONE
            delete?.visibility = View.VISIBLE
            delete?.setOnClickListener {

                val photosdir = File(filesDir, "Photos")
                val image =
                        File(photosdir, String.format(Locale.US, "%d.png", profile?.id))
                image.delete()
                Picasso.get()
                    .load(image)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                Picasso.get().invalidate(image)
                profile?.photo = ""
                save()
                finish()
                overridePendingTransition(0, 0)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }
        } else {
            Picasso.get().load("/").into(photoimage)
            add?.visibility = View.VISIBLE
            addtext?.visibility = View.VISIBLE
        }

        // Names are copied in first, then the row is written, and finish() keeps back from
        // returning to this screen.
        savebutton?.setOnClickListener {
            save()
            profile?.save()
            startActivity(Intent(this, MainCategoriesActivity::class.java))
            finish()
        }

    }

    /**
     * Copies the field text into the in-memory profile without writing it; callers persist
     * separately. Both !! require onCreate to have run.
     */
    private fun save() {
        profile!!.bridename = bridename!!.text.toString()
        profile!!.groomname = groomname!!.text.toString()
    }

    private val nativeAdListener: MaxNativeAdListener = object : MaxNativeAdListener() {
        // A previous ad is destroyed before the new one is kept, and the layout is cleared so it
        // holds only the newest ad view.
        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
            // Cleanup any pre-existing native ad to prevent memory leaks.
            if ( nativeAd != null ) {
                nativeAdLoader.destroy( nativeAd )
            }

            // Save ad for cleanup.
            nativeAd = ad

            // Add ad view to view.
            nativeAdLayout.removeAllViews()
            nativeAdLayout.addView( nativeAdView )
        }

        override fun onNativeAdClicked(maxAd: MaxAd) {
            // Optional click callback
        }

        // On failure nothing changes, and the layout keeps whatever it showed before.
        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        }
    }

    /**
     * Results that are not RESULT_OK are ignored. The first pass hands the picked URI to the
     * cropper; the second pass takes the cropper's PNG output.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent)
        //CropImage stuff
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_IMAGE_CODE) {
                // The !! requires the chooser to return an intent carrying data.
                CropImage.activity(imageReturnedIntent!!.data)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAllowRotation(true)
                    .setOutputCompressFormat(Bitmap.CompressFormat.PNG)
                    .start(this)
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(imageReturnedIntent)
                photoimage!!.visibility = View.VISIBLE
                val resultUri = result.getUri()
                Picasso.get().load(resultUri).into(photoimage)
                val photosdir = File(filesDir, "Photos")
                photosdir.mkdirs()
                // A random UUID with no extension names each copy, so every crop writes a new file
                // instead of overwriting an older one.
                val image =
                    File(photosdir, UUID.randomUUID().toString())
                savePhoto(image, resultUri!!)
                // Only the in-memory profile changes here; the file URI is written to the table
                // when the save button is pressed.
                profile!!.photo = Uri.fromFile(image).toString()
                add!!.visibility = View.GONE
                delete!!.visibility = View.VISIBLE
                // This handler swaps view visibility and clears profile.photo. The copied file stays.
                delete!!.setOnClickListener {
                    profile!!.photo = ""
                    photoimage!!.visibility = View.GONE
                    delete!!.visibility = View.GONE
                    add!!.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * This copies the cropped image into the given file. An IOException is only printed, and the caller
     * goes on to set profile.photo either way.
     */
    private fun savePhoto(image: File, resultUri: Uri) {
        try {
            // If the resolver returns null, the !! in the read loop throws a NullPointerException,
            // which the IOException catch does not handle.
            val inputStream: InputStream? = contentResolver.openInputStream(resultUri)
            if ( !image.exists() ) {
                image.createNewFile()
            }
            val outputStream = FileOutputStream(image)
            var bytesRead: Int
            val buffer = ByteArray(100* 1024)

            // Each read fills at most 100 KiB, so a 250 KiB image is copied in at least three
            // chunks; the loop ends when read returns -1.
            while (inputStream!!.read(buffer).also { bytesRead = it } != -1) {
                // Only the bytes actually read are written, and max keeps the range valid if a
                // read returns 0.
                outputStream.write(buffer.copyOfRange(0, max(0, bytesRead)))
            }
            inputStream.close()
            outputStream.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // profile is a new row by now, so only the assigned loader tells whether ads were set up.
        if ( ::nativeAdLoader.isInitialized) {
            // Destroy any ads
            if ( nativeAd != null) {
                nativeAdLoader.destroy( nativeAd )
            }
            // The loader itself is destroyed only after its last ad has been released.
            nativeAdLoader.destroy()
        }

        super.onDestroy()
    }
}
