/*
 * Connects a BillingClient when the screen is created and, once setup reports OK, queries the
 * single in-app product PRODUCT_ID. The returned details are kept in productDetails and their
 * formatted price is shown. The purchase button launches the billing flow with those details, or
 * shows a toast while they are still missing. The connection is ended in onDestroy.
 */
package com.lorleren.weddinginvitation

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode as ResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * Offers the one-time premium purchase with its price. A finished purchase is taken up by
 * MainActivity.onResume, so this screen only closes on OK.
 */
open class PremiumActivity : AppCompatActivity() {
    /**
     * Built in onCreate and ended in onDestroy; the `!!` uses rely on onCreate having run.
     */
    private var billingClient: BillingClient? = null
    /**
     * Null until the product query succeeds, and set only on the main thread.
     */
    private var productDetails: ProductDetails? = null
    private var pricedisplaytext: TextView? = null

    /**
     * The purchase list is ignored here. Any other code, for example USER_CANCELED, leaves the
     * screen open.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, _ ->
        if (billingResult.responseCode == ResponseCode.OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)
        pricedisplaytext = findViewById(R.id.pricedisplaytext)
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup fails, no query is made and productDetails stays null, so every
                // purchase tap shows billingunavailable.
                if (billingResult.responseCode == ResponseCode.OK) {
                    queryProduct()
                }
            }

            // No reconnect is attempted here. After a disconnect, the query is not repeated.
            override fun onBillingServiceDisconnected() {
            }
        })

        // Without product details there is nothing to buy, so the tap reports billing unavailable.
        findViewById<Button>(R.id.purchasebutton).setOnClickListener {
            val details = productDetails
            if (details == null) {
                Toast.makeText(this, R.string.billingunavailable, Toast.LENGTH_LONG).show()
            } else {
                val flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(listOf(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                    .build()
                billingClient!!.launchBillingFlow(this, flowParams)
            }
        }
        findViewById<Button>(R.id.closebutton).setOnClickListener { finish() }
    }

    private fun queryProduct() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(PRODUCT_ID)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()))
            .build()
        // The query uses one product of type INAPP, so the list holds at most that product's
        // details.
        billingClient!!.queryProductDetailsAsync(params) { billingResult, list ->
            if (billingResult.responseCode == ResponseCode.OK && list.isNotEmpty()) {
                // The field and the TextView are both set inside runOnUiThread, so the click
                // listener, which reads productDetails on the main thread, sees the same value the
                // screen shows.
                runOnUiThread {
                    productDetails = list[0]
                    // The text is the unlock line, a newline, then the store's formatted one-time
                    // price.
                    pricedisplaytext?.text = getString(R.string.unlockallwedding) + "\n" +
                        list[0].oneTimePurchaseOfferDetails?.formattedPrice
                }
            }
        }
    }

    override fun onDestroy() {
        // Ends the connection before the activity is torn down; the `?` covers a client that was
        // never built.
        billingClient?.endConnection()
        super.onDestroy()
    }

    companion object {
        const val PRODUCT_ID = "premium"
    }
}
