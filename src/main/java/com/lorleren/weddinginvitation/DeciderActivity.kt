/*
 * Shows a template preview image and, when the create button is tapped, fills a JSON card template
 * from the app's assets with the latest saved Profile's names and localized strings. It then
 * stores the result in that Profile and opens one of three content activities. onCreate must load
 * the Profile first, because both the ad decision and the click handler read it. A native ad is
 * loaded into a frame only when the Profile's nilavaram is not "kaasu". onDestroy repeats that
 * same test, so the lateinit ad loader is only touched when it was set up. The intent extras
 * filename and logourl pick the asset to read and the image to preview.
 */
package com.lorleren.weddinginvitation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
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
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

class DeciderActivity : AppCompatActivity() {

    private var previewimage: ImageView? = null
    private var createbutton: Button? = null
    private var profile: Profile? = null
    private var filename:String? = null
    private var logourl:String? = null
    private var categoryname:String? = null
    /**
     * Set only inside the ad branch of onCreate, so any use must sit behind the same nilavaram
     * check.
     */
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null
    private lateinit var nativeAdLayout: FrameLayout
    private lateinit var nativeAdView: MaxNativeAdView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.decideractivity)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Ordering by id descending and taking a single row yields the Profile with the highest
        // id.
        val profileid = Select()
            .from(Profile::class.java)
            .orderBy("id DESC")
            .executeSingle<Profile>()
            .id

        // Loads that row by its id into profile, which the click handler edits and saves back.
        profile = Select()
            .from(Profile::class.java)
            .where("id = ?", profileid)
            .executeSingle()

        previewimage = findViewById(R.id.templatepreview)
        createbutton = findViewById(R.id.createbutton)
        filename = intent.getStringExtra("filename")
        logourl = intent.getStringExtra("logourl")
        categoryname = intent.getStringExtra("categoryname")



        nativeAdLayout = findViewById(R.id.native_ad_layout)
                 // AppLovin native ad
        if (profile?.nilavaram!="kaasu"){
            // The binder maps the views in native_custom_ad_view to ad asset slots, and the loader
            // fills this view when an ad arrives.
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
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID",this)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener(){
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                    // Cleanup any pre-existing native ad to prevent memory leaks.
                    if (nativeAd != null) {
                        // Each new load replaces the held ad, so the previous one is released
                        // through the loader before nativeAd is overwritten.
                        nativeAdLoader.destroy(nativeAd)
                    }

                    // Save ad for cleanup.
                    nativeAd = ad

                    // Add ad view to view.
                    nativeAdLayout.removeAllViews()
                    // Clearing the frame first keeps at most one ad view in it.
                    nativeAdLayout.addView(nativeAdView)
                }

                // Load failures and clicks are ignored, so on failure the frame simply stays
                // empty.
                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                }

                override fun onNativeAdClicked(maxAd: MaxAd) {
                }

            })
            nativeAdLoader.loadAd(nativeAdView)
        }
        // Picasso fetches the image at logourl asynchronously into the preview.
        Picasso.get().load(logourl).into(previewimage)
        createbutton?.setOnClickListener {

            // The intent must carry a filename extra, otherwise the !! throws on tap. A missing or
            // unreadable asset gives null instead.
            val jsonData = getJsonDataFromAsset(this, filename!!)
            val bride = profile?.bridename
            val groom = profile?.groomname

            // The marker checks run in order, so a template containing both "landscapex" and
            // "orientationx" goes to the landscape screen.
            if (jsonData!=null && jsonData.contains("landscapex")){
                // Each replace swaps every occurrence of a fixed sample phrase. For example,
                // "Hazel weds Graham" becomes the bride's and groom's names joined by " weds ".
                // The phrase "XappyXeddingXnniversary" does not contain "Happy", so the earlier
                // "Happy" replacement leaves it intact for its own string.
                val editedjson = jsonData.replace("Hazel",bride.toString()).replace("Graham",groom.toString())
                    .replace("Happy",getString(R.string.templatehappy))
                    .replace("Wedding Anniversary",getString(R.string.weddinganniversary))
                    .replace("XappyXeddingXnniversary",getString(R.string.templatehappyweddinganniversary))
                    .replace("Sunday December 11 at 10 AM",getString(R.string.templatedateandtime))
                    .replace("26th December 10 AM",getString(R.string.templatedateandtimetwo))
                    .replace("You are Invited to our Wedding",getString(R.string.templateyouareinvited))
                    .replace("Save The Date",getString(R.string.templateyouareinvitedtwo))
                    .replace("THE WEDDING OF",getString(R.string.templateyouareinvitedthree))
                    .replace("23, West Street",getString(R.string.templateaddresslineone))
                    .replace("Houston,TX 77021-2454",getString(R.string.templateaddresslinetwo))

                // The edited JSON is written to the database before the next screen starts and
                // this one finishes.
                profile?.cardjson=editedjson
                profile?.save()
                val nextintent = Intent(this, ContentLandscapeActivity::class.java)

                startActivity(nextintent)
                finish()
            }
            else if (jsonData!=null && jsonData.contains("orientationx")){
                val editedjson = jsonData.replace("Hazel",bride.toString()).replace("Graham",groom.toString())
                    .replace("Happy",getString(R.string.templatehappy))
                    .replace("Wedding Anniversary",getString(R.string.weddinganniversary))
                    .replace("XappyXeddingXnniversary",getString(R.string.templatehappyweddinganniversary))
                    .replace("Sunday December 11 at 10 AM",getString(R.string.templatedateandtime))
                    .replace("26th December 10 AM",getString(R.string.templatedateandtimetwo))
                    .replace("You are Invited to our Wedding",getString(R.string.templateyouareinvited))
                    .replace("Save The Date",getString(R.string.templateyouareinvitedtwo))
                    .replace("THE WEDDING OF",getString(R.string.templateyouareinvitedthree))
                    .replace("23, West Street",getString(R.string.templateaddresslineone))
                    .replace("Houston,TX 77021-2454",getString(R.string.templateaddresslinetwo))
                profile?.cardjson=editedjson
                profile?.save()
                val nextintent = Intent(this, ContentOrientationActivity::class.java)

                startActivity(nextintent)
                finish()
            }
            else{
                // This branch also takes null jsonData. In that case the Profile is saved with its
                // existing cardjson unchanged, and the portrait screen still opens.
                var editedjson : String? = null
                if (jsonData != null) {
                    editedjson = jsonData.replace("Hazel",bride.toString()).replace("Graham",groom.toString())
                        .replace("Happy",getString(R.string.templatehappy))
                        .replace("Wedding Anniversary",getString(R.string.weddinganniversary))
                        .replace("XappyXeddingXnniversary",getString(R.string.templatehappyweddinganniversary))
                        .replace("Sunday December 11 at 10 AM",getString(R.string.templatedateandtime))
                        .replace("26th December 10 AM",getString(R.string.templatedateandtimetwo))
                        .replace("You are Invited to our Wedding",getString(R.string.templateyouareinvited))
                        .replace("Save The Date",getString(R.string.templateyouareinvitedtwo))
                        .replace("THE WEDDING OF",getString(R.string.templateyouareinvitedthree))
                        .replace("23, West Street",getString(R.string.templateaddresslineone))
                        .replace("Houston,TX 77021-2454",getString(R.string.templateaddresslinetwo))
                }
                if (editedjson!=null){
                    profile?.cardjson=editedjson
                }
                profile?.save()
                val nextintent = Intent(this, ContentPortraitActivity::class.java)

                startActivity(nextintent)
                finish()
            }
        }
    }

    /**
     * Reads a file from app-private storage line by line. The lines are appended with no
     * separators, so line breaks are dropped. Returns "" when the file is missing or unreadable,
     * logging the cause.
     */
    private fun getJsonDataFromInternalStorage(myfilename: String): String {

        var ret = ""
        var inputStream: InputStream? = null
        try {
            inputStream = openFileInput(myfilename)
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                var receiveString: String?
                val stringBuilder = StringBuilder()
                // The also block stores each line in receiveString before the null test, so the
                // loop ends at end of stream.
                while (bufferedReader.readLine().also { receiveString = it } != null) {
                    stringBuilder.append(receiveString)
                }
                ret = stringBuilder.toString()
            }
        } catch (e: FileNotFoundException) {
            Log.e("filecheck", "File not found: $e")
        } catch (e: IOException) {
            Log.e("filecheck", "Can not read file: $e")
        } finally {
            try {
                // Closing runs in finally, so the stream is released even after a read error.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    /**
     * Reads the whole asset as one string; use closes the reader. Any IOException, including a
     * missing asset, becomes null, which the click handler routes to the portrait branch.
     */
    fun getJsonDataFromAsset(context: Context, fileName: String): String? {
        return try {
            context.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            null
        }
    }

    override fun onDestroy() {
        // Uses the same condition as onCreate, since the loader was only initialized when
        // nilavaram was not "kaasu". Here the held ad is destroyed before the loader itself.
        if (profile?.nilavaram!="kaasu"){
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd)
            }
            nativeAdLoader.destroy()
        }
        super.onDestroy()
    }
}
