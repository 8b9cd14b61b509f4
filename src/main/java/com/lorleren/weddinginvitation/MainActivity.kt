/*
 * Shows the app's home screen with a navigation drawer, four cards and, for any user whose stored
 * status is not "kaasu", a native ad. onCreate loads or creates the newest Profile row, and its
 * nilavaram value decides the promo card's label and action and whether ads load. Apart from
 * onCreate's first-run default of "ilavasam", only the billing code writes that value, switching
 * it between "kaasu" and "ilavasam". Purchases reach HandlePurchase from the purchase listener or
 * from queryPurchases, which onResume runs; the drawer's restore item calls restorePurchases
 * instead, which recreates the activity when a purchase is found.
 */
package com.lorleren.weddinginvitation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.activeandroid.query.Select
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode as ResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState.PENDING
import com.android.billingclient.api.Purchase.PurchaseState.PURCHASED
import com.android.billingclient.api.Purchase.PurchaseState.UNSPECIFIED_STATE
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener{
    var mSharedPreferences: SharedPreferences? = null
    private lateinit var nativeAdLoader: MaxNativeAdLoader
    private var nativeAd: MaxAd? = null

    private var profilecreated : String? = null
    /**
     * Holds the nilavaram read in onCreate and is used only to decide whether a Profile row must
     * be created; later checks read profile?.nilavaram directly.
     */
    var displaypremiumstatus:String? = null

    /**
     * The one client that every billing call goes through; restorePurchases replaces it, and
     * onDestroy ends whichever client is current.
     */
    var billingClient: BillingClient? = null
    private var createcard:CardView? = null
    private var savedcard:CardView? = null
    private var downloadscard:CardView? = null
    private var promocard:CardView? = null
    private var promotext:TextView? = null
    private var promoimage:ImageView? = null
    private lateinit var nativeAdLayout: FrameLayout
    private lateinit var nativeAdView: MaxNativeAdView

    /**
     * Play Billing calls this after a purchase flow ends. Only OK with a non-null list is handled;
     * OK with a null list, or a code not listed here, does nothing and shows no message.
     */
    private val purchasesUpdatedListener: PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, list ->
        if (ResponseCode.OK == billingResult.responseCode && list != null) {
            // Each purchase is checked and acknowledged on its own, so a batch can switch the
            // status more than once, and the last one handled wins.
            for(purchase in list){
                HandlePurchase(purchase)
            }
        }else if(ResponseCode.ITEM_ALREADY_OWNED == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.alreadyboughtpremium, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.FEATURE_NOT_SUPPORTED == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.featurenotsupported, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.BILLING_UNAVAILABLE == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.billingunavailable, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.USER_CANCELED == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.usercancelled, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.DEVELOPER_ERROR == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.developererror, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.ITEM_UNAVAILABLE == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.itemunavailable, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.NETWORK_ERROR == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.networkerror, Toast.LENGTH_LONG).show()

        }else if(ResponseCode.SERVICE_DISCONNECTED == billingResult.responseCode){
            Toast.makeText(this@MainActivity, R.string.servicedisconnected, Toast.LENGTH_LONG).show()

        }
    }


    private var profile: Profile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        AudienceNetworkAds.initialize(this)
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" )
        AppLovinSdk.initializeSdk(this)

        // The client is built here but not connected; the first connection starts in
        // queryPurchases, which onResume calls.
        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this, drawer, toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)


        // Replaces the default back action, so pressing back always asks first and never just pops
        // the activity.
        onBackPressedDispatcher.addCallback(this) {
            val builder = AlertDialog.Builder(this@MainActivity)
            builder
                .setMessage(R.string.doyouwanttoexit)
                .setCancelable(false)
                .setPositiveButton(R.string.yes) {
                        // finishAffinity closes this activity and the ones below it in the same
                        // task, so confirming leaves the app and does not fall back to an earlier
                        // screen.
                        dialog, id -> this@MainActivity.finishAffinity()
                    this@MainActivity.finish()}
                .setNegativeButton(R.string.no
                ) { dialog, id -> dialog.cancel() }
            val alert = builder.create()
            alert.show()
        }

        try{
            // Reads the row with the highest id. If the table is empty the lookup has nothing to
            // dereference, the catch swallows the error, and displaypremiumstatus stays null.
            var maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
            profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()
            displaypremiumstatus = profile?.nilavaram
        }catch (e:Exception){

        }

        // Null or empty status means no usable row, so a new one is saved with the default
        // "ilavasam". On a first launch this is the row every later status write goes to.
        if(TextUtils.isEmpty(displaypremiumstatus)){

            profile = Profile()
            profile!!.nilavaram = "ilavasam"
            profile!!.save()
            displaypremiumstatus = profile?.nilavaram
        }else{
            // Reads the same newest row again, so profile and displaypremiumstatus match what the
            // try block found.
            var maxid = Select().from(Profile::class.java).orderBy("id DESC").executeSingle<Profile>().id
            profile = Select().from(Profile::class.java).where("id = ?", maxid).executeSingle()
            displaypremiumstatus = profile?.nilavaram
        }



        // onResume reads profilecreated again from the same file and key.
        mSharedPreferences = getSharedPreferences("amweddingprofiledata", Context.MODE_PRIVATE)
        profilecreated = mSharedPreferences?.getString("amweddingprofilecreatedstatus","")
        createcard = findViewById(R.id.createcard)
        savedcard = findViewById(R.id.savedcard)
        downloadscard = findViewById(R.id.downloadscard)
        promocard = findViewById(R.id.promocard)
        promotext = findViewById(R.id.promotext)
        promoimage = findViewById(R.id.promoimage)
        // Any value other than "kaasu", including a null profile, takes this branch.
        // nativeAdLoader and nativeAdView are lateinit and are only assigned here. onDestroy asks
        // whether the loader was assigned, as the status may change after this test.
        if(profile?.nilavaram != "kaasu"){
            promotext?.text = getString(R.string.premium)
            Picasso.get().load(R.drawable.premiumcrownicon).into(promoimage)
            nativeAdLayout = findViewById(R.id.native_ad_layout)
            val binder = MaxNativeAdViewBinder.Builder(R.layout.native_custom_ad_view)
                .setTitleTextViewId(R.id.title_text_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setIconImageViewId(R.id.icon_image_view)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setCallToActionButtonId(R.id.cta_button)
                .build()

            nativeAdView = MaxNativeAdView(binder, this)
            // Load ads into the Native Ad View
            nativeAdLoader = MaxNativeAdLoader("YOUR_AD_UNIT_ID", this)
            nativeAdLoader.setNativeAdListener(object : MaxNativeAdListener() {
                        // The nativeAdView parameter shadows the field of the same name; the view
                        // added to the layout is the one the loader hands back.
                        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                            // Clean up any pre-existing native ad to prevent memory leaks.
                            if (nativeAd != null) {
                                nativeAdLoader.destroy(nativeAd)
                            }

                            // Save ad for cleanup.
                            nativeAd = ad

                            // Add ad view to view.
                            nativeAdLayout.removeAllViews()
                            nativeAdLayout.addView(nativeAdView)
                        }

                        // A failed load leaves nativeAdLayout as it was, so either the previous ad
                        // or nothing stays on screen.
                        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                        }

                        override fun onNativeAdClicked(maxAd: MaxAd) {
                            // Optional click callback
                        }
                    })

            // Load an ad.
            nativeAdLoader.loadAd(nativeAdView)

        }else{
            promotext?.text = getString(R.string.downloadshare)
            Picasso.get().load(R.drawable.sharehomeicon).into(promoimage)
        }


        if (createcard != null) {
            createcard!!.setOnClickListener { view: View? ->
                if (isInternetAvailable(this)) {
                        startActivity(Intent(this, SavedProfileActivity::class.java))

                }else{
                    Toast.makeText(this, R.string.noconnectivity, Toast.LENGTH_SHORT).show()
                }
            }
        }

        if (savedcard != null) {
            savedcard!!.setOnClickListener { view: View? ->
                if (isInternetAvailable(this)) {
                        startActivity(Intent(this, SavedCardsActivity::class.java))

                }else{
                    Toast.makeText(this, R.string.noconnectivity, Toast.LENGTH_SHORT).show()
                }
            }
        }

        if (downloadscard != null) {
            downloadscard!!.setOnClickListener { view: View? ->
                if (isInternetAvailable(this)) {
                        startActivity(Intent(this, DownloadsActivity::class.java))

                }else{
                    Toast.makeText(this, R.string.noconnectivity, Toast.LENGTH_SHORT).show()
                }
            }
        }

        if (promocard != null) {
            promocard!!.setOnClickListener { view: View? ->
                if(profile?.nilavaram != "kaasu"){
                    startActivity(Intent(this, PremiumActivity::class.java))
                }else{
                    // trimIndent removes the shared leading spaces and the first and last blank
                    // lines, leaving the string resource, an empty line, and the store address.
                    val weddingsharePremiumapplink =  """
                ${resources.getString(R.string.sharecardmaker)}
                
                https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation
                """.trimIndent()
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "text/plain"
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
                    shareIntent.putExtra(Intent.EXTRA_TEXT, weddingsharePremiumapplink)
                    startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.sidebar_shareourapp)))
                }


            }
        }

    }

    @SuppressLint("NonConstantResourceId")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // No item is handled here; every selection goes to the superclass.
        val id = item.itemId

        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("NonConstantResourceId")
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Each drawer item starts its own intent; when several apps can handle a share or email
        // intent, createChooser lets the user pick one.
        if (id == R.id.feedback) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/email"
            intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            intent.putExtra(Intent.EXTRA_SUBJECT, "WeddingCard Feedback")
            startActivity(Intent.createChooser(intent, resources.getString(R.string.sidebar_feedback)))
        } else if (id == R.id.rateus) {
            val rateusappnavigatorintent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation")
            )
            startActivity(rateusappnavigatorintent)
        }else if (id == R.id.restorepurchase) {
            // Restoring is offered only when the profile is not already "kaasu"; a "kaasu" user
            // just gets a toast.
            if(profile?.nilavaram != "kaasu"){
                restorePurchases()
            }else{
                Toast.makeText(this, R.string.youarepremiumuser, Toast.LENGTH_LONG).show()
            }
        } else if (id == R.id.share) {
            val weddingsharelink = """
                    ${resources.getString(R.string.sharecardmaker)}
                    
                    https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation
                    """.trimIndent()
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
            shareIntent.putExtra(Intent.EXTRA_TEXT, weddingsharelink)
            startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.sidebar_shareourapp)))
        } else if (id == R.id.privacypolicy) {
            startActivity(Intent(this, PrivacyActivity::class.java))
        }

        // The drawer closes whatever the item was, and returning true marks the item as handled.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }
    /**
     * Only PURCHASED can change the status. A bad signature sets "ilavasam" right away, while a
     * good one sets "kaasu" either at once (already acknowledged) or only after the acknowledge
     * call returns OK. PENDING and UNSPECIFIED_STATE show a toast and leave the status unchanged.
     */
    fun HandlePurchase(purchase: Purchase){
        if (purchase.purchaseState == PURCHASED) {
            val signedData = purchase.originalJson
            val signature = purchase.signature
            // The check runs on the raw JSON and signature the library returned, before anything
            // else is done with the purchase.
            if (!verfiyValidSignature(signedData, signature)) {
                Toast.makeText(this@MainActivity, R.string.invalidpurchase, Toast.LENGTH_LONG).show()
                profile?.nilavaram = "ilavasam"
                profile!!.save()
                return
            }
            // A purchase that is not acknowledged must be acknowledged before it counts. The
            // status is written only in the callback, so a failed acknowledge leaves the stored
            // value as it was and shows no message.
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
                // Purchase Success and not Acknowledged
                billingClient!!.acknowledgePurchase(acknowledgePurchaseParams) { billingResult2: BillingResult ->
                    if (billingResult2.responseCode == ResponseCode.OK) {
                        // Saving the row keeps the new status for the next launch; this screen
                        // still shows its current label and ad until onCreate runs again.
                        profile?.nilavaram = "kaasu"
                        profile!!.save()
                        Toast.makeText(this@MainActivity, R.string.premiumactivated, Toast.LENGTH_LONG).show()
                    }
                }
            } else {

                // Already acknowledged, for example a purchase seen again on a later query, so the
                // status is set without another billing call.
                profile?.nilavaram = "kaasu"
                profile!!.save()
                Toast.makeText(this@MainActivity, R.string.alreadyboughtpremium, Toast.LENGTH_LONG).show()
            }
        } else if (purchase.purchaseState == PENDING) {
            Toast.makeText(this@MainActivity, R.string.pendingpurchase, Toast.LENGTH_LONG).show()
        } else if (purchase.purchaseState == UNSPECIFIED_STATE) {
            Toast.makeText(this@MainActivity, R.string.unspecifiedpurchase, Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Delegates to Security.verifyPurchase and turns any exception into false, so a failing check
     * counts as an invalid purchase rather than crashing the caller.
     */
    private fun verfiyValidSignature(signedSata: String, signature: String): Boolean {
        return try {
            Security.verifyPurchase(signedSata, signature)
        } catch (e: Exception) {
            false
        }
    }
    private fun restorePurchases(){
        // Builds a fresh client with a listener that ignores updates, because this path reads
        // existing purchases through queryPurchasesAsync and starts no new purchase flow.
        val finalBillingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { billingResult: BillingResult?, list: List<Purchase?>? -> }
            .build()
        // Stores the new client in the shared field, so establishConnection and onDestroy act on
        // it from now on.
        billingClient = finalBillingClient
        billingClient!!.startConnection(object: BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // If setup does not return OK nothing happens: no query runs and no message is
                // shown.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    finalBillingClient.queryPurchasesAsync(queryPurchasesParams) { billingResult1: BillingResult, list: List<Purchase?> ->
                        if (billingResult1.responseCode == ResponseCode.OK) {
                            // One purchase that is PURCHASED and passes the signature check is
                            // enough; null entries and pending ones are skipped. Acknowledgement
                            // is not checked on this path.
                            val hasValidPurchase = list.any { purchase ->
                                purchase != null &&
                                    purchase.purchaseState == PURCHASED &&
                                    verfiyValidSignature(purchase.originalJson, purchase.signature)
                            }
                            if (hasValidPurchase) {
                                profile?.nilavaram = "kaasu"
                                profile!!.save()
                                // finish followed by startActivity with the same intent rebuilds
                                // the screen, so onCreate runs again with "kaasu" and skips the ad
                                // branch.
                                finish()
                                startActivity(intent)
                            } else {
                                profile?.nilavaram = "ilavasam"
                                profile!!.save()
                                val nopurchase: String = this@MainActivity.getString(R.string.nopurchasefound)
                                // A failed query result, as opposed to an empty one, changes
                                // nothing and shows no toast.
                                this@MainActivity.UpdateToast(nopurchase)
                            }
                        }
                    }
                }
            }

            // A dropped connection is handed to establishConnection, which reconnects the client
            // now stored in billingClient.
            override fun onBillingServiceDisconnected() {
                establishConnection()
            }
        })
    }
    /**
     * Works only when the client is not ready: it connects and then queries in-app purchases. On a
     * resume where the client is already connected, it returns without querying.
     */
    fun queryPurchases() {

        if (!billingClient!!.isReady) {
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                    billingClient!!.queryPurchasesAsync(queryPurchasesParams) { billingResult: BillingResult, list: List<Purchase> ->
                        if (billingResult.responseCode == ResponseCode.OK) {
                            for (purchase in list){
                                for (j in list.indices) {
                                    HandlePurchase(purchase)
                                }
                            }

                            // An empty answer resets the status to "ilavasam"; a failed query
                            // leaves it as it was.
                            if(list.isEmpty()){
                                profile?.nilavaram = "ilavasam"
                                profile!!.save()
                            }
                        }
                    }
                }

                override fun onBillingServiceDisconnected() {
                    establishConnection()
                }
            })
        }
    }
    /**
     * runOnUiThread shows the toast straight away when called on the main thread and otherwise
     * posts it there.
     */
    private fun UpdateToast(s:String) {
        runOnUiThread { Toast.makeText(this@MainActivity, s, Toast.LENGTH_LONG).show() }
    }
    /**
     * Opens PremiumActivity at most once per calendar day by storing the day as a yyyyMMdd string.
     * Before the first call the stored value is "nodate", which never contains a date, so the
     * first call always opens the screen.
     */
    private fun launchpremiumOnceaDay() {
        val launch = getSharedPreferences("launchonceaday", Context.MODE_PRIVATE)
        val currentDate = SimpleDateFormat("yyyyMMdd").format(Date())
        val lastLaunchDate = launch.getString("LAST_LAUNCH_DATE", "nodate")!!
        // A second call on the same day finds today's string in the stored value and does nothing;
        // on the next day the strings differ and the screen opens again.
        val launchflag = lastLaunchDate.contains(currentDate)
        if (!launchflag) {
            val editor = launch.edit()
            editor.putString("LAST_LAUNCH_DATE", currentDate)
            editor.apply()
            val premiumintent = Intent(this, PremiumActivity::class.java)
            startActivity(premiumintent)
        }
    }
    /**
     * Starts a connection on billingClient, ignores the setup result, and calls itself again each
     * time the service disconnects.
     */
    private fun establishConnection() {

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
            }
            override fun onBillingServiceDisconnected() {
                // Retry the connection.
                establishConnection()
            }
        })
    }

    /**
     * A network counts only if it has both INTERNET and VALIDATED. A network that claims internet
     * but has not passed the system's check, such as one behind a sign-in page, returns false, and
     * so does having no active network.
     */
    fun isInternetAvailable(context: Context): Boolean {
        val cm =
            context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork ?: return false
        val caps =
            cm.getNetworkCapabilities(activeNetwork) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }

    /**
     * Runs on every return to the screen, so the purchase query can pick up a purchase made
     * outside this screen, as long as the client is not already connected.
     */
    override fun onResume() {
        super.onResume()
        queryPurchases()
        mSharedPreferences = getSharedPreferences("amweddingprofiledata", Context.MODE_PRIVATE)
        profilecreated = mSharedPreferences?.getString("amweddingprofilecreatedstatus","")
    }
    /**
     * The lateinit ad loader exists only when onCreate's ad branch ran, which a later status change
     * does not tell.
     */
    override fun onDestroy() {
        if(::nativeAdLoader.isInitialized){
            // Destroy ad if available
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd)
            }

            // Destroy loaders
            nativeAdLoader.destroy()
        }
        // The field is set in onCreate and may have been replaced by restorePurchases; only the
        // current client is ended here.
        if (billingClient != null) {
            billingClient!!.endConnection()
        }
        super.onDestroy()
    }
    /**
     * Returns true without inflating anything, so the toolbar gets an options menu with no items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }
}
