/*
 * Shows one image file full screen, from the absolute path in the "imageurl" extra, and lets the
 * user pinch to zoom it. Every touch on the activity goes to a ScaleGestureDetector. Its listener
 * multiplies a running scale factor and applies it to both axes of the image view. A banner ad is
 * loaded, and later destroyed, only when the newest Profile's nilavaram is not "kaasu".
 */
package com.lorleren.weddinginvitation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ScaleGestureDetector.SimpleOnScaleGestureListener
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.activeandroid.query.Select
import com.applovin.mediation.ads.MaxAdView
import com.squareup.picasso.Picasso

import java.io.File

import kotlin.math.max
import kotlin.math.min

class ImageViewerActivity : AppCompatActivity() {
    private var previewimage : ImageView? = null
    private var imageurl : String?=null
    private var scaleFactor = 1.0f
    private lateinit var adView: MaxAdView
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private var profile: Profile? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.imageviewer)
        previewimage = findViewById(R.id.previewimage)
        val maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()
        if (profile?.nilavaram != "kaasu"){
            adView = findViewById(R.id.bannerAdView)
            adView.loadAd()
        }
        scaleGestureDetector = ScaleGestureDetector(this, ScaleListener())
        val extras = intent.extras
        // The activity requires extras carrying an "imageurl" string; without them this line
        // throws.
        imageurl = extras!!.getString("imageurl")
        Picasso.get().load(File(imageurl!!)).into(previewimage)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Returning true consumes every touch so the detector keeps receiving the whole gesture.
        scaleGestureDetector.onTouchEvent(motionEvent)
        return true
    }

    // Pinch-to-zoom, clamped between 0.1x and 10x
    private inner class ScaleListener : SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // The factor accumulates across gestures: at 8.0, a pinch reporting 1.5 gives 12.0,
            // which the next line reduces to 10.0.
            scaleFactor *= scaleGestureDetector.scaleFactor
            scaleFactor = max(0.1f, min(scaleFactor, 10.0f))
            previewimage?.scaleX = scaleFactor
            previewimage?.scaleY = scaleFactor
            return true
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if (profile?.nilavaram != "kaasu"){
            adView.destroy()
        }
    }
}
