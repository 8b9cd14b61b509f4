/*
 * Shows a saved invitation's preview image and, when Edit is pressed, reads the matching saved
 * JSON and opens one of three editor screens chosen by markers in that text. The file name arrives
 * as the "jsonfilename" extra. The preview is "<name>.png" and the data is "<name>.json", both
 * under SavedJSON in internal files. A native ad is loaded only when the newest Profile's
 * nilavaram is not "kaasu". onDestroy repeats that same test, so the lateinit ad loader is touched
 * only when it was created.
 */
package com.lorleren.weddinginvitation

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.activeandroid.query.Select
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.squareup.picasso.Picasso

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

class DeciderSavedActivity : AppCompatActivity() {
    private var profile: Profile? = null
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    private lateinit var nativeAdView: MaxNativeAdView
    private lateinit var nativeAdLayout: FrameLayout
    private var createbutton: Button?=null
    private lateinit var previewimage : ImageView
    private lateinit var logourl: String
    private var filename: String?=null
    private lateinit var filenamewithext: String
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.decideractivity)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Takes the row with the highest id, then loads it again by that id; this assumes at least
        // one Profile row exists.
        val maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()
        previewimage = findViewById(R.id.templatepreview)
        createbutton = findViewById(R.id.createbutton)
        createbutton?.text = getString(R.string.edit)
        filename=intent.getStringExtra("jsonfilename")
        filenamewithext=filename + ".json"
        logourl = filename + ".png"
        nativeAdLayout = findViewById(R.id.native_ad_layout)
        // This check alone decides whether nativeAdLoader and nativeAdView get initialized, so
        // onDestroy must use the identical condition.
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
            nativeAdView = MaxNativeAdView(binder, this)
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", this)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    // Clean up any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        nativeAdLoader.destroy(nativeAd)
                    }

                    // Save ad for cleanup.
                    nativeAd = ad

                    // The loaded view replaces whatever the container held, so a reload never
                    // stacks two ads; here nativeAdView is the callback parameter, which shadows
                    // the field of the same name.
                    nativeAdLayout.removeAllViews()
                    nativeAdLayout.addView(nativeAdView)
                }

                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {}
                override fun onNativeAdClicked(maxAd: MaxAd) {}
            })
            nativeAdLoader.loadAd(nativeAdView)
        }
        // Loads the PNG saved beside the JSON, for example SavedJSON/card1.png when the extra is
        // card1.
        Picasso.get().load(File(getFilesDir().absolutePath + "/SavedJSON/" + logourl)).into(previewimage)
        // Routing is by substring. "landscapex" is tested first, so text containing both markers
        // opens the landscape editor. When neither marker appears, or the file could not be read
        // and jsonData is null, the portrait editor opens. Each branch passes the bare name on and
        // finishes this screen.
        createbutton?.setOnClickListener {
            val jsonData = getJsonDataFromInternalStorage(filenamewithext)
            if (jsonData?.contains("landscapex") == true) {
                val intent = Intent(this, ContentLandscapeSavedActivity::class.java)
                intent.putExtra(
                    "jsonfilename",
                    filename
                )
                startActivity(intent)
                finish()
            } else if (jsonData?.contains("orientationx") == true) {
                val intent = Intent(this, ContentOrientationSavedActivity::class.java)
                intent.putExtra(
                    "jsonfilename",
                    filename
                )
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(this, ContentPortraitSavedActivity::class.java)
                intent.putExtra(
                    "jsonfilename",
                    filename
                )
                startActivity(intent)
                finish()
            }
        }

    }

    /**
     * Reads a whole file from SavedJSON as UTF-8 text, sizing the buffer from available() and
     * doing a single read; any IOException, including a missing file, is printed and yields null.
     */
    fun getJsonDataFromInternalStorage(myfilename: String): String? {
        try {
            val filePath = File(filesDir.absolutePath + "/SavedJSON/" + myfilename)
            val inputStream: InputStream = FileInputStream(filePath)
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, Charset.forName("UTF-8"))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns true only when an active network exists, its capabilities can be read, and it uses
     * Wi-Fi or cellular transport; any other transport, such as Ethernet, gives false.
     */
    private fun checkConnectivity(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
            else -> false
        }
    }
    override fun onDestroy() {
        if (profile?.nilavaram != "kaasu"){
        // Destroy native ad loader and ad
        if (nativeAd != null) {
            // Destroys the last ad handed to the listener before destroying the loader itself.
            nativeAdLoader.destroy(nativeAd)
        }
        nativeAdLoader.destroy()}
        super.onDestroy()
    }

}
