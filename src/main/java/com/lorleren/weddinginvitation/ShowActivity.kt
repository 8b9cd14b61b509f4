/*
 * Shows the actions for one saved file under the Downloads folder in internal storage: viewing it,
 * emailing it, sharing it through a chooser and deleting it after confirmation. onCreate reads the
 * newest Profile. Unless that profile's nilavaram is "kaasu", it also loads an interstitial ad and
 * a native ad, which the back handler and onDestroy then use. Every file action rebuilds the path
 * from filesDir and the "filename" extra, and each content URI comes from the same FileProvider
 * authority. Each onCreate also runs the rate-prompt counter kept in the "apprater" preferences.
 */
package com.lorleren.weddinginvitation

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider

import com.activeandroid.query.Select
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

import java.io.File

class ShowActivity : AppCompatActivity() {

    /**
     * Last native ad handed to the listener, kept so it can be destroyed when a newer one arrives
     * or when the activity is destroyed.
     */
    private var nativeAd: MaxAd? = null
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private lateinit var nativeAdView: MaxNativeAdView
    /**
     * Taken from the launching intent's "filename" extra; the view and share handlers force-unwrap
     * it, so the extra must be present.
     */
    var myfilename: String? = null
    var myfilepath: String? = null
    var viewimagebutton: CardView? = null
    var emailbutton: CardView? = null
    var sharebutton: CardView? = null
    var deletebutton: CardView? = null
    private lateinit var interstitialAd: MaxInterstitialAd
    private lateinit var nativeAdLayout: FrameLayout
    private var profile: Profile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.showactivity)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Counts this launch and may show the rate dialog before the rest of the screen is set up.
        app_launched(this)
        // Takes the Profile with the highest id, then loads it again by that id; at least one
        // Profile row must exist for .id to be read here.
        val currentProfileId = Select().from(Profile::class.java).orderBy("id DESC")
            .executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", currentProfileId).executeSingle()
        nativeAdLayout = findViewById(R.id.native_ad_layout)
        // The interstitial and native ad properties are lateinit and assigned only inside this
        // branch, so every later use of them repeats this same check.
        if(profile?.nilavaram!="kaasu"){
        interstitialAd = MaxInterstitialAd("cd41aa0f5f9840d9", this)
        interstitialAd.loadAd()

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
            nativeAdLoader = MaxNativeAdLoader("81af19519dffedcf", this)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {

                    // Cleanup if we already showed an ad
                    if (nativeAd != null) {
                        // Releases the previous ad before the new one replaces it, so only one
                        // loaded ad is held at a time.
                        nativeAdLoader.destroy(nativeAd)
                    }
                    // Save ad for cleanup
                    nativeAd = ad
                    // Clearing first leaves the container holding only the newly loaded ad view.
                    nativeAdLayout.removeAllViews()
                    nativeAdLayout.addView(nativeAdView)
                }

                // A failed load leaves the container as it was, either empty or still showing the
                // previous ad.
                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                }

                override fun onNativeAdClicked(ad: MaxAd) {
                    // Optional click callback
                }
            })
            nativeAdLoader.loadAd(nativeAdView)
        }
        // This enabled callback replaces the default back behaviour. Every branch ends by
        // finishing the activity, and the interstitial is shown only when it has finished loading.
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (profile?.nilavaram != "kaasu") {
                        if (interstitialAd.isReady) {
                            interstitialAd.showAd()
                            finish()
                        } else {
                            finish()
                        }
                    } else finish()

                }
            })
        myfilename = intent.getStringExtra("filename")
        // Full path under filesDir/Downloads; the click handlers below rebuild this same path
        // themselves.
        myfilepath =
            File(filesDir.absolutePath + "/Downloads/" + myfilename).toString()
        viewimagebutton = findViewById(R.id.viewcard)
        emailbutton = findViewById(R.id.emailcard)
        sharebutton = findViewById(R.id.sharecard)
        deletebutton = findViewById(R.id.deletecard)
        emailbutton?.setOnClickListener {
            val file = File(filesDir.absolutePath + "/Downloads/" + myfilename)
            // Used only as the selector below, so the send intent resolves to apps that handle
            // mailto: links while still carrying the attachment.
            val emailintent = Intent(Intent.ACTION_SENDTO)
            emailintent.data = Uri.parse("mailto:")
            val intent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
                putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
                putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation"
                )
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                selector = emailintent
                // Uses the same FileProvider authority as the view and share actions;
                // getUriForFile throws if the file lies outside the paths that provider exposes.
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@ShowActivity,
                    "com.lorleren.weddinginvitation.provider", file))
            }
            // If no installed app can take the intent, the tap does nothing.
            intent.resolveActivity(packageManager)?.let {
                startActivity(intent)
            }
        }
        // Deletion waits for confirmation. On Yes, it removes the file, then opens
        // DownloadsActivity and finishes this screen, because the file it showed is gone.
        deletebutton?.setOnClickListener {
            AlertDialog.Builder(this@ShowActivity)
                .setTitle(R.string.filedelete)
                .setMessage(R.string.filedeleteconfirmation)
                .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                    File(
                        filesDir.absolutePath + "/Downloads/" + myfilename
                    ).delete()
                    Toast.makeText(
                        this@ShowActivity,
                        R.string.filedeletesuccess,
                        Toast.LENGTH_SHORT
                    ).show()
                    val i = Intent(this@ShowActivity, DownloadsActivity::class.java)
                    startActivity(i)
                    finish()
                }
                .setNegativeButton(getString(R.string.no), null)
                .show()
        }
        viewimagebutton?.setOnClickListener {
            // PNG and JPEG files open in ImageViewerActivity, which receives a plain path string.
            // Any other extension, for example invite.pdf, goes to an external viewer through a
            // content URI.
            if (myfilename!!.endsWith(".png")) {
                val imageurl = File(
                    filesDir.absolutePath + "/Downloads/" + myfilename
                )
                val intent = Intent(this, ImageViewerActivity::class.java)
                intent.putExtra("imageurl", imageurl.toString())
                startActivity(intent)
            } else if (myfilename!!.endsWith(".jpeg")) {
                val imageurl = File(
                    filesDir.absolutePath + "/Downloads/" + myfilename
                )
                val intent = Intent(this, ImageViewerActivity::class.java)
                intent.putExtra("imageurl", imageurl.toString())
                startActivity(intent)
            } else {
                val file = File(filesDir.absolutePath + "/Downloads/" + myfilename)
                val context = this@ShowActivity
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    data = FileProvider.getUriForFile(context,"com.lorleren.weddinginvitation.provider", file)
                }
                // When no app can view the file, startActivity throws and a toast is shown
                // instead.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, R.string.pdf_install, Toast.LENGTH_SHORT).show()
                }
            }
        }
        sharebutton?.setOnClickListener {
            val file = File(filesDir.absolutePath + "/Downloads/" + myfilename)
            val context = this@ShowActivity
            // The intent gets the content URI as its data, and each supported branch also attaches
            // the same URI as EXTRA_STREAM.
            Intent(Intent.ACTION_SEND,FileProvider.getUriForFile(context, "com.lorleren.weddinginvitation" +
                        ".provider", file)).also {
                val uri = FileProvider.getUriForFile(
                    context,
                    "com.lorleren.weddinginvitation" + ".provider",
                    file
                )
                // If the file is missing, the tap does nothing. An existing file whose name does
                // not end in .png, .jpeg or .pdf gets an error toast; for example, photo.jpg
                // reaches the toast because it does not match ".jpeg".
                if (file.exists()) {
                    if (myfilename!!.endsWith(".png")) {
                        // The read grant lets the app chosen in the chooser open the content URI.
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        it.type = "image/png"
                        it.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                it,
                                resources.getString(R.string.sharecardmaker)
                            )
                        )
                    } else if (myfilename!!.endsWith(".jpeg")) {
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        it.type = "image/jpeg"
                        it.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                it,
                                resources.getString(R.string.sharecardmaker)
                            )
                        )
                    } else if (myfilename!!.endsWith(".pdf")) {
                        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        it.type = "application/pdf"
                        it.putExtra(Intent.EXTRA_STREAM, uri)
                        startActivity(
                            Intent.createChooser(
                                it,
                                resources.getString(R.string.sharecardmaker)
                            )
                        )
                    } else {
                        Toast.makeText(
                            context,
                            R.string.fileopenerror,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * Shows the prompt from the rate layout. Rate stores dontshowagain, so app_launched returns
     * early on every later launch, and then opens the store page. Later resets launch_count to -2.
     * Each button edits the "apprater" preferences through its own editor.
     */
    fun showRateDialog(mContext: Context, editor: SharedPreferences.Editor?) {
        val dialog = Dialog(mContext)
        dialog.setContentView(R.layout.rate)
        val ratebutton = dialog.findViewById<Button>(R.id.ratebutton)
        val laterbutton = dialog.findViewById<Button>(R.id.laterbutton)
        ratebutton.setOnClickListener {
            val editor = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
            editor.putBoolean("dontshowagain", true)
            editor.apply()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation")
            startActivity(intent)
            dialog.dismiss()
        }
        laterbutton.setOnClickListener {
            val editor = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit()
            // app_launched adds one per launch and prompts at 1 or more. So -2 skips the next two
            // launches (counts -1 and 0) and prompts again on the third (count 1).
            editor.putLong("launch_count", -2L)
            editor.apply()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Increments a persistent launch counter, records the first-launch time once, then shows the
     * rate dialog. The stored count starts at 0, so the first launch already reaches 1, and the
     * prompt appears on every launch until Rate is chosen, apart from launches skipped after
     * Later.
     */
    fun app_launched(mContext: Context) {
        val prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE)
        Log.e("keyval", prefs.getBoolean("dontshowagain", false).toString())
        if (prefs.getBoolean("dontshowagain", false)) {
            return
        }
        val editor = prefs.edit()
        val launch_count = prefs.getLong("launch_count", 0) + 1
        editor.putLong("launch_count", launch_count)
        // Logs the stored value, which is still the previous count because the editor has not been
        // applied yet.
        Log.e("keyval1", prefs.getLong("launch_count", 0).toString())
        var date_firstLaunch = prefs.getLong("date_firstlaunch", 0)
        // A timestamp is written only when none is stored yet, so it keeps the first launch time.
        if (date_firstLaunch == 0L) {
            date_firstLaunch = System.currentTimeMillis()
            editor.putLong("date_firstlaunch", date_firstLaunch)
        }
        if (launch_count >= 1) {
            showRateDialog(mContext, editor)
        }
        // Applied right after the dialog is shown. The dialog's buttons act only on later taps, so
        // their writes to launch_count land after this one.
        editor.apply()
    }

    override fun onDestroy() {
        // Same guard as in onCreate: the native ad loader is initialised only when nilavaram is
        // not "kaasu", and touching an uninitialised lateinit property throws.
        if(profile?.nilavaram!="kaasu"){
        // Destroy ads to avoid memory leaks
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd)
        }
        nativeAdLoader.destroy()
            }
        super.onDestroy()
    }
}
