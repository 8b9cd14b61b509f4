/*
 * Lists the card templates for the newest Profile in a two-column grid. onCreate reads that
 * profile and loads a banner ad unless its nilavaram is "kaasu". It then picks the toolbar title
 * and template string array from the profile's filename. Only after that do initViews build the
 * adapter and setUpViews attach it, so templates is assigned before the adapter reads it.
 */
package com.lorleren.weddinginvitation

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.adapter.TemplateChooserAdapter
import com.applovin.mediation.ads.MaxAdView

class TemplateChooserActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TemplateChooserAdapter
    private lateinit var templates: Array<String>
    private var toolbar: Toolbar? = null
    private var profile: Profile? = null
    private lateinit var adView: MaxAdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_template)
        // The row with the highest id is taken as the current profile; at least one Profile must
        // exist for .id to be read.
        val currentProfileId = Select().from(Profile::class.java).orderBy("id DESC")
            .executeSingle<Profile>().id
        profile =
            Select().from(Profile::class.java).where("id = ?", currentProfileId).executeSingle()
        val filename = profile?.filename
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        if (profile?.nilavaram != "kaasu") {
            adView = findViewById(R.id.bannerAdView)
            adView.loadAd()
        }
        // Each known filename value selects its own title and array. Any other value, including a
        // null filename, falls back to the app name and the invitation templates.
        if (filename == "weddinganniversary") {
            supportActionBar?.title = getString(R.string.weddinganniversary)
            templates = resources.getStringArray(R.array.weddinganniversary_templates)
        } else if (filename == "weddinginvitation") {
            supportActionBar?.title = getString(R.string.weddinginvitation)
            templates = resources.getStringArray(R.array.weddinginvitation_templates)
        } else {
            supportActionBar?.title = getString(R.string.app_name)
            templates = resources.getStringArray(R.array.weddinginvitation_templates)
        }
        initViews()
        setUpViews()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerview)
        adapter = TemplateChooserAdapter(templates, this)
    }

    private fun setUpViews() {
        setSupportActionBar(toolbar)
        // Two columns; the adapter receives the whole templates array chosen in onCreate.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guard matches onCreate, because adView is lateinit and assigned only in that branch.
        if (profile?.nilavaram != "kaasu") {
            adView.destroy()
        }
    }
}
