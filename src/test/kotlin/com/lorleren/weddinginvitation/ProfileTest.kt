package com.lorleren.weddinginvitation

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText

import com.theartofdev.edmodo.cropper.CropImageActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import java.io.File
import java.io.FileOutputStream

class ProfileTest : AppTest() {
    @Test
    fun theCouplesNamesAndCroppedPhotoAreSavedComeBackAndThePhotoCanBeRemoved() {
        val home = launch()
        val details = details(home)

        click(details, R.id.addlayout)
        val picker = shadowOf(details).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        val picked = File(app.cacheDir, "picked.png")
        FileOutputStream(picked).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(details).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val cropping = shadowOf(details).nextStartedActivityForResult.intent
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, cropping).setup().get()
        shadowOf(details).receiveResult(cropping, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.delete).visibility)

        click(details, R.id.savebutton)
        next(details, MainCategoriesActivity::class.java)
        val photo = File(Uri.parse(profile().photo).path!!)
        assertEquals(File(app.filesDir, "Photos"), photo.parentFile)
        assertTrue(photo.length() > 0)

        click(home, R.id.createcard)
        val again = next(home, SavedProfileActivity::class.java)
        assertEquals("Ada", again.findViewById<EditText>(R.id.bridename).text.toString())
        assertEquals("Ben", again.findViewById<EditText>(R.id.groomname).text.toString())
        click(again, R.id.delete)
        assertEquals("", profile().photo)
        assertEquals("Ada", profile().bridename)
    }
}
