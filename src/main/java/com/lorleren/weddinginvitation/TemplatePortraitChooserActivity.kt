/*
 * Shows a two-column grid of template entries picked by the newest stored Profile's filename,
 * titles the toolbar to match, and loads a banner ad unless that profile's nilavaram is "kaasu".
 * onCreate reads the profile first, because the title, the template array and the ad decision all
 * depend on it. initViews must run before setUpViews, which attaches the adapter that initViews
 * creates.
 */
package com.lorleren.weddinginvitation

import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.adapter.TemplatePortraitChooserAdapter
import com.applovin.mediation.ads.MaxAdView

class TemplatePortraitChooserActivity : AppCompatActivity() {

    private lateinit var templates: Array<String>

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TemplatePortraitChooserAdapter
    private lateinit var toolbar: Toolbar
    private lateinit var adView: MaxAdView

    private var profile: Profile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_template)

        // The highest id is found first, then that row is fetched again by id, so profile ends up
        // as the latest Profile.
        val user_id = Select().from(Profile::class.java)
            .orderBy("id DESC")
            .executeSingle<Profile>().id
        profile = Select().from(Profile::class.java)
            .where("id = ?", user_id)
            .executeSingle()

        val filename = profile?.filename

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The banner ad is only shown for profiles not marked "kaasu"
        if (profile?.nilavaram != "kaasu") {
            adView = findViewById(R.id.bannerAdView)
            adView.loadAd()
        }

        if (filename == "weddinganniversary") {
            supportActionBar?.title = getString(R.string.weddinganniversary)
        } else if (filename == "weddinginvitation") {
            supportActionBar?.title = getString(R.string.weddinginvitation)
        } else {
            supportActionBar?.title = getString(R.string.app_name)
        }

        // Any other filename, including null, falls back to the invitation templates, while the
        // title above falls back to app_name.
        templates = if (filename == "weddinganniversary") {
            resources.getStringArray(R.array.weddinganniversary_templates)
        } else if (filename == "weddinginvitation") {
            resources.getStringArray(R.array.weddinginvitation_templates)
        } else {
            resources.getStringArray(R.array.weddinginvitation_templates)
        }

        initViews()
        setUpViews()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerview)
        adapter = TemplatePortraitChooserAdapter(templates, this)
    }

    private fun setUpViews() {
        setSupportActionBar(toolbar)
        // The grid uses two columns, so for example five templates fill three rows.
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // This repeats the check used at load time because adView is lateinit and assigned only in
        // that branch, so calling destroy otherwise would throw
        // UninitializedPropertyAccessException.
        if (profile?.nilavaram != "kaasu") {
            adView.destroy()
        }
    }
}
