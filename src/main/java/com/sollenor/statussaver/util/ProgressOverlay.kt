/*
 * Shows a loading overlay by inflating a layout into the window's root view, with an animated
 * image loaded by Glide, and removes it again on hide.
 */
package com.sollenor.statussaver.util

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import status.whatsappstatussaver.R

class ProgressOverlay(private val context: Activity) {

    /**
     * show must run before hide; each show replaces this reference, so hide removes only the
     * latest view.
     */
    private lateinit var progressView: View
    private val parent: ViewGroup = context.window.decorView.rootView as ViewGroup

    fun hide() {
        parent.removeView(progressView)
    }

    fun show() {
        progressView = LayoutInflater.from(context).inflate(R.layout.layout_my_progress, parent, false)
        Glide.with(context).load(R.drawable.progress_image).into(progressView.findViewById<ImageView>(R.id.progressIv))
        parent.addView(progressView)
    }
}
