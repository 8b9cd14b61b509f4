/*
 * Saves the couple's details with a cropped photo, then reopens them from the create card, and
 * checks that deleting the photo clears it whether or not the profile was already saved.
 */
package com.lorleren.weddinginvitation

import android.net.Uri
import android.view.View
import android.widget.EditText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

import java.io.File

class ProfileTest : AppTest() {
    @Test
    fun theCouplesNamesAndCroppedPhotoAreSavedComeBackAndThePhotoCanBeRemoved() {
        val home = launch()
        val details = details(home)
        crop(details)
        assertEquals(View.VISIBLE, details.findViewById<View>(R.id.delete).visibility)

        click(details, R.id.savebutton)
        next(details, MainCategoriesActivity::class.java)
        // The stored photo is a Uri string, so its path is parsed out; the file must sit directly
        // in the app's Photos folder and hold some bytes.
        val photo = File(Uri.parse(profile().photo).path!!)
        assertEquals(File(app.filesDir, "Photos"), photo.parentFile)
        assertTrue(photo.length() > 0)

        click(home, R.id.createcard)
        val again = next(home, SavedProfileActivity::class.java)
        assertEquals("Ada", again.findViewById<EditText>(R.id.bridename).text.toString())
        assertEquals("Ben", again.findViewById<EditText>(R.id.groomname).text.toString())
        click(again, R.id.delete)
        // Deleting on the reopened screen clears the stored photo straight away, with no save, and
        // leaves the names as they were.
        assertEquals("", profile().photo)
        assertEquals("Ada", profile().bridename)

        val removed = details(home)
        crop(removed)
        click(removed, R.id.delete)
        click(removed, R.id.savebutton)
        assertEquals("", profile().photo)
    }
}
