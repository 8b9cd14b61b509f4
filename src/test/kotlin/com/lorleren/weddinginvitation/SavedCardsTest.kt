/*
 * Seeds saved cards as files, opens the saved-cards screen from home, and checks the empty state,
 * the add button's two targets, newest-first ordering, the one-time delete hint, opening a card
 * and deleting one by long press.
 */
package com.lorleren.weddinginvitation

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

import java.io.File

class SavedCardsTest : AppTest() {
    /**
     * Writes a portrait card's JSON beside a PNG; only the PNG gets the given modified time, which
     * is what the listing order is checked against.
     */
    private fun card(name: String, modified: Long) {
        val folder = File(app.filesDir, "SavedJSON")
        folder.mkdirs()
        File(folder, "$name.json").writeText("""{"orientation": "portrait"}""")
        File(folder, "$name.png").apply { writeText("png") }.setLastModified(modified)
    }

    private fun savedCards(): SavedCardsActivity {
        val home = launch()
        click(home, R.id.savedcard)
        return next(home, SavedCardsActivity::class.java)
    }

    @Test
    fun withNoCardsTheButtonMakesANewProfileFirstAndEditsItAfter() {
        launch().finish()
        premium()
        val cards = savedCards()
        assertEquals(View.VISIBLE, cards.findViewById<View>(R.id.empty).visibility)
        // With no saved profile, the add button leads to ProfileActivity; once a profile is saved,
        // the same button leads to SavedProfileActivity instead.
        click(cards, R.id.fabadd)
        val details = next(cards, ProfileActivity::class.java)
        details.findViewById<EditText>(R.id.bridename).setText("Dora")
        crop(details)
        click(details, R.id.delete)
        click(details, R.id.savebutton)
        next(details, MainCategoriesActivity::class.java)
        destroy(details)
        assertEquals("Dora", profile().bridename)
        assertEquals("", profile().photo)
        val again = savedCards()
        click(again, R.id.fabadd)
        next(again, SavedProfileActivity::class.java)
    }

    @Test
    fun cardsListNewestFirstWithTheDeleteHintUntilOkayAndATapOpensTheCard() {
        // The modified times are in milliseconds, 1.0e12 for "older" and 1.7e12 for "newer", so a
        // newest-first list puts "newer" at position 0.
        card("older", 1_000_000_000_000)
        card("newer", 1_700_000_000_000)
        val cards = savedCards()
        assertEquals(View.GONE, cards.findViewById<View>(R.id.empty).visibility)
        assertEquals("newer", item(cards, R.id.recycler_view, 0).findViewById<TextView>(R.id.image_name).text)
        assertEquals("older", item(cards, R.id.recycler_view, 1).findViewById<TextView>(R.id.image_name).text)
        val hint = ShadowDialog.getLatestDialog() as Dialog
        hint.findViewById<Button>(R.id.okaybutton).performClick()
        assertFalse(hint.isShowing)
        // The dialog record is cleared so that, on the second opening, a null latest dialog shows
        // the hint is not shown again after okay.
        ShadowDialog.reset()
        val again = savedCards()
        item(again, R.id.recycler_view, 0).findViewById<View>(R.id.parent_layout).performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        // A tap passes the card's name, without extension, as "jsonfilename".
        assertEquals("newer", next(again, DeciderSavedActivity::class.java).intent.getStringExtra("jsonfilename"))
    }

    @Test
    fun aLongPressDeletesTheCardAfterAsking() {
        card("gone", 1_700_000_000_000)
        val cards = savedCards()
        item(cards, R.id.recycler_view, 0).performLongClick()
        // Confirming the prompt removes the card's PNG, shows the success toast, and finishes the
        // screen while starting a fresh SavedCardsActivity.
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.card_delete_success), toast())
        assertFalse(File(app.filesDir, "SavedJSON/gone.png").exists())
        assertTrue(cards.isFinishing)
        assertEquals(SavedCardsActivity::class.java.name, started(cards)!!.component!!.className)
    }
}
