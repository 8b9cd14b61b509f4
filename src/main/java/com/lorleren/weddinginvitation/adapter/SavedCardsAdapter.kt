/*
 * Shows saved cards from filesDir/SavedJSON, where each name in mImageNames is a .png preview
 * stored beside a JSON file with the same base name. Binding loads the preview with Picasso while
 * bypassing its memory cache. It labels the row with the name minus .png and the preview's
 * modification time. A tap opens DeciderSavedActivity with the base name, and a long press offers
 * to delete the preview and then restarts SavedCardsActivity. A one-time delete hint is tracked in
 * the "deletenotification" preferences: each new ViewHolder checks the flag, and showDeleteDialog
 * sets it once the user presses okay.
 */
package com.lorleren.weddinginvitation.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.lorleren.weddinginvitation.DeciderSavedActivity
import com.lorleren.weddinginvitation.R
import com.lorleren.weddinginvitation.SavedCardsActivity
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class SavedCardsAdapter(
        private val mContext: Context,
        private var mImageNames: ArrayList<String>,
        private var mImages: ArrayList<String>) : RecyclerView.Adapter<SavedCardsAdapter.ViewHolder>() {

    /**
     * Reassigned by every new ViewHolder; it only serves the hint check in init.
     */
    private var notificationsharedpreference: SharedPreferences? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var imageName: TextView = itemView.findViewById(R.id.image_name)
        var fileDate: TextView = itemView.findViewById(R.id.filedate)
        var parentLayout: RelativeLayout = itemView.findViewById(R.id.parent_layout)

        /**
         * Runs once per inflated holder, not per bind, so the check repeats until the okay button
         * in showDeleteDialog has stored "shown".
         */
        init {
            // Show the delete hint until the user has confirmed it once
            notificationsharedpreference = mContext.getSharedPreferences("deletenotification", Context.MODE_PRIVATE)
            if (notificationsharedpreference?.getString("deletenotificationstatus", "notshown") == "notshown")
            showDeleteDialog(mContext)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.savedcards_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // invalidate drops any cached bitmap for this path, and NO_CACHE/NO_STORE skip the memory
        // cache. Together they make a preview re-saved under the same name show its new content.
        Picasso.get().invalidate(File(mContext.filesDir.absolutePath + "/SavedJSON/" + mImageNames[holder.bindingAdapterPosition]))
        Picasso.get().load(File(mContext.filesDir.absolutePath + "/SavedJSON/" + mImageNames[holder.bindingAdapterPosition])).networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).into(holder.image)
        var imageFile = File(mContext.filesDir.absolutePath + "/SavedJSON/" + mImageNames[holder.bindingAdapterPosition])
        // replace swaps every "png" in the name, not just the suffix. For example, "card.png"
        // becomes "card.json". Null when the JSON file is missing or unreadable.
        var printedLine = getJsonDataFromInternalStorage(mImageNames[holder.bindingAdapterPosition].replace("png", "json"))
        var fm = SimpleDateFormat("dd/MM/yyyy HH:mm")
        fm.timeZone = TimeZone.getDefault()
        // The date shown is that of the .png preview, not the JSON file.
        var cardsavedate = fm.format(Date(imageFile.lastModified()))

        // Every ".png" in the name is removed, so "card.png" shows as "card"; the same base name
        // goes into the tap's jsonfilename extra.
        holder.imageName.text = mImageNames[holder.bindingAdapterPosition].replace(".png", "")
        holder.fileDate.text = cardsavedate

        // Both this tap and the confirmed delete cast the context to Activity and finish it.
        holder.parentLayout.setOnClickListener {
            try {
                val myIntent = Intent(mContext, DeciderSavedActivity::class.java)
                myIntent.putExtra("jsonfilename", mImageNames[holder.bindingAdapterPosition].replace(".png", ""))
                mContext.startActivity(myIntent)
                (mContext as Activity).finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Returning true consumes the long press, so the tap listener does not fire as well.
        holder.itemView.setOnLongClickListener {
            val builder = AlertDialog.Builder(mContext)
            builder.setMessage(R.string.deletecard)
                    .setCancelable(false)
                    .setPositiveButton(R.string.yes, DialogInterface.OnClickListener { dialog, id ->
                        val dir = File(mContext.filesDir.absolutePath + "/SavedJSON/" + mImageNames[holder.bindingAdapterPosition])
                        // Only the .png preview is removed; the matching JSON file stays in
                        // SavedJSON.
                        if (dir.exists()) {
                            dir.delete()
                        }
                        // The adapter is not notified; the list is refreshed by starting
                        // SavedCardsActivity again and finishing the current one.
                        val myIntent = Intent(mContext, SavedCardsActivity::class.java)
                        mContext.startActivity(myIntent)
                        Toast.makeText(mContext, R.string.card_delete_success, Toast.LENGTH_LONG).show()
                        (mContext as Activity).finish()
                    })
                    .setNegativeButton(R.string.no, DialogInterface.OnClickListener { dialog, id -> dialog.cancel() })
            val alert = builder.create()
            alert.show()

            true
        }
    }

    /**
     * The flag is written only by the okay button, so closing the dialog another way, such as with
     * back, leaves "notshown" and the hint appears again.
     */
    fun showDeleteDialog(xContext: Context) {
        val myDialog = Dialog(xContext)
        myDialog.setContentView(R.layout.deletenotification)
        val okayButton = myDialog.findViewById<Button>(R.id.okaybutton)
        okayButton.setOnClickListener {
            val sharedPreference = xContext.getSharedPreferences("deletenotification", Context.MODE_PRIVATE)
            val editor = sharedPreference.edit()
            editor.putString("deletenotificationstatus", "shown")
            // apply writes to disk in the background, but the in-memory preference value changes
            // at once, so holders created afterwards read "shown".
            editor.apply()
            myDialog.dismiss()
        }

        myDialog.show()
    }

    override fun getItemCount(): Int {
        return mImageNames.size
    }

    /**
     * Reads a whole file from SavedJSON as UTF-8 text, with the buffer sized from available().
     * Returns null on any IOException, including a missing file.
     */
    fun getJsonDataFromInternalStorage(myfilename: String): String? {
        try {
            val jsonFile = File(mContext.filesDir.absolutePath + "/SavedJSON/" + myfilename)
            val stream = FileInputStream(jsonFile)
            val size = stream.available()
            val buffer = ByteArray(size)
            stream.read(buffer)
            stream.close()
            return String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
    }
}
