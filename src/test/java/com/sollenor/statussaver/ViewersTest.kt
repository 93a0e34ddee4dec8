/*
 * Runs both viewers under Robolectric, each built from a hand-made Intent that names a file
 * written with Storage.put. The image viewer must start a Glide load into its ImageView and must
 * keep a pinch within a scale of 0.1 to 10. The video activity must play the given path, hide and
 * restore its bars on taps, and release its player when it is stopped. `pinch` produces a
 * two-finger gesture whose final spread sets the scale that is asked for.
 */
package com.sollenor.statussaver

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ui.PlayerView
import com.sollenor.statussaver.image.ImageViewActivity
import com.sollenor.statussaver.video.VideoActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

import status.whatsappstatussaver.R

@RunWith(RobolectricTestRunner::class)
class ViewersTest {

    /** Two fingers spread from [from] pixels apart to [to]: a scale of to / from. */
    private fun pinch(activity: Activity, from: Float, to: Float) {
        // Every event shares one timestamp, so the gesture detector sees no time pass between
        // events.
        val time = SystemClock.uptimeMillis()
        val ids = Array(2) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
        // Pointer 0 sits at 5000 - span/2 and pointer 1 at 5000 + span/2, so the distance between
        // them equals span; for span 300 they are at 4850 and 5150.
        fun fingers(action: Int, span: Float) = MotionEvent.obtain(time, time, action, 2, ids,
                Array(2) { MotionEvent.PointerCoords().apply { x = 5000f + (it - 0.5f) * span; y = 500f } },
                0, 0, 1f, 1f, 0, 0, 0, 0)
        // The first finger lands at 5000 - from/4, which is where pointer 0 sits in the next
        // event, whose span is from/2.
        activity.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5000f - from / 4, 500f, 0))
        // The pointer index 1 is packed into the action bits, which marks the second finger as the
        // one going down.
        activity.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), from / 2))
        activity.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, from))
        activity.onTouchEvent(fingers(MotionEvent.ACTION_MOVE, to))
    }

    private fun viewer(path: String) =
            Robolectric.buildActivity(ImageViewActivity::class.java, Intent().putExtra("image", path)).setup().get()

    @Test
    fun imageViewerShowsTheFileAndClampsThePinch() {
        val file = Storage.put(Storage.statuses, "photo.jpg")
        val zoomIn = viewer(file.absolutePath)
        val image = zoomIn.findViewById<ImageView>(R.id.imageView)
        assertNotNull(image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag))
        // A spread from 300 to 6000 asks for a scale of 20, above the clamp, so 10 is expected;
        // the reverse asks for 0.05, so 0.1 is expected.
        pinch(zoomIn, 300f, 6000f)
        assertEquals(10f, image.scaleX, 0.001f)
        assertEquals(10f, image.scaleY, 0.001f)
        // A fresh activity is used so the zoom-out starts from scale 1 rather than from the
        // clamped 10.
        val zoomOut = viewer(file.absolutePath)
        pinch(zoomOut, 6000f, 300f)
        assertEquals(0.1f, zoomOut.findViewById<ImageView>(R.id.imageView).scaleX, 0.001f)
    }

    @Test
    fun videoPlayerPlaysThePathAndTogglesItsUi() {
        val file = Storage.put(Storage.statuses, "clip.mp4")
        // setup() runs create, start and resume, so the player already exists when it is read
        // below.
        val controller = Robolectric.buildActivity(VideoActivity::class.java, Intent().putExtra("path", file.absolutePath)).setup()
        val activity = controller.get()
        val videoPv = activity.findViewById<PlayerView>(R.id.videoPv)
        val player = videoPv.player as ExoPlayer
        assertEquals(Uri.fromFile(file), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)

        videoPv.performClick()
        assertFalse(activity.supportActionBar!!.isShowing)
        val hidden = View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        assertEquals(4353 or hidden, videoPv.systemUiVisibility)
        videoPv.performClick()
        // Lets any posted or delayed main-thread work run before the shown state is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, videoPv.systemUiVisibility)

        var released = false
        player.addAnalyticsListener(object : AnalyticsListener {
            override fun onPlayerReleased(eventTime: AnalyticsListener.EventTime) {
                released = true
            }
        })
        // Pause comes before stop to follow the lifecycle; the stop reaches onStop, which releases
        // the player.
        controller.pause().stop()
        // The listener is notified on the main looper, so idling is needed before `released` can
        // be true.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(released)
    }
}
