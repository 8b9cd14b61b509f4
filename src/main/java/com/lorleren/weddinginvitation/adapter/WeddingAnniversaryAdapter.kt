/*
 * Fills a RecyclerView row with up to five wedding anniversary template previews and turns a tap
 * into a saved template choice. Binding parses each array entry as a template number, keeps it on
 * the holder and loads the matching asset preview with Picasso. The click listener writes that
 * number and a derived filename to the profile loaded at construction, saves it, then opens
 * DeciderActivity.
 */
package com.lorleren.weddinginvitation.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.Model
import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.DeciderActivity
import com.lorleren.weddinginvitation.Profile
import com.lorleren.weddinginvitation.R
import com.squareup.picasso.Picasso

/**
 * Building the adapter runs the profile query at once, so at least one Profile row must already
 * exist or reading its id fails.
 */
class WeddingAnniversaryAdapter(private var logos: Array<String>, private val context: Context) : RecyclerView.Adapter<WeddingAnniversaryAdapter.TemplateHolder>() {

    // The most recently stored profile
    private val profile: Profile = Select().from(Profile::class.java)
        .where("id = ?", Select().from(Profile::class.java).orderBy("id DESC")
            .executeSingle<Model>().id)
        .executeSingle()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TemplateHolder {
        // Create a new view, which defines the UI of the list item
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.category_item, parent, false)
        return TemplateHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
        // Each entry must be a decimal string or toInt throws; for example "7" gives
        // templateNumber 7 and loads weddinganniversary7.webp.
        val txt = logos[holder.bindingAdapterPosition]
        // The click listener reads this field, so a tap targets whatever template was last bound
        // to this holder.
        holder.templateNumber = txt.toInt()
        val logourl = "file:///android_asset/screenshots/weddinganniversary/weddinganniversary${txt}.webp"
        Picasso.get().load(logourl).into(holder.logo)
    }

    fun update(templates : Array<String>) {
        logos = templates
        // Rebinds all rows so each holder's number and image follow the new array.
        notifyDataSetChanged()
    }

    // A row shows at most five templates; the full list is in the chooser.
    override fun getItemCount(): Int {
        return minOf(5, logos.size)
    }

    inner class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var templateNumber = 0
        var logo: ImageView

        init {
            logo = itemView.findViewById(R.id.scrollcategoryimage)
            itemView.setOnClickListener {

                val category = context.getString(R.string.catweddinganniversary)
                val fileTypes = context.getString(R.string.filetype)
                val filename = category + templateNumber + fileTypes

                profile.filename = category + templateNumber + fileTypes
                // The preview path joins two string resources, the category folder, then category
                // plus number plus the image type resource.
                val backgroundLogoUrl = context.getString(R.string.screenfile) + context.getString(R.string.screen) + category + "/" + category + templateNumber + context.getString(
                    R.string.imagetype
                )
                profile.filename = category + templateNumber + fileTypes
                profile.templatenumber = templateNumber
                profile.save()

                val intent = Intent(context, DeciderActivity::class.java)
                intent.putExtra("filename", filename)
                intent.putExtra("logourl", backgroundLogoUrl)
                intent.putExtra("categoryname", category)
                // context must be an Activity, since the cast below throws otherwise; finishing it
                // closes the chooser after DeciderActivity starts.
                context.startActivity(intent)
                (context as Activity).finish()
            }
        }
    }
}
