/*
 * Shows the app's saved card images, taken from the .png files in the SavedJSON folder under
 * internal storage, as a two-column grid, or shows an empty message and a create button when there
 * are none. onCreate hides the status bar, loads the newest Profile row and loads ads only when
 * its nilavaram is not "kaasu". It then registers a back handler, reads the profile-created flag
 * and calls initFileNames, which gathers the names and hands off to initRecyclerView. The same
 * nilavaram check guards every ad call in the back handler and in onDestroy.
 */
package com.lorleren.weddinginvitation

import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.adapter.SavedCardsAdapter
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File

class SavedCardsActivity : AppCompatActivity() {
    /**
     * initFileNames creates this folder but lists it through the literal path
     * "$filesDir/SavedJSON", so the two names must stay equal.
     */
    var folder_main = "SavedJSON"
    private var profile: Profile? = null
    var mSharedPreferences: SharedPreferences? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Holds .png file names, newest first on API 24 and above, and is filled once per onCreate
     * before the adapter is built.
     */
    private val mNames: ArrayList<String> = ArrayList()
    private val mImageUrls: ArrayList<String> = ArrayList()
    private var emptyview: TextView? = null
    private var profilecreated: String? = null
    private var fabcreate: FloatingActionButton? = null
    /**
     * adView and interstitialAd are assigned only in the non-"kaasu" branch, and reading either
     * one unassigned throws UninitializedPropertyAccessException.
     */
    private lateinit var adView: MaxAdView
    private lateinit var interstitialAd: MaxInterstitialAd

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_savedcards)
        // API 30 and above hides the status bar through the insets controller, while older
        // versions use the deprecated FLAG_FULLSCREEN, which is why the suppression is there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Takes the highest id as the newest profile, then reloads that row by its id.
        val profileId =
            Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", profileId).executeSingle()
        emptyview = findViewById(R.id.empty)
        fabcreate = findViewById(R.id.fabadd)

        if (profile?.nilavaram != "kaasu") {
            adView = findViewById(R.id.bannerAdView)
            adView.loadAd()
            interstitialAd = MaxInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID", this)
            interstitialAd.loadAd()
        }
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (profile?.nilavaram != "kaasu") {
                    // If the interstitial has finished loading, it is shown and the activity
                    // finishes; otherwise the activity closes without an ad.
                    if (interstitialAd.isReady()) {
                        interstitialAd.showAd()
                        finish()
                    }
                    else {
                        finish()
                    }
                }
                else{
                    finish()
                }
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)

        mSharedPreferences = getSharedPreferences("amweddingprofiledata", MODE_PRIVATE)
        // Defaults to "" when the flag was never written, so the create button goes to
        // ProfileActivity.
        profilecreated = mSharedPreferences?.getString("amweddingprofilecreatedstatus", "")

        initFileNames()

    }

    private fun initFileNames() {
        val profileDirectory = File(filesDir, folder_main)
        if (!profileDirectory.exists()) {
            profileDirectory.mkdirs()
        }

        val directoryName = "$filesDir/SavedJSON"
        val directory = File(directoryName)
        val files = directory.listFiles()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Sorts by lastModified in descending order, and below API 24 the names keep the order
            // listFiles returns.
            files!!.sortWith(compareBy<File> { it.lastModified() }.reversed())
        }
        try {
            for (file in files!!) {
                val filepath = file.name
                // The match is on a substring, so a name like "card.png.tmp" is counted too.
                if (filepath.contains(".png")) {
                    mNames.add(file.name)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view)
        val adapter = SavedCardsAdapter(this@SavedCardsActivity, mNames, mImageUrls)

        // A count of zero means no .png names were found.
        if (adapter.itemCount == 0) {
            emptyview!!.visibility = View.VISIBLE
            fabcreate!!.show()
            fabcreate!!.setOnClickListener {
                // The first tap stores "created" before opening ProfileActivity, so later taps
                // open SavedProfileActivity instead.
                if (profilecreated == "created") {
                    startActivity(Intent(this, SavedProfileActivity::class.java))
                    finish()
                } else {
                    val intent = Intent(this, ProfileActivity::class.java)
                    mSharedPreferences =
                        getSharedPreferences("amweddingprofiledata", MODE_PRIVATE)
                    val editor = mSharedPreferences?.edit()
                    editor?.putString("amweddingprofilecreatedstatus", "created")
                    editor?.apply()
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            emptyview!!.visibility = View.GONE
            fabcreate!!.hide()
            recyclerView?.layoutManager = GridLayoutManager(this@SavedCardsActivity, 2)
            recyclerView?.adapter = adapter
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // This is the same condition under which adView was assigned in onCreate.
        if(profile?.nilavaram != "kaasu")
            adView.destroy()
    }

}
