/*
 * Robolectric tests that drive the card editor from start to finish. Each test saves the names Ada
 * and Ben, picks a template from the categories screen, previews it, and opens the editor whose
 * class the template should choose. Helpers walk the latest dialog's view tree for its EditTexts,
 * read a card's texts from JSON, and answer the name dialog. The tests check that the names are
 * filled in and the bitmap has the template's size, that edits reach the saved JSON and PNG, how
 * downloads are named, that an empty name is refused, and that a reopened saved card writes back
 * under its own name.
 */
package com.lorleren.weddinginvitation

import android.content.DialogInterface
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import org.json.JSONObject

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

import java.io.File

class CardTest : AppTest() {
    /**
     * Depth-first in child order, so index i of the result matches text i of the editor's dialog.
     */
    private fun fields(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { fields(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Searches the whole window, because the fields sit inside a ScrollView and a LinearLayout.
     */
    private fun fields(): List<EditText> = fields(dialog().window!!.decorView)

    /** The categories screen's template [position] of [list], previewed and created. */
    private fun <T : ContentPortraitActivity> create(list: Int, position: Int, editor: Class<T>): T {
        // couple() types "Ada" and "Ben", which the template's texts then contain.
        val categories = couple()
        item(categories, list, position).performClick()
        val preview = next(categories, DeciderActivity::class.java)
        click(preview, R.id.createbutton)
        return next(preview, editor)
    }

    private fun texts(json: String) = JSONObject(json).getJSONArray("texts").let { texts ->
        (0 until texts.length()).map { texts.getJSONObject(it).getString("text") }
    }

    /**
     * saved("") is the SavedJSON folder itself.
     */
    private fun saved(name: String) = File(app.filesDir, "SavedJSON/$name")

    /** Save on a new card, answered with [name]. */
    private fun saveAs(editor: ContentPortraitActivity, name: String) {
        click(editor, R.id.savebutton)
        // single() fails unless the name dialog holds exactly one field.
        fields().single().setText(name)
        answer(DialogInterface.BUTTON_POSITIVE)
    }

    @Test
    fun createFillsTheCoupleInAndTheEditorShowsEditsSavesAndDownloadsTheCard() {
        val editor = create(R.id.weddinganniversaryrecyclerview, 0, ContentPortraitActivity::class.java)
        // The profile's cardjson already has the typed names in place of the template's words.
        assertEquals(listOf("Happy Wedding Anniversary", "Ada", "&", "Ben", "26th December 10 AM"), texts(profile().cardjson))
        val shown = (editor.findViewById<ImageView>(R.id.displaycardview).drawable as BitmapDrawable).bitmap
        // The portrait template gives a bitmap 1080 wide and 1528 tall.
        assertEquals(1080, shown.width)
        assertEquals(1528, shown.height)

        click(editor, R.id.displaycardview)
        // Field 1 is the bride's line, which shows that the fields follow the order of the texts.
        assertEquals("Ada", fields()[1].text.toString())
        fields()[0].setText("Our Day")
        answer(DialogInterface.BUTTON_POSITIVE)
        click(editor, R.id.savebutton)
        // The first Save on a new card offers the default name; cancelling writes nothing.
        assertEquals(app.getString(R.string.cardnamedefault), fields().single().text.toString())
        dialog().cancel()
        saveAs(editor, "Ours")
        assertEquals(app.getString(R.string.card_save_success), toast())
        // The edit made in the text dialog reached the saved JSON.
        assertEquals("Our Day", texts(saved("Ours.json").readText())[0])
        assertTrue(saved("Ours.png").length() > 0)

        click(editor, R.id.downloadbutton)
        assertEquals(app.getString(R.string.imagedownloaded), toast())
        val download = File(app.filesDir, "Downloads").listFiles()!!.single()
        // The test expects the prefix to read WeddingCard, followed by the millisecond digits.
        assertTrue(download.name.matches(Regex("WeddingCard\\d+\\.png")))
    }

    @Test
    fun eachMarkerOpensItsEditorWithTheTemplateWordsInPlace() {
        // Template 1 of the anniversary list opens the landscape editor; its card is 1528 wide,
        // the portrait size turned.
        val landscape = create(R.id.weddinganniversaryrecyclerview, 1, ContentLandscapeActivity::class.java)
        assertEquals(listOf("Happy", "Wedding Anniversary", "Ada", "&", "Ben", "Sunday December 11 at 10 AM"), texts(profile().cardjson))
        assertEquals(1528, (landscape.findViewById<ImageView>(R.id.displaycardview).drawable as BitmapDrawable).bitmap.width)
        create(R.id.weddinginvitationrecyclerview, 1, ContentOrientationActivity::class.java)
        assertEquals(listOf("Save The Date", "Ada", "&", "Ben", "26th December 10 AM", "23, West Street", "Houston,TX 77021-2454"),
            texts(profile().cardjson))
    }

    @Test
    fun anEmptyNameWritesNothing() {
        val editor = create(R.id.weddinginvitationrecyclerview, 0, ContentPortraitActivity::class.java)
        saveAs(editor, "")
        assertEquals(app.getString(R.string.entercardname), toast())
        // list() returns null when the folder was never made, and isNullOrEmpty covers both that
        // and an empty folder.
        assertTrue(saved("").list().isNullOrEmpty())
    }

    @Test
    fun aSavedCardOpensInItsOwnEditorAndSavesUnderItsName() {
        val editor = create(R.id.weddinganniversaryrecyclerview, 1, ContentLandscapeActivity::class.java)
        saveAs(editor, "Anniv")

        val home = launch()
        click(home, R.id.savedcard)
        val cards = next(home, SavedCardsActivity::class.java)
        item(cards, R.id.recycler_view, 0).findViewById<View>(R.id.parent_layout).performClick()
        val preview = next(cards, DeciderSavedActivity::class.java)
        click(preview, R.id.createbutton)
        // Opened from the saved cards list, the editor gets the card's name, so Save skips the
        // name dialog.
        val again = next(preview, ContentLandscapeSavedActivity::class.java)
        click(again, R.id.displaycardview)
        fields()[2].setText("Cleo")
        answer(DialogInterface.BUTTON_POSITIVE)
        click(again, R.id.savebutton)
        assertEquals(app.getString(R.string.card_save_success), toast())
        assertEquals("Cleo", texts(saved("Anniv.json").readText())[2])
        // Exactly two files: the second save overwrote them instead of adding new ones.
        assertEquals(listOf("Anniv.json", "Anniv.png"), saved("").list()!!.sorted())
    }
}
