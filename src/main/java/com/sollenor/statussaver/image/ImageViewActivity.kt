/*
 * Displays one image file full screen with pinch zoom, taking the file path from the "image"
 * extra. Every touch goes to a ScaleGestureDetector, and ScaleListener multiplies the running
 * scale, clamps it to 0.1–10 and applies it to the image view.
 */
package com.sollenor.statussaver.image

import android.os.Bundle
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.bumptech.glide.Glide

import java.io.File

import kotlin.math.max
import kotlin.math.min

import status.whatsappstatussaver.R

/**
 * Activity to show the Image with zoom support.
 */
class ImageViewActivity : AppCompatActivity() {

    /**
     * Running zoom shared by all gestures in this activity instance; 1.0 is unscaled.
     */
    private var scaleFactor = 1.0f
    private var scaleDetector: ScaleGestureDetector?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_view)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        scaleDetector = ScaleGestureDetector(this, ScaleListener())
        // The "image" extra must be present; a missing extra gives File a null path, which throws
        // NullPointerException.
        val file = File(intent.getStringExtra("image"))
        Glide.with(this).load(file).into(findViewById<ImageView>(R.id.imageView))
    }

    /**
     * Returning true consumes every touch that reaches the activity.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        scaleDetector?.onTouchEvent(motionEvent)
        return true
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(scaleGestureDetector: ScaleGestureDetector): Boolean {
            // The factor is cumulative: 1.0 × 1.5 gives 1.5, while 8 × 1.5 gives 12, clamped to
            // 10, and 0.12 × 0.5 gives 0.06, raised to 0.1.
            scaleFactor *= scaleGestureDetector.scaleFactor
            var mMinScalingFactor = 0.1f
            scaleFactor = max(mMinScalingFactor, min(scaleFactor, 10.0f))
            with(findViewById<ImageView>(R.id.imageView)) {
                scaleX = scaleFactor
                scaleY = scaleFactor
            }
            return true
        }
    }

}
