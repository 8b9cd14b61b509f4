/*
 * Edits the newest Profile row: it loads it through ActiveAndroid, fills the bride and groom name
 * fields, and shows either the stored photo with a delete control or the add-photo controls. A
 * native ad is also loaded into a frame unless the profile's nilavaram equals "kaasu". Adding a
 * photo takes two round trips through onActivityResult: a gallery chooser returns with
 * SELECT_IMAGE_CODE and starts the cropper, and the crop result is copied by savePhoto into
 * filesDir/Photos, with its file URI stored on the profile. The save button writes the names,
 * persists the profile and opens MainCategoriesActivity with its id.
 */
package com.lorleren.weddinginvitation

import android.app.Activity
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
import java.util.UUID

class SavedProfileActivity : AppCompatActivity() {
    /**
     * Request code that lets onActivityResult tell the chooser result apart from the cropper
     * result, which returns with CropImage's own code.
     */
    val SELECT_IMAGE_CODE = 4421

    private var bridename: EditText? = null
    private var groomname: EditText? = null
    private var add: RelativeLayout? = null
    private var delete: ImageView? = null

    private var savebutton: Button? = null
    private var photoimage: ImageView? = null
    private var addtext: TextView? = null
    private var profile: Profile? = null
    private var nativeAd: MaxAd? = null
    /**
     * Assigned only inside the ad branch of onCreate, so it must not be touched when nilavaram is
     * "kaasu"; onDestroy repeats the same check before using it.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private lateinit var nativeAdLayout: FrameLayout
    private lateinit var nativeAdView: MaxNativeAdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.savedprofile)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Ordering by id descending and taking one row selects the highest id; the result is
        // dereferenced directly, so an empty Profile table throws here.
        val id = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", id).executeSingle()
        nativeAdLayout = findViewById(R.id.native_ad_layout)
        // A null profile also compares unequal to "kaasu", so the ad branch runs in that case too.
        if (profile?.nilavaram != "kaasu") {

            val binder = MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()
            nativeAdView = MaxNativeAdView( binder, this )
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", this )
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                // Destroys any previously held ad before storing the new one, so at most one
                // loaded ad is kept for onDestroy to release.
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd)
                    }

                    // Save ad for cleanup.
                    nativeAd = ad


                    // Add ad view to view.
                    nativeAdLayout.removeAllViews()
                    nativeAdLayout.addView(nativeAdView)
                }

                // A failed load leaves the frame unchanged.
                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                }

                override fun onNativeAdClicked(maxAd: MaxAd) {
                    // Optional click callback
                }
            })

            // Loading is asynchronous; the view is only attached when onNativeAdLoaded fires.
            nativeAdLoader.loadAd(nativeAdView)
        }





        bridename = findViewById(R.id.bridename)
        groomname = findViewById(R.id.groomname)
        savebutton = findViewById(R.id.savebutton)
        photoimage = findViewById(R.id.photo)
        add = findViewById(R.id.addlayout)
        delete = findViewById(R.id.delete)
        addtext = findViewById(R.id.addphototext)
        bridename?.setText(profile?.bridename)
        groomname?.setText(profile?.groomname)

        // The chooser offers content pickers plus gallery apps via EXTRA_INITIAL_INTENTS, and the
        // chosen image returns under SELECT_IMAGE_CODE.
        add?.setOnClickListener {
            val getIntent = Intent(Intent.ACTION_GET_CONTENT)
            getIntent.type = "image/*"
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickIntent.type = "image/*"
            val chooserIntent = Intent.createChooser(getIntent, getString(R.string.selectimage))
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))

            startActivityForResult(chooserIntent, SELECT_IMAGE_CODE)
        }

        // Both null and "" count as no photo here, which selects the else branch.
        if (profile?.photo?.isNotEmpty() == true) {
            Picasso.get().load(profile?.photo).into(photoimage)
            add?.visibility = View.GONE
            addtext?.visibility = View.GONE
            delete?.visibility = View.VISIBLE
            delete?.setOnClickListener {
                val photos = File(filesDir, "Photos")
                // Assumes the stored value is a file URI whose last segment is the file name
                // inside Photos, as written in onActivityResult; the !! throws if there is no path
                // segment.
                val photo = File(photos, Uri.parse(profile?.photo).lastPathSegment!!)
                photo.delete()
                Picasso.get().load(photo).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                Picasso.get().invalidate(photo)
                // The empty string is what the check in onCreate treats as no photo.
                profile?.photo = ""
                profile?.save()

                // Finishing and relaunching the same intent reruns onCreate, so the profile is
                // re-read and the add controls appear; the zero transitions hide the restart.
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

        // save only copies the text into the model; profile.save then persists it together with
        // any photo change made since.
        savebutton?.setOnClickListener {
            save()
            profile?.save()
            val i = Intent(this, MainCategoriesActivity::class.java)
            i.putExtra("profile_id", profile?.id)
            startActivity(i)
            finish()
        }
    }

    private fun save() {
        profile!!.bridename = bridename!!.text.toString()
        profile!!.groomname = groomname!!.text.toString()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_IMAGE_CODE) {
                // The cropper output is PNG, matching the .png name given to the copy later.
                CropImage.activity(data!!.data).setGuidelines(CropImageView.Guidelines.ON).setAllowRotation(true).setOutputCompressFormat(Bitmap.CompressFormat.PNG).start(this)
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                photoimage!!.visibility = View.VISIBLE

                Picasso.get().load(result.uri).into(photoimage)
                val photos = File(filesDir, "Photos")
                photos.mkdirs()
                // A fresh UUID per crop means each result gets its own file, for example
                // "<uuid>.png", and no earlier file is overwritten.
                val newname = UUID.randomUUID().toString() + ".png"
                val photo = File(photos, newname)
                savePhoto(photo, result.uri!!)
                // Held only in memory until the save button persists the profile.
                profile!!.photo = Uri.fromFile(photo).toString()
                add!!.visibility = View.GONE
                delete!!.visibility = View.VISIBLE
                // Replaces any delete handler set in onCreate; this one only clears the field and
                // swaps the visible controls.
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
     * Copies the content behind uri into dst in chunks.
     */
    private fun savePhoto(dst: File, uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            if (!dst.exists()) {
                dst.createNewFile()
            }
            val fileOutputStream = FileOutputStream(dst)
            // 1024 * 100 = 102400 bytes per read.
            val buffer = ByteArray(1024 * 100)
            var read = 0
            while (inputStream!!.read(buffer).also { read = it } != -1) {
                // Writes only the bytes actually read, e.g. a final read of 500 writes 500 bytes
                // rather than the whole buffer.
                fileOutputStream.write(buffer.copyOfRange(0, Math.max(0, read)))
            }
            inputStream.close()
            fileOutputStream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Same condition as onCreate, so the loader is touched only when it was initialized there.
        if (profile?.nilavaram != "kaasu") {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd)
            }
            nativeAdLoader.destroy()
        }
        super.onDestroy()
    }
}
