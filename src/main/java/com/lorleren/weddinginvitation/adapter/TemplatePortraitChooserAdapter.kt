/*
 * Lists portrait template previews for the category stored in the newest Profile row, and sends
 * each tap either to DeciderActivity or to TemplatePortraitPremiumActivity. The Profile is loaded
 * once in init and shared by all holders. onBindViewHolder reads its filename to build an asset
 * screenshot path for each row. The click listener overwrites filename and templatenumber, saves
 * the row, hands DeciderActivity the template file name, preview path and category, and then
 * finishes the host Activity. A row shows no premium icon and skips the premium screen when
 * profile.nilavaram equals "kaasu" or its number is in the 24-number set repeated in the bind and
 * click checks.
 */
package com.lorleren.weddinginvitation.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.lorleren.weddinginvitation.DeciderActivity
import com.lorleren.weddinginvitation.Profile
import com.lorleren.weddinginvitation.R
import com.lorleren.weddinginvitation.TemplatePortraitPremiumActivity
import com.squareup.picasso.Picasso

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * templates holds numeric strings, one per row, and context must be an Activity, since each tap
 * casts it and calls finish.
 */
class TemplatePortraitChooserAdapter(
    private var templates: Array<String>,
    private val context: Context
) : RecyclerView.Adapter<TemplatePortraitChooserAdapter.TemplateHolder>() {
    /**
     * Single Profile instance read by every bind and changed and saved by every opening tap.
     */
    private val profile: Profile

    inner class TemplateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var template: ImageView = itemView.findViewById(R.id.template)
        /**
         * Filled in by onBindViewHolder and 0 before the first bind; the listener uses the number
         * from the holder's latest bind.
         */
        var templateNumber = 0
        var premiumicon: ImageView = itemView.findViewById(R.id.premiumicon)

        init {
            itemView.setOnClickListener {
                // "kaasu" accepts every template number, so the set below is checked only
                // otherwise.
                if (profile.nilavaram == "kaasu") {
                    val receivedfilename = profile.filename
                    val filetype = context.getString(R.string.filetype)
                    // Built from the screenfile, screen and imagetype resources around
                    // "category/category+number"; with filename "abc" and number 12 the middle is
                    // "abc/abc12".
                    val logourl =
                        context.getString(R.string.screenfile) + context.getString(
                            R.string.screen
                        ) + receivedfilename + "/" + receivedfilename + templateNumber + context.getString(
                            R.string.imagetype
                        )
                    // The category is captured in receivedfilename first, because this line
                    // replaces profile.filename with category, number and filetype, for example
                    // "abc12" followed by the filetype string.
                    profile.filename = receivedfilename + templateNumber + filetype
                    profile.templatenumber = templateNumber
                    profile.save()
                    val filename = receivedfilename + templateNumber + filetype
                    val intent = Intent(context, DeciderActivity::class.java)
                    intent.putExtra("filename", filename)
                    intent.putExtra("logourl", logourl)
                    intent.putExtra("categoryname", receivedfilename)
                    // Starting the next screen and then finishing removes the chooser from the
                    // back stack; a non-Activity context makes the cast throw.
                    context.startActivity(intent)
                    (context as Activity).finish()
                } else {
                    // The set is 1 to 5 plus 12, 14, 21, 27, 53, 62, 64, 77, 90, 94, 96, 97, 100,
                    // 107, 108, 109, 117, 119 and 129, 24 numbers in all, and it must match the
                    // one in onBindViewHolder.
                    if (templateNumber == 1 || templateNumber == 2 || templateNumber == 3 || templateNumber == 4 || templateNumber == 5 || templateNumber == 12 || templateNumber == 14 || templateNumber == 21 || templateNumber == 27 || templateNumber == 53 || templateNumber == 62 || templateNumber == 64 || templateNumber == 77 || templateNumber == 90 || templateNumber == 94 || templateNumber == 100 || templateNumber == 107 || templateNumber == 108 || templateNumber == 109 || templateNumber == 117 || templateNumber == 119 || templateNumber == 129 || templateNumber == 96 || templateNumber == 97) {
                        val receivedfilename = profile.filename
                        val filetype = context.getString(R.string.filetype)
                        val logourl =
                            context.getString(R.string.screenfile) + context.getString(R.string.screen) + receivedfilename + "/" + receivedfilename + templateNumber + context.getString(
                                R.string.imagetype
                            )
                        profile.filename = receivedfilename + templateNumber + filetype
                        profile.templatenumber = templateNumber
                        profile.save()
                        val filename = receivedfilename + templateNumber + filetype
                        val intent = Intent(context, DeciderActivity::class.java)
                        intent.putExtra("filename", filename)
                        intent.putExtra("logourl", logourl)
                        intent.putExtra("categoryname", receivedfilename)
                        context.startActivity(intent)
                        (context as Activity).finish()
                    } else {
                        // Any other number opens TemplatePortraitPremiumActivity with no extras
                        // and leaves the profile unsaved.
                        val intent = Intent(context, TemplatePortraitPremiumActivity::class.java)
                        context.startActivity(intent)
                        (context as Activity).finish()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.portrait_template_item, parent, false)
        return TemplateHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
        val template = templates[holder.bindingAdapterPosition]
        holder.templateNumber = template.toInt()
        val receivedfilename = profile.filename
        val imageUrl =
            "file:///android_asset/screenshots/$receivedfilename/$receivedfilename$template.webp"
        Picasso.get().load(imageUrl).into(holder.template)
        if (profile.nilavaram == "kaasu") {
            // INVISIBLE keeps the icon's layout space, unlike GONE.
            holder.premiumicon.visibility = View.INVISIBLE
        } else {
            // Same 24-number set as the click listener, so a row whose icon is hidden opens
            // directly and a row with a visible icon leads to the premium screen.
            if (holder.templateNumber == 1 || holder.templateNumber == 2 || holder.templateNumber == 3 || holder.templateNumber == 4 || holder.templateNumber == 5 || holder.templateNumber == 12 || holder.templateNumber == 14 || holder.templateNumber == 21 || holder.templateNumber == 27 || holder.templateNumber == 53 || holder.templateNumber == 62 || holder.templateNumber == 64 || holder.templateNumber == 77 || holder.templateNumber == 90 || holder.templateNumber == 94 || holder.templateNumber == 100 || holder.templateNumber == 107 || holder.templateNumber == 108 || holder.templateNumber == 109 || holder.templateNumber == 117 || holder.templateNumber == 119 || holder.templateNumber == 129 || holder.templateNumber == 96 || holder.templateNumber == 97) {
                holder.premiumicon.visibility = View.INVISIBLE
            } else {
                holder.premiumicon.visibility = View.VISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    fun update(templates: Array<String>) {
        this.templates = templates
        // Forces every visible row to rebind, so previews and icons are recomputed from the new
        // array and the current profile.
        notifyDataSetChanged()
    }

    /**
     * Reads an app-private file line by line into one string without line separators; a missing
     * file or read error is logged under "filecheck" and yields the empty string.
     */
    private fun getJsonDataFromInternalStorage(myfilename: String): String {
        var inputStream: InputStream? = null
        var returnString = ""
        try {
            inputStream = context.openFileInput(myfilename)
            if (inputStream != null) {
                val inputStreamReader = InputStreamReader(inputStream)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var line: String?
                while (bufferedReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
                returnString = stringBuilder.toString()
            }
        } catch (fileNotFound: FileNotFoundException) {
            Log.e("filecheck", "File not found: $fileNotFound")
        } catch (ioException: IOException) {
            Log.e("filecheck", "Can not read file: $ioException")
        } finally {
            try {
                // The null-safe close covers openFileInput failing before inputStream was set, and
                // a failure while closing is only printed.
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return returnString
    }

    init {
        // First query finds the highest id and the second loads that row by id; with no Profile
        // rows executeSingle gives null and the .id access fails.
        val id = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
        profile = Select().from(Profile::class.java).where("id = ?", id).executeSingle()
    }
}
