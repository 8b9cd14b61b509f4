/*
 * Shows a card as a bitmap drawn from its JSON, lets the user edit its texts in a dialog, and
 * writes it either under a name in SavedJSON or as a timestamped PNG in Downloads. onCreate loads
 * `card` once, from the file named by the "jsonfilename" extra or from the newest Profile's
 * cardjson. Every later step reads or changes that same object, and drawCard draws it afresh each
 * time, so edits reach the screen, the saved files and downloads alike. Whether jsonfilename is
 * set also decides whether Save asks for a name.
 */
package com.lorleren.weddinginvitation

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.activeandroid.query.Select

import org.json.JSONObject

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The card editor. The card is one JSON object: width, height, background and a list of texts,
 * each drawn centred at its x and y in its size and colour. The other Content screens open the
 * same editor.
 */
open class ContentPortraitActivity : AppCompatActivity() {
    private var displaycardview: ImageView? = null
    /**
     * Null for a new card; set for a saved card, whose Save then overwrites that name without
     * asking.
     */
    private var jsonfilename: String? = null
    /**
     * Must be assigned in onCreate before drawCard runs; editTexts changes its texts array in
     * place, so later saves and downloads see the edits.
     */
    private lateinit var card: JSONObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.content)
        displaycardview = findViewById(R.id.displaycardview)
        // A saved card comes with its name and is read from SavedJSON; a new one is the card
        // DeciderActivity stored in the newest profile.
        jsonfilename = intent.getStringExtra("jsonfilename")
        card = if (jsonfilename != null) {
            JSONObject(File(filesDir, "SavedJSON/$jsonfilename.json").readText())
        } else {
            JSONObject(Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().cardjson)
        }
        displaycardview?.setImageBitmap(drawCard())
        displaycardview?.setOnClickListener { editTexts() }
        findViewById<Button>(R.id.savebutton).setOnClickListener {
            // A new card goes through askName, which calls saveCard only with a non-empty name.
            if (jsonfilename != null) saveCard(jsonfilename!!) else askName()
        }
        findViewById<Button>(R.id.downloadbutton).setOnClickListener { download() }
    }

    /**
     * The size comes from the JSON, for example 1080 x 1528 for a portrait card. Any missing key
     * throws JSONException, and a colour that Color.parseColor cannot read throws as well.
     */
    private fun drawCard(): Bitmap {
        val bitmap = Bitmap.createBitmap(card.getInt("width"), card.getInt("height"), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The background is filled first so that the texts paint over it.
        canvas.drawColor(Color.parseColor(card.getString("background")))
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // With CENTER alignment, x is the horizontal middle of the text and y is its baseline.
        paint.textAlign = Paint.Align.CENTER
        val texts = card.getJSONArray("texts")
        // Texts are drawn in array order, so a later text paints over an earlier one where they
        // overlap.
        for (i in 0 until texts.length()) {
            val text = texts.getJSONObject(i)
            paint.textSize = text.getDouble("size").toFloat()
            paint.color = Color.parseColor(text.getString("color"))
            canvas.drawText(text.getString("text"), text.getDouble("x").toFloat(), text.getDouble("y").toFloat(), paint)
        }
        return bitmap
    }

    /**
     * One field for each text of the card; OK writes them all back and draws the card again.
     */
    private fun editTexts() {
        // This is the very array held in card, so the puts in the OK handler write into the card
        // itself.
        val texts = card.getJSONArray("texts")
        val fields = LinearLayout(this)
        fields.orientation = LinearLayout.VERTICAL
        // Fields are added in array order, so child i of the layout is text i; the OK handler
        // relies on this.
        for (i in 0 until texts.length()) {
            val field = EditText(this)
            field.setText(texts.getJSONObject(i).getString("text"))
            fields.addView(field)
        }
        // The ScrollView keeps a card with many texts usable in the dialog.
        val scroll = ScrollView(this)
        scroll.addView(fields)
        AlertDialog.Builder(this)
            .setView(scroll)
            .setPositiveButton(R.string.okay) { dialog, id ->
                for (i in 0 until texts.length()) {
                    // The cast holds because only EditTexts were added. Cancel writes nothing,
                    // since texts change only here.
                    texts.getJSONObject(i).put("text", (fields.getChildAt(i) as EditText).text.toString())
                }
                // The ImageView keeps the old bitmap until a new one is set.
                displaycardview?.setImageBitmap(drawCard())
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun askName() {
        val name = EditText(this)
        name.setText(R.string.cardnamedefault)
        AlertDialog.Builder(this)
            .setTitle(R.string.entercardname)
            .setView(name)
            .setPositiveButton(R.string.save) { dialog, id ->
                if (name.text.toString().isEmpty()) {
                    Toast.makeText(this, R.string.entercardname, Toast.LENGTH_SHORT).show()
                } else {
                    saveCard(name.text.toString())
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Writes SavedJSON/<name>.json and the drawn card as SavedJSON/<name>.png, which the saved
     * cards list shows.
     */
    private fun saveCard(name: String) {
        val folder = File(filesDir, "SavedJSON")
        // Creates the folder on the first save and does nothing if it already exists.
        folder.mkdirs()
        // Saving again under the same name overwrites both the .json and the .png.
        File(folder, "$name.json").writeText(card.toString())
        // The bitmap is drawn again from the current card; PNG is lossless, so the quality value
        // of 100 has no effect.
        FileOutputStream(File(folder, "$name.png")).use { drawCard().compress(Bitmap.CompressFormat.PNG, 100, it) }
        Toast.makeText(this, R.string.card_save_success, Toast.LENGTH_SHORT).show()
    }

    private fun download() {
        try {
            val folder = File(filesDir, "Downloads")
            folder.mkdirs()
            // The millisecond timestamp gives each download its own name, made of the prefix, the
            // digits and ".png".
            val file = File(folder, getString(R.string.filenameprefix) + System.currentTimeMillis() + ".png")
            FileOutputStream(file).use { drawCard().compress(Bitmap.CompressFormat.PNG, 100, it) }
            Toast.makeText(this, R.string.imagedownloaded, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            Toast.makeText(this, R.string.templatedownloaderror, Toast.LENGTH_SHORT).show()
        }
    }
}
