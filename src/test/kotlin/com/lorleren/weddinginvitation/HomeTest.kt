/*
 * Tests the home screen: its four cards, the network check, the back confirmation, the drawer
 * items, and the premium state kept in profile().nilavaram. In these tests "ilavasam" goes with
 * the free screen and "kaasu", set by premium(), with the premium one. Purchases are passed
 * straight to HandlePurchase with a made-up signature that does not verify, and the private
 * purchase listener is reached by reflection.
 */
package com.lorleren.weddinginvitation

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.navigation.NavigationView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {
    /**
     * Calls the activity's handler with the menu item directly, without opening the drawer.
     */
    private fun drawer(home: MainActivity, id: Int) {
        home.onNavigationItemSelected(home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(id))
        idle()
    }

    @Test
    fun firstStartSavesAFreeProfileAndEachCardOpensItsScreen() {
        val home = launch()
        // The first launch saves a profile marked "ilavasam", and the promo card offers premium.
        assertEquals("ilavasam", profile().nilavaram)
        assertEquals(app.getString(R.string.premium), home.findViewById<TextView>(R.id.promotext).text)
        val screens = mapOf(R.id.createcard to SavedProfileActivity::class.java, R.id.savedcard to SavedCardsActivity::class.java,
            R.id.downloadscard to DownloadsActivity::class.java, R.id.promocard to PremiumActivity::class.java)
        for ((card, screen) in screens) {
            assertTrue(home.findViewById<View>(card).isShown)
            // started() takes the next intent off the queue, so each pass of the loop checks only
            // the screen its own card opened.
            click(home, card)
            assertEquals(screen.name, started(home)!!.component!!.className)
        }
    }

    @Test
    fun withoutAValidatedNetworkTheCardsStartNothing() {
        // The network keeps INTERNET but is not VALIDATED; that alone stops the cards.
        online(false)
        val home = launch()
        for (card in listOf(R.id.createcard, R.id.savedcard, R.id.downloadscard)) {
            click(home, card)
            assertEquals(app.getString(R.string.noconnectivity), toast())
            // Besides the toast, no screen was started.
            assertNull(started(home))
        }
    }

    @Test
    fun backAsksBeforeClosing() {
        val home = launch() as MainActivity
        home.onBackPressedDispatcher.onBackPressed()
        // Declining keeps the activity open; accepting finishes it.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(home.isFinishing)
        home.onBackPressedDispatcher.onBackPressed()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(home.isFinishing)
    }

    @Test
    fun drawerSendsFeedbackRatesSharesAndShowsThePrivacyPolicy() {
        val home = launch() as MainActivity
        drawer(home, R.id.feedback)
        // Feedback is sent through a chooser that wraps the email intent in EXTRA_INTENT.
        val feedback = started(home)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/email", feedback.type)
        drawer(home, R.id.rateus)
        assertEquals("https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation", started(home)!!.dataString)
        drawer(home, R.id.share)
        val share = started(home)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(app.getString(R.string.sharecardmaker)))
        drawer(home, R.id.privacypolicy)
        val privacy = next(home, PrivacyActivity::class.java)
        // The privacy screen's content view is a single WebView.
        val page = privacy.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://privacy-policy.example/home", shadowOf(page).lastLoadedUrl)
        @Suppress("DEPRECATION")
        shadowOf(page).webViewClient.onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://privacy-policy.example/home")
        assertEquals("net::ERR_NAME_NOT_RESOLVED", toast())
    }

    @Test
    fun restoreWithoutAPurchaseStaysFree() {
        val home = launch() as MainActivity
        val client = home.billingClient
        drawer(home, R.id.restorepurchase)
        // Restoring builds a new BillingClient; with no purchase found, the profile stays free.
        assertNotSame(client, home.billingClient)
        assertEquals("ilavasam", profile().nilavaram)
    }

    @Test
    fun aPremiumUserIsToldSoSharesFromThePromoAndSeesNoAd() {
        launch().finish()
        premium()
        val home = launch() as MainActivity
        // A premium profile changes the promo text and leaves the ad container empty.
        assertEquals(app.getString(R.string.downloadshare), home.findViewById<TextView>(R.id.promotext).text)
        assertEquals(0, home.findViewById<ViewGroup>(R.id.native_ad_layout).childCount)
        drawer(home, R.id.restorepurchase)
        assertEquals(app.getString(R.string.youarepremiumuser), toast())
        click(home, R.id.promocard)
        assertEquals(Intent.ACTION_SEND, started(home)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        assertEquals("kaasu", profile().nilavaram)
        // A purchase whose signature fails verification returns the profile to "ilavasam", as the
        // test asserts.
        home.HandlePurchase(Purchase("""{"orderId":"GPA.3","purchaseState":0,"purchaseToken":"t"}""", "bWFkZS11cA=="))
        assertEquals("ilavasam", profile().nilavaram)
        // Closes the screen through pause, stop and destroy.
        destroy(home)
    }

    @Test
    fun onlyAVerifiedPurchaseTurnsPremium() {
        val home = launch() as MainActivity
        // The signature does not verify, so the purchase is reported invalid and nothing is
        // unlocked.
        home.HandlePurchase(Purchase("""{"orderId":"GPA.1","purchaseState":0,"purchaseToken":"t"}""", "bWFkZS11cA=="))
        assertEquals(app.getString(R.string.invalidpurchase), toast())
        assertEquals("ilavasam", profile().nilavaram)
        // The test expects this purchase state to be reported as pending.
        home.HandlePurchase(Purchase("""{"orderId":"GPA.2","purchaseState":4,"purchaseToken":"t"}""", "bWFkZS11cA=="))
        assertEquals(app.getString(R.string.pendingpurchase), toast())
        // The listener is private, so it is read through reflection and called with a cancelled
        // result and a null list.
        val listener = MainActivity::class.java.getDeclaredField("purchasesUpdatedListener")
        listener.isAccessible = true
        (listener.get(home) as PurchasesUpdatedListener).onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingResponseCode.USER_CANCELED).build(), null)
        assertEquals(app.getString(R.string.usercancelled), toast())
        assertEquals("ilavasam", profile().nilavaram)
    }
}
