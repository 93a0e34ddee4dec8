/*
 * Checks the actions on a grid tile. A tile loads its thumbnail through Glide, marks videos with a
 * play icon, and hides Save on the saved tab. Save copies the file, asks the media scanner to
 * index the copy and shows a toast. Share offers the file through a chooser, and a tap on the
 * thumbnail opens the image viewer or the video player. The last test covers MediaUtils, which
 * takes the type from a path's extension or, for a content URI, from its provider. Setup puts one
 * photo and one clip in the statuses folder; only the photo is on the images tab, so tile 0 starts
 * as the photo.
 */
package com.sollenor.statussaver.home

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.view.View

import com.sollenor.statussaver.HomeScreen
import com.sollenor.statussaver.Storage
import com.sollenor.statussaver.image.ImageViewActivity
import com.sollenor.statussaver.util.MediaUtils
import com.sollenor.statussaver.video.VideoActivity

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.io.File

import status.whatsappstatussaver.R

@RunWith(RobolectricTestRunner::class)
class StatusTileTest {
    private lateinit var image: File
    private lateinit var video: File
    private lateinit var home: HomeScreen

    @Before
    fun start() {
        // Distinct content lets the byte comparison prove that the saved file is a copy of this
        // one.
        image = Storage.put(Storage.statuses, "photo.jpg", ageMinutes = 2, bytes = byteArrayOf(1, 2, 3))
        video = Storage.put(Storage.statuses, "clip.mp4", ageMinutes = 1)
        home = HomeScreen().finishScans()
    }

    /**
     * Always taps tile 0, which after a tab change is the first file of the new tab.
     */
    private fun tap(viewId: Int) = home.tile(0).findViewById<View>(viewId).performClick()

    @Test
    fun tilesLoadThumbnailsMarkVideosAndHideSaveOnSavedCopies() {
        val thumbnail = home.tile(0).findViewById<View>(R.id.thumbnailIv)
        assertNotNull(thumbnail.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        assertEquals(View.GONE, home.tile(0).findViewById<View>(R.id.playIv).visibility)
        assertEquals(View.VISIBLE, home.tile(0).findViewById<View>(R.id.downloadTv).visibility)
        home.tab(R.id.navigation_video)
        // On the video tab, tile 0 is clip.mp4, so the play icon shows.
        assertEquals(View.VISIBLE, home.tile(0).findViewById<View>(R.id.playIv).visibility)
        Storage.put(Storage.saved, "photo.jpg")
        // On the saved tab, tile 0 is the saved copy of photo.jpg, and Save is hidden there.
        home.tab(R.id.navigation_saved)
        assertEquals(View.GONE, home.tile(0).findViewById<View>(R.id.downloadTv).visibility)
    }

    @Test
    fun saveCopiesTheStatusAndAnnouncesIt() {
        tap(R.id.downloadTv)
        val copy = File(Storage.saved, "photo.jpg")
        assertArrayEquals(image.readBytes(), copy.readBytes())
        // The last broadcast is the scan request for the copy, sent with the copy's file URI.
        val scan = shadowOf(home.activity.application).broadcastIntents.last()
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.action)
        assertEquals(Uri.fromFile(copy), scan.data)
        assertEquals("Status saved to gallery", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun shareOffersTheFileInAChooser() {
        tap(R.id.shareTv)
        val chooser = shadowOf(home.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("photo.jpg", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION")
        assertEquals(Uri.parse("file://" + image.absolutePath), send.getParcelableExtra(Intent.EXTRA_STREAM))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.isNotBlank())
        // Once the file is gone, a second Share is expected to start nothing.
        image.delete()
        tap(R.id.shareTv)
        assertNull(shadowOf(home.activity).nextStartedActivity)
    }

    @Test
    fun thumbnailOpensTheImageViewer() {
        tap(R.id.thumbnailIv)
        val viewImage = shadowOf(home.activity).nextStartedActivityForResult
        assertEquals(ImageViewActivity::class.java.name, viewImage.intent.component!!.className)
        assertEquals(image.absolutePath, viewImage.intent.getStringExtra("image"))
        // Non-null options show that an ActivityOptions bundle was passed when the viewer was
        // started.
        assertNotNull("shared-element transition", viewImage.options)
    }

    @Test
    fun thumbnailOpensTheVideoPlayer() {
        home.tab(R.id.navigation_video)
        tap(R.id.thumbnailIv)
        val play = shadowOf(home.activity).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        assertEquals(video.absolutePath, play.getStringExtra("path"))
    }

    /**
     * Reports "video/mp4" for every URI, so a content URI whose name ends in .jpg can only count
     * as video if the provider's type is used.
     */
    class TypeProvider : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri) = "video/mp4"
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun mediaTypeComesFromTheExtensionOrTheProvider() {
        val context = RuntimeEnvironment.getApplication()
        // An upper-case extension counts, so the match ignores case.
        assertTrue(MediaUtils.isImage(context, "/s/A.JPG"))
        assertFalse(MediaUtils.isVideo(context, "/s/A.JPG"))
        assertTrue(MediaUtils.isVideo(context, "/s/B.MP4"))
        // Both an unknown extension and no extension at all count as neither image nor video.
        for (path in listOf("/s/c.xyz", "/s/noextension")) {
            assertFalse(path, MediaUtils.isImage(context, path) || MediaUtils.isVideo(context, path))
        }
        // Registers the provider under the authority "media.test", which the content URIs below
        // point to.
        Robolectric.setupContentProvider(TypeProvider::class.java, "media.test")
        assertTrue(MediaUtils.isVideo(context, "content://media.test/files/1.jpg"))
        assertFalse(MediaUtils.isImage(context, "content://media.test/files/1.jpg"))
    }
}
