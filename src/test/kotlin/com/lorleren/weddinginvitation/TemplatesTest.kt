/*
 * Checks the categories screen and both template grids: five previews per category, which JSON
 * file each tap opens, the crown on the sixth template, and that a free user is sent to a premium
 * offer there while a premium user opens it.
 */
package com.lorleren.weddinginvitation

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorleren.weddinginvitation.adapter.WeddingAnniversaryAdapter
import com.lorleren.weddinginvitation.adapter.WeddingInvitationAdapter

import org.junit.Assert.assertEquals
import org.junit.Test

class TemplatesTest : AppTest() {
    /**
     * Taps a grid item and returns the "filename" extra when one was set, otherwise the started
     * class name, so one assert covers both opening a template and being sent to an offer.
     */
    private fun choose(activity: Activity, position: Int): String {
        item(activity, R.id.recyclerview, position).performClick()
        val intent = started(activity)!!
        return intent.getStringExtra("filename") ?: intent.component!!.className
    }

    /**
     * Per category: the button on the categories screen, the grid it opens, and the offer screen a
     * free user gets for the sixth template.
     */
    private val choosers = listOf(
        Triple(R.id.weddinganniversarybutton, TemplateChooserActivity::class.java, TemplatePremiumActivity::class.java),
        Triple(R.id.weddinginvitationbutton, TemplatePortraitChooserActivity::class.java, TemplatePortraitPremiumActivity::class.java))

    @Test
    fun categoriesShowFiveOfEachKindAndATapOpensItsPreview() {
        val categories = couple()
        assertEquals(5, categories.findViewById<RecyclerView>(R.id.weddinganniversaryrecyclerview).adapter!!.itemCount)
        assertEquals(5, categories.findViewById<RecyclerView>(R.id.weddinginvitationrecyclerview).adapter!!.itemCount)
        // Positions count from 0, so position 2 opens the third template, weddinginvitation3.json,
        // with its matching screenshot, and stores that name in the profile.
        item(categories, R.id.weddinginvitationrecyclerview, 2).performClick()
        val preview = started(categories)!!
        assertEquals(DeciderActivity::class.java.name, preview.component!!.className)
        assertEquals("weddinginvitation3.json", preview.getStringExtra("filename"))
        assertEquals("file:///android_asset/screenshots/weddinginvitation/weddinginvitation3.webp", preview.getStringExtra("logourl"))
        assertEquals("weddinginvitation3.json", profile().filename)
        (categories.findViewById<RecyclerView>(R.id.weddinganniversaryrecyclerview).adapter as WeddingAnniversaryAdapter).update(arrayOf("2"))
        (categories.findViewById<RecyclerView>(R.id.weddinginvitationrecyclerview).adapter as WeddingInvitationAdapter).update(arrayOf("4"))
        // After update with one number each, position 0 opens that number's template: "2" gives
        // weddinganniversary2.json and "4" gives weddinginvitation4.json.
        item(categories, R.id.weddinganniversaryrecyclerview, 0).performClick()
        assertEquals("weddinganniversary2.json", started(categories)!!.getStringExtra("filename"))
        item(categories, R.id.weddinginvitationrecyclerview, 0).performClick()
        assertEquals("weddinginvitation4.json", started(categories)!!.getStringExtra("filename"))
    }

    @Test
    fun aFreeUserOpensTemplatesOneToFiveAndIsOfferedPremiumForTheSixth() {
        val categories = couple()
        for ((button, chooser, offer) in choosers) {
            click(categories, button)
            val grid = next(categories, chooser)
            assertEquals(6, grid.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
            for (i in 0..5) {
                val crown = item(grid, R.id.recyclerview, i).findViewById<View>(R.id.premiumicon)
                // Positions 0 to 4 hide the crown; only position 5, the sixth template, shows it.
                assertEquals(if (i < 5) View.INVISIBLE else View.VISIBLE, crown.visibility)
            }
            // For a free user the sixth template yields the offer class name, while position 4
            // still opens the fifth template's JSON.
            assertEquals(offer.name, choose(grid, 5))
            val category = if (chooser == TemplateChooserActivity::class.java) "weddinganniversary" else "weddinginvitation"
            assertEquals("${category}5.json", choose(grid, 4))
        }
    }

    @Test
    fun aPremiumUserOpensEveryTemplate() {
        launch().finish()
        premium()
        val categories = couple()
        for ((button, chooser, _) in choosers) {
            click(categories, button)
            val grid = next(categories, chooser)
            assertEquals(View.INVISIBLE, item(grid, R.id.recyclerview, 5).findViewById<View>(R.id.premiumicon).visibility)
            // With premium the sixth template's crown stays hidden and the tap opens the stored
            // profile filename followed by "6.json".
            assertEquals(profile().filename + "6.json", choose(grid, 5))
        }
    }
}
