package com.lorleren.weddinginvitation

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.EditText

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.activeandroid.query.Select
import com.squareup.picasso.PicassoProvider
import com.theartofdev.edmodo.cropper.CropImageActivity

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Does the host's part that Robolectric leaves out (Picasso's provider, a validated network) and
 * starts each activity from the intent the app itself sent.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: Application get() = RuntimeEnvironment.getApplication()
    private val controllers = mutableMapOf<Activity, ActivityController<*>>()

    @Before
    fun host() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // FileProvider keeps the files folder of the test before in a static cache.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        online(true)
    }

    fun online(validated: Boolean) {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The launcher activity that the manifest names, started on this install. */
    fun launch(): Activity = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)

    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers[controller.get()] = controller
        idle()
        return controller.get()
    }

    /** Closes a screen as Android does when it leaves: pause, stop, destroy. */
    fun destroy(activity: Activity) {
        controllers[activity]!!.pause().stop().destroy()
    }

    fun started(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** Starts the activity that [from] asked for last, checking its class. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = started(from)!!
        assertEquals(type.name, intent.component!!.className)
        return type.cast(start(intent))
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** A row of a list, laid out on a screen large enough to hold them all. */
    fun item(activity: Activity, list: Int, position: Int): View {
        val rows = activity.findViewById<RecyclerView>(list)
        rows.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        rows.layout(0, 0, 2000, 4000)
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun answer(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }

    /** Picks a 40 x 30 image through the add button and hands the cropper's result back. */
    fun crop(details: Activity) {
        click(details, R.id.addlayout)
        val picker = shadowOf(details).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        val picked = File(app.cacheDir, "picked.png")
        FileOutputStream(picked).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropping = shadowOf(details).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, cropping).setup().get()
        shadowOf(details).receiveResult(cropping, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
    }

    fun profile(): Profile = Select().from(Profile::class.java).orderBy("id DESC").executeSingle()

    fun premium() {
        val profile = profile()
        profile.nilavaram = "kaasu"
        profile.save()
    }

    /** The couple's details opened from the home screen's create card, with their names typed. */
    fun details(home: Activity): SavedProfileActivity {
        click(home, R.id.createcard)
        val details = next(home, SavedProfileActivity::class.java)
        details.findViewById<EditText>(R.id.bridename).setText("Ada")
        details.findViewById<EditText>(R.id.groomname).setText("Ben")
        return details
    }

    /** The couple's names saved: the categories screen. */
    fun couple(): MainCategoriesActivity {
        val details = details(launch())
        click(details, R.id.savebutton)
        return next(details, MainCategoriesActivity::class.java)
    }
}
