/*
 * Walks from the home screen's promo card to the premium offer, checks the price text, expects the
 * billing-unavailable toast after tapping purchase, and expects closing to finish the offer
 * screen.
 */
package com.lorleren.weddinginvitation

import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PremiumTest : AppTest() {
    @Test
    fun theOfferShowsAndPurchaseReportsBillingUnavailableHere() {
        val home = launch()
        click(home, R.id.promocard)
        val offer = next(home, PremiumActivity::class.java)
        assertEquals(app.getString(R.string.unlockallwedding), offer.findViewById<TextView>(R.id.pricedisplaytext).text)
        click(offer, R.id.purchasebutton)
        assertEquals(app.getString(R.string.billingunavailable), toast())
        click(offer, R.id.closebutton)
        assertTrue(offer.isFinishing)
    }
}
