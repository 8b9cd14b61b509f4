/*
 * Lists the files stored in the app's internal Downloads folder, one row for each name in
 * mImageNames. onCreateViewHolder inflates a row, and ViewHolder keeps its views. onBindViewHolder
 * builds each file's path from filesDir plus the name, reads the file's size and modification
 * time, and loads a thumbnail with Picasso. For .png and .jpeg names it also reads the image's
 * pixel size. Tapping a row opens ShowActivity with the file name and finishes the host, so the
 * context passed in must be an Activity.
 */
package com.lorleren.weddinginvitation.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorleren.weddinginvitation.R
import com.lorleren.weddinginvitation.ShowActivity
import com.lorleren.weddinginvitation.Utils
import com.squareup.picasso.Picasso
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * mImageNames holds bare file names relative to filesDir/Downloads; getItemCount and every bind
 * index into it.
 */
class DownloadsRecyclerAdapter(
        private val mContext: Context,
        private var mImageNames: ArrayList<String>,
        private var mImages: ArrayList<String>) : RecyclerView.Adapter<DownloadsRecyclerAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var imageName: TextView = itemView.findViewById(R.id.image_name)
        var fileSize: TextView = itemView.findViewById(R.id.filesize)
        var fileDimensions: TextView = itemView.findViewById(R.id.filedimensions)
        var fileDate: TextView = itemView.findViewById(R.id.filedate)
        var parentLayout: RelativeLayout = itemView.findViewById(R.id.parent_layout)

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.downloads_list_item, viewGroup, false)
        return ViewHolder(view)
    }

    /**
     * Every lookup uses bindingAdapterPosition, the holder's current place in the adapter, rather
     * than the position argument.
     */
    override fun onBindViewHolder(holder: DownloadsRecyclerAdapter.ViewHolder, position: Int) {
        var dimensions: String = ""
        // Only read the image bounds, without decoding the pixels
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // With inJustDecodeBounds set, decodeFile returns no bitmap but fills outHeight and
        // outWidth.
        BitmapFactory.decodeFile(File(mContext.filesDir.absolutePath + "/Downloads/" + mImageNames[holder.bindingAdapterPosition]).toString(), options)
        // Height comes first, so an image 1080 wide and 1920 tall shows "1920 x 1080".
        dimensions = options.outHeight.toString() + " x " + options.outWidth.toString()
        var file = File(mContext.filesDir.absolutePath + "/Downloads/" + mImageNames[holder.bindingAdapterPosition])
        // length() is 0 for a file that does not exist, so such a row still shows a size.
        var filesize = Utils.getFileSize(file.length())
        var filename = mImageNames[holder.bindingAdapterPosition]
        // Day/month/year with a 24-hour time, in the device's default time zone.
        var fm = SimpleDateFormat("dd/MM/yyyy HH:mm")
        fm.timeZone = TimeZone.getDefault()
        var filedate = fm.format(Date(file.lastModified()))
        holder.imageName.text = mImageNames[holder.bindingAdapterPosition]
        holder.fileSize.text = filesize
        holder.fileDate.text = filedate

        // endsWith is case-sensitive, so only names ending exactly in .png or .jpeg get dimensions
        // and a real thumbnail; .jpg, .PNG and everything else get the pdf drawable and an empty
        // dimensions field.
        if (filename.endsWith(".png")) {
            holder.fileDimensions.text = dimensions
            Picasso.get().load(File(mContext.filesDir.absolutePath + "/Downloads/" + mImageNames[holder.bindingAdapterPosition])).into(holder.image)
        } else if (filename.endsWith(".jpeg")) {
            holder.fileDimensions.text = dimensions
            Picasso.get().load(File(mContext.filesDir.absolutePath + "/Downloads/" + mImageNames[holder.bindingAdapterPosition])).into(holder.image)
        } else {
            holder.fileDimensions.text = ""
            Picasso.get().load(R.drawable.pdf).into(holder.image)
        }
        // The name is looked up when the row is tapped, not when it is bound. If the context is
        // not an Activity, the cast throws after startActivity has already run, and the catch only
        // prints it.
        holder.parentLayout.setOnClickListener {
            try {
                val myIntent = Intent(mContext, ShowActivity::class.java)
                myIntent.putExtra("filename", mImageNames[holder.bindingAdapterPosition])
                mContext.startActivity(myIntent)
                (mContext as Activity).finish()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getItemCount(): Int {
        return mImageNames.size
    }

    companion object {
        private const val TAG = "RecyclerViewAdapter"
    }
}
