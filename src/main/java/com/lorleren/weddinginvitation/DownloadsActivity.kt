/*
 * Lists the files stored under Downloads in internal storage as a two-column grid, newest first,
 * or shows an empty message with a create button when there are none. onCreate hides the status
 * bar, picks the newest Profile, and loads a banner ad unless its nilavaram is "kaasu". It then
 * reads the profile-created flag before building the list, because the create button's listener
 * relies on that flag. onDestroy releases the banner under the same condition that created it.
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

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.adapter.DownloadsRecyclerAdapter
import com.applovin.mediation.ads.MaxAdView
import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Comparator

class DownloadsActivity : AppCompatActivity() {
    private val mNames: ArrayList<String> = ArrayList()
    private val mImageUrls: ArrayList<String> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var emptyview : TextView? = null
    private var fabcreate : FloatingActionButton? = null
    var folder_main = "Downloads"
    var mSharedPreferences: SharedPreferences? = null
    private var profile: Profile? = null
    private var profilecreated:String?=null
    private lateinit var adView: MaxAdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_downloads)
        // API 30 and above hides only the status bar through the insets controller; older versions
        // fall back to the full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        }else{
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Assumes at least one Profile row; the newest one, by highest id, decides whether ads
        // show.
        val maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()
        emptyview=findViewById(R.id.empty)
        fabcreate=findViewById(R.id.fabadd)
        if (profile?.nilavaram != "kaasu"){
            adView = findViewById(R.id.bannerAdView)
            adView.loadAd()
        }
        mSharedPreferences = this.getSharedPreferences(
            "amweddingprofiledata",
            MODE_PRIVATE
        )
        // When the key is absent the default is an empty string, which the create button treats
        // the same as any value other than "created".
        profilecreated = mSharedPreferences?.getString("amweddingprofilecreatedstatus", "")
        initFileNames()
    }

    private fun initFileNames() {
        // Creating the folder first means a fresh install lists an empty directory rather than one
        // that does not exist.
        val directory = File(filesDir, folder_main)
        if (!directory.exists()) {
            directory.mkdirs()
        }
        val path: String = "$filesDir/Downloads"
        val directory1 = File(path)
        val files = directory1.listFiles()
        // Newest files first
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Before API 24 this sort is skipped and the names keep whatever order listFiles
            // returns.
            Arrays.sort(files, Comparator.comparingLong(File::lastModified).reversed())
        }
        try {
            for (file in files) {
                mNames.add(file.name)
            }
        } catch(e: Exception){
            e.printStackTrace()
        }

        initRecyclerView()
    }
    private fun initRecyclerView() {

        recyclerView = findViewById(R.id.recycler_view)
        // The adapter's item count decides between the empty state with the create button and the
        // grid.
        val adapter = DownloadsRecyclerAdapter(this, mNames, mImageUrls)
        if (adapter.itemCount == 0) {
            emptyview!!.visibility = View.VISIBLE
            fabcreate!!.show()
            fabcreate!!.setOnClickListener(View.OnClickListener {
                // The flag is written as "created" before ProfileActivity opens, so after the
                // first visit this button leads to SavedProfileActivity instead; this activity
                // finishes in both cases.
                if (profilecreated == "created"){
                    startActivity(Intent(this, SavedProfileActivity::class.java))
                    finish()
                }else {
                    val intent = Intent(this, ProfileActivity::class.java)
                    mSharedPreferences = this.getSharedPreferences(
                        "amweddingprofiledata",
                        MODE_PRIVATE
                    )
                    val editor = mSharedPreferences?.edit()
                    editor?.putString("amweddingprofilecreatedstatus", "created")
                    editor?.apply()
                    startActivity(intent)
                    finish()
                }

            })
        } else {
            emptyview!!.visibility = View.GONE
            fabcreate!!.hide()
            recyclerView?.layoutManager = GridLayoutManager(this,2)
            recyclerView?.adapter = adapter
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // adView is lateinit and assigned only under this same condition, so the check keeps
        // destroy from touching an uninitialized banner.
        if (profile?.nilavaram != "kaasu"){
           adView.destroy()
        }
    }
}
