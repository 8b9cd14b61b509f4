/*
 * Tests the downloads list, the file screen, the rate prompt, the image viewer's pinch limits and
 * Utils.getFileSize. Files are written straight into filesDir/Downloads as 1080 x 1528 PNGs, each
 * with a chosen modification time. ShowActivity and ImageViewerActivity are started directly
 * through their "filename" and "imageurl" extras instead of through the home screen. Most tests
 * launch and finish the home screen first, which does the first-start work, such as saving the
 * profile, before the other screens run.
 */
package com.lorleren.weddinginvitation

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.File
import java.io.FileOutputStream

class DownloadsTest : AppTest() {
    /**
     * The content is always a PNG, whatever the name; tests pick the extension to choose how the
     * screens treat the file.
     */
    private fun download(name: String, modified: Long = System.currentTimeMillis()): File {
        val file = File(app.filesDir, "Downloads/$name")
        file.parentFile!!.mkdirs()
        // A PNG of this size is what the list later reads as its dimensions.
        FileOutputStream(file).use { Bitmap.createBitmap(1080, 1528, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The modification time sets the list's order; the default, now, makes the file the
        // newest.
        file.setLastModified(modified)
        return file
    }

    private fun show(name: String): ShowActivity {
        download(name)
        // Writes the file first, so the screen opens on a file that exists.
        return start(Intent(app, ShowActivity::class.java).putExtra("filename", name)) as ShowActivity
    }

    /**
     * The rate prompt is a plain Dialog, not an AlertDialog, so its buttons are found by id.
     */
    private fun rateDialog() = ShadowDialog.getLatestDialog() as Dialog

    @Test
    fun downloadsListNewestFirstWithSizeAndDimensionsAndATapShowsTheFile() {
        val card = download("WeddingCard2.png")
        // This time lies far in the past, so notes.txt sorts after the card in a newest-first
        // list.
        download("notes.txt", 1_000_000_000_000)
        val home = launch()
        click(home, R.id.downloadscard)
        val downloads = next(home, DownloadsActivity::class.java)
        val first = item(downloads, R.id.recycler_view, 0)
        assertEquals("WeddingCard2.png", first.findViewById<TextView>(R.id.image_name).text)
        assertEquals(Utils.getFileSize(card.length()), first.findViewById<TextView>(R.id.filesize).text)
        // For this 1080-wide, 1528-tall image the row reads "1528 x 1080".
        assertEquals("1528 x 1080", first.findViewById<TextView>(R.id.filedimensions).text)
        // A file that is not an image shows no dimensions.
        assertEquals("", item(downloads, R.id.recycler_view, 1).findViewById<TextView>(R.id.filedimensions).text)
        first.findViewById<View>(R.id.parent_layout).performClick()
        assertEquals("WeddingCard2.png", next(downloads, ShowActivity::class.java).intent.getStringExtra("filename"))
    }

    @Test
    fun withNoDownloadsTheButtonMakesANewProfile() {
        val home = launch()
        click(home, R.id.downloadscard)
        val downloads = next(home, DownloadsActivity::class.java)
        assertEquals(View.VISIBLE, downloads.findViewById<View>(R.id.empty).visibility)
        click(downloads, R.id.fabadd)
        next(downloads, ProfileActivity::class.java)
    }

    @Test
    fun aFileIsViewedEmailedSharedAndDeletedAfterAsking() {
        val mail = ComponentName("com.example.mail", "com.example.mail.Compose")
        // Registers an app that accepts ACTION_SEND, so that the email intent can resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SEND).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        launch().finish()
        val shown = show("WeddingCard3.png")
        click(shown, R.id.viewcard)
        assertEquals(File(app.filesDir, "Downloads/WeddingCard3.png").path, next(shown, ImageViewerActivity::class.java).intent.getStringExtra("imageurl"))
        click(shown, R.id.emailcard)
        val email = started(shown)!!
        assertEquals(Intent.ACTION_SEND, email.action)
        // The file goes out as a content URI under the provider's downloads path, not as a raw
        // file path.
        assertEquals("content://com.lorleren.weddinginvitation.provider/downloads/WeddingCard3.png", email.getParcelableExtra(Intent.EXTRA_STREAM, android.net.Uri::class.java).toString())
        click(shown, R.id.sharecard)
        assertEquals("image/png", started(shown)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
        click(shown, R.id.deletecard)
        // Declining leaves the file in place; only the positive answer deletes it and returns to
        // the downloads list.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(File(app.filesDir, "Downloads/WeddingCard3.png").exists())
        click(shown, R.id.deletecard)
        answer(DialogInterface.BUTTON_POSITIVE)
        assertFalse(File(app.filesDir, "Downloads/WeddingCard3.png").exists())
        assertEquals(DownloadsActivity::class.java.name, started(shown)!!.component!!.className)
        shown.onBackPressedDispatcher.onBackPressed()
        assertTrue(shown.isFinishing)
    }

    @Test
    fun otherTypesOpenElsewhereOrAskForAnAppAndOnlyKnownTypesShare() {
        launch().finish()
        val photo = show("photo.jpeg")
        click(photo, R.id.viewcard)
        next(photo, ImageViewerActivity::class.java)
        val pdf = show("card.pdf")
        click(pdf, R.id.viewcard)
        // A PDF is not opened in the app's viewer; a view intent goes out with its content URI.
        assertEquals("content://com.lorleren.weddinginvitation.provider/downloads/card.pdf", started(pdf)!!.dataString)
        // From here on, starting an activity that nothing resolves fails, so the same tap now
        // shows the pdf_install toast.
        shadowOf(app).checkActivities(true)
        click(pdf, R.id.viewcard)
        assertEquals(app.getString(R.string.pdf_install), toast())
        val notes = show("notes.txt")
        click(notes, R.id.sharecard)
        // A .txt file is refused for sharing with fileopenerror.
        assertEquals(app.getString(R.string.fileopenerror), toast())
    }

    @Test
    fun theRateDialogOpensTheStoreOnceOrComesBackAfterTwoSkips() {
        launch().finish()
        show("a.png")
        // Choosing later counts as a skip: the next two opens show no prompt, and the third shows
        // it again.
        rateDialog().findViewById<Button>(R.id.laterbutton).performClick()
        // Clears the recorded dialogs, so a null result below means that no new prompt appeared.
        ShadowDialog.reset()
        show("a.png")
        show("a.png")
        assertEquals(null, ShadowDialog.getLatestDialog())
        val third = show("a.png")
        // Choosing to rate opens the store page, and after that the prompt never returns.
        rateDialog().findViewById<Button>(R.id.ratebutton).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.lorleren.weddinginvitation", started(third)!!.dataString)
        ShadowDialog.reset()
        show("a.png")
        assertEquals(null, ShadowDialog.getLatestDialog())
    }

    @Test
    fun theViewerShowsTheFileAndPinchZoomStaysBetweenATenthAndTenTimes() {
        launch().finish()
        val file = download("zoom.png")
        val viewer = start(Intent(app, ImageViewerActivity::class.java).putExtra("imageurl", file.path)) as ImageViewerActivity
        val image = viewer.findViewById<ImageView>(R.id.previewimage)
        // The image can arrive after start, so the test idles up to 20 times with 50 ms waits
        // until a drawable is set.
        repeat(20) { if (image.drawable == null) { Thread.sleep(50); idle() } }
        assertTrue(image.drawable != null)
        // Each pinch spreads the fingers from 200 to 2000, a factor of 10, so three pinches would
        // give 1000 without a limit; the scale stops at 10.
        repeat(3) { pinch(viewer, 200f, 2000f) }
        assertEquals(10f, image.scaleX, 0.001f)
        // Four pinches back, each dividing by 10, would take 10 to 0.001; the scale stops at 0.1.
        repeat(4) { pinch(viewer, 2000f, 200f) }
        assertEquals(0.1f, image.scaleY, 0.001f)
    }

    private fun pinch(viewer: ImageViewerActivity, from: Float, to: Float) {
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, span: Float, pointers: Int): MotionEvent {
            val properties = Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // The pointers sit symmetrically around x = 1200, so they are span apart; a span of
            // 200 puts them at 1100 and 1300, while a single pointer sits at 1200 - span / 2.
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = 1200f + (it - 0.5f) * span; y = 1200f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(time, time, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Encodes pointer index 1 into the action, so POINTER_DOWN and POINTER_UP refer to the
        // second finger.
        val second = 1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT
        viewer.onTouchEvent(touch(MotionEvent.ACTION_DOWN, from, 1))
        viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN or second, from, 2))
        // The span changes in two moves, a tenth of the way and then the full way, before the
        // fingers lift.
        viewer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, from + (to - from) / 10, 2))
        viewer.onTouchEvent(touch(MotionEvent.ACTION_MOVE, to, 2))
        viewer.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP or second, to, 2))
        viewer.onTouchEvent(touch(MotionEvent.ACTION_UP, to, 1))
    }

    @Test
    fun fileSizesTakeOneDecimalInStepsOf1024() {
        assertEquals("512 B", Utils.getFileSize(512))
        assertEquals("1.5 KB", Utils.getFileSize(1536))
        // 2 MiB is 2048.0 KB, which is at least 1024, so it is divided once more and shows as "2.0
        // MB".
        assertEquals("2.0 MB", Utils.getFileSize(2L * 1024 * 1024))
        assertEquals("3.0 GB", Utils.getFileSize(3L * 1024 * 1024 * 1024))
    }
}
