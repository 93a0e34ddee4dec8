/*
 * Plays one video file, named by the "path" extra, in an ExoPlayer attached to the layout's
 * PlayerView, and lets a tap on that view switch the surrounding UI on and off. A new player is
 * built on each start, through a runnable posted to the UI thread, and released on each stop, so
 * `player` only holds a value between those two callbacks. Views are looked up once and kept by
 * id. `uiVisible` holds the current state: showing is done in place, while hiding goes through
 * posted runnables.
 */
package com.sollenor.statussaver.video

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ui.PlayerView

import java.io.File

import status.whatsappstatussaver.R

/**
 * Activity to play a video file, named by the "path" extra. A tap on the video hides or shows the
 * action bar and the system UI.
 */
class VideoActivity : AppCompatActivity() {

    /**
     * A miss falls back to findViewById, and only non-null results are stored, so an id that is
     * not in the layout is looked up again on every call.
     */
    private val viewCache = HashMap<Int, View>()
    private var player: ExoPlayer? = null
    /**
     * This starts true to match the screen at launch; toggleUi flips it before acting, so the
     * first tap hides.
     */
    private var uiVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        findCachedView(R.id.videoPv)?.setOnClickListener(ToggleUiClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        runOnUiThread(InitPlayerRunnable(this))
    }

    override fun onStop() {
        super.onStop()
        player?.release()
        // Once this is null, a second onStop does nothing, because release is reached only through
        // the safe call.
        player = null
    }

    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun initPlayer() {
        val exoPlayer = ExoPlayer.Builder(this).build()
        (findCachedView(R.id.videoPv) as PlayerView).player = exoPlayer
        // The "path" extra must be present: a missing extra makes the !! throw a
        // NullPointerException.
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(intent.getStringExtra("path")!!))))
        exoPlayer.prepare()
        // Playback begins by itself as soon as prepare has buffered enough data.
        exoPlayer.playWhenReady = true
        player = exoPlayer
    }

    fun toggleUi() {
        uiVisible = !uiVisible
        if (uiVisible) {
            supportActionBar?.show()
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag that was set while the UI
            // was hidden.
            findCachedView(R.id.videoPv)?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        } else {
            runOnUiThread(HideActionBarRunnable(this))
            runOnUiThread(HideSystemUiRunnable(this))
        }
    }
}
