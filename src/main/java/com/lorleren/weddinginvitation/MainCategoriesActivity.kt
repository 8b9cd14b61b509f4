/*
 * Builds the category screen. It hides the status bar, loads the newest Profile row, may show a
 * native ad, and fills two horizontal lists from string-array resources. The profile's nilavaram
 * value decides both whether onCreate creates the ad loader and whether onDestroy tears it down,
 * so the two checks must stay in step. Each category button writes its category name into the
 * profile's filename, saves the profile, and opens a chooser activity with that same name as the
 * "category" extra.
 */
package com.lorleren.weddinginvitation

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.adapter.WeddingAnniversaryAdapter
import com.lorleren.weddinginvitation.adapter.WeddingInvitationAdapter
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

class MainCategoriesActivity : AppCompatActivity() {
    private var weddinganniversaryrecyclerview: RecyclerView? = null
    private var weddingAnniversaryAdapter: WeddingAnniversaryAdapter? = null
    private lateinit var weddinganniversarylogos: Array<String>
    private var weddinganniversarybutton: Button? = null
    private var weddinginvitationbutton: Button? = null
    private var weddinginvitationrecyclerview: RecyclerView? = null
    private var weddingInvitationAdapter: WeddingInvitationAdapter? = null
    private lateinit var weddinginvitationlogos: Array<String>
    private var profile: Profile?=null
    private var nativeAd:MaxAd?=null
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private lateinit var nativeAdView: MaxNativeAdView
    private lateinit var nativeAdLayout: FrameLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.maincategories)
        // On API 30 and above the status bar is hidden through WindowInsetsController. Older
        // versions fall back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Ordering by id descending makes executeSingle return the row with the highest id. The
        // next query reloads that same row by its id.
        var profileId = Select().from(Profile::class.java).orderBy("id DESC")
            .executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", profileId).executeSingle<Profile>()
        nativeAdLayout = findViewById(R.id.native_ad_layout)
        // A null profile also passes this test, since null != "kaasu", so ads load unless the
        // value is exactly "kaasu".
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

            // nativeAdView and nativeAdLoader are lateinit and are assigned only inside this
            // branch. Any code outside it that touches them must repeat the same nilavaram check.
            nativeAdView = MaxNativeAdView(binder, this)
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", this)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                // The previous MaxAd is destroyed before the new one replaces it, so nativeAd
                // holds at most one ad at a time. The layout is emptied before the new view is
                // added, so only one ad view is shown.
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

                // A failed load leaves the layout as it was, and no retry is made.
                override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                }

                override fun onNativeAdClicked(maxAd: MaxAd) {
                    // Optional click callback
                }
            })
            // The ad is loaded into the prebuilt view, so the loaded ad is bound through the
            // binder's view ids.
            nativeAdLoader.loadAd(nativeAdView)
        }
        // Each array is passed whole to its adapter.
        weddinganniversarylogos = resources.getStringArray(R.array.weddinganniversary_templates)
        weddinginvitationlogos = resources.getStringArray(R.array.weddinginvitation_templates)
        weddinganniversarybutton = findViewById(R.id.weddinganniversarybutton)
        weddinginvitationbutton = findViewById(R.id.weddinginvitationbutton)
        weddinganniversaryrecyclerview = findViewById(R.id.weddinganniversaryrecyclerview)
        weddinganniversaryrecyclerview?.setHasFixedSize(true)
        weddinginvitationrecyclerview = findViewById(R.id.weddinginvitationrecyclerview)
        weddinginvitationrecyclerview?.setHasFixedSize(true)
        // Both lists scroll horizontally, left to right, because reverseLayout is false.
        if (weddinganniversaryrecyclerview != null) {
            weddinganniversaryrecyclerview?.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
        }
        weddingAnniversaryAdapter =
            WeddingAnniversaryAdapter(weddinganniversarylogos, this)
        weddinganniversaryrecyclerview?.setAdapter(weddingAnniversaryAdapter)
        if (weddinginvitationrecyclerview != null) {
            weddinginvitationrecyclerview?.setLayoutManager(
                LinearLayoutManager(
                    this,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
        }
        weddingInvitationAdapter =
            WeddingInvitationAdapter(weddinginvitationlogos, this)
        weddinginvitationrecyclerview?.setAdapter(weddingInvitationAdapter)
        // filename is set and saved before startActivity is called.
        weddinganniversarybutton?.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@MainCategoriesActivity, TemplateChooserActivity::class.java)
            intent.putExtra("category", "weddinganniversary")
            profile?.filename="weddinganniversary"
            profile?.save()
            startActivity(intent)
        })
        weddinginvitationbutton?.setOnClickListener(View.OnClickListener {
            // Invitations open TemplatePortraitChooserActivity, while anniversaries open
            // TemplateChooserActivity. In both cases the extra and filename carry the same string.
            val intent = Intent(this@MainCategoriesActivity, TemplatePortraitChooserActivity::class.java)
            intent.putExtra("category", "weddinginvitation")
            profile?.filename="weddinginvitation"
            profile?.save()
            startActivity(intent)
        })
    }
    /**
     * Repeats onCreate's nilavaram test so the lateinit loader is destroyed only when it was
     * created. The current ad is released first, then the loader itself, and super.onDestroy runs
     * last.
     */
    override fun onDestroy() {
        if (profile?.nilavaram != "kaasu") {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd)
            }
            nativeAdLoader.destroy()
        }

        super.onDestroy()
    }
}
