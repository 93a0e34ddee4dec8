/*
 * Shows status files in a RecyclerView, each row with a Glide thumbnail, a play marker for videos,
 * and buttons to save, share or open the file full screen. replaceItems swaps the contents of
 * dataList and redraws every row, and each holder reads dataList again at click time through its
 * adapter position. Saving copies the file into the statusSaver folder on external storage, asks
 * MediaUtils to scan it, and then calls the registered StatusReloadCallback, so
 * setOnClickDownloadListener must be called before any save click.
 */
package com.sollenor.statussaver.home

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import com.sollenor.statussaver.MyApplication
import com.sollenor.statussaver.image.ImageViewActivity
import com.sollenor.statussaver.util.MediaUtils
import com.sollenor.statussaver.video.VideoActivity

import org.apache.commons.io.FileUtils

import java.io.File
import java.util.ArrayList

import status.whatsappstatussaver.R

/**
 * Adapter to show the list of statuses
 */
class StatusAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for every row; replaceItems changes it in place, and the inner holders index it
     * by adapter position.
     */
    var dataList = arrayListOf<File>()
    /**
     * Must be set through setOnClickDownloadListener before the first save click, or reading it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onClickDownloadListener: StatusReloadCallback

    fun setOnClickDownloadListener(onClickDownloadListener: StatusReloadCallback) {
        this.onClickDownloadListener = onClickDownloadListener
    }

    private fun clearList() {
        dataList.clear()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Copies the entries of result into dataList rather than keeping result itself, then rebinds
     * all rows; an empty result leaves an empty list.
     */
    fun replaceItems(result: ArrayList<File>) {
        clearList()
        dataList.addAll(result)
        notifyDataSetChanged()
    }

    /**
     * Each holder gets the adapter's context, which startWithTransition later casts to Activity.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_status_item, parent, false)
        return StatusViewHolder(view, context)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StatusViewHolder).bind(dataList[position])
    }

    /**
     * Inner class so that click handling can read the adapter's dataList and listener.
     */
    inner class StatusViewHolder(itemView: View, private val context: Context) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private fun fadeIn(view: View) {
            val anim = AlphaAnimation(0f, 1f)
            anim.duration = 200
            view.startAnimation(anim)
        }

        /**
         * Runs on every bind, including recycled rows, so both visibility branches are set
         * explicitly instead of relying on the view's previous state.
         */
        fun bind(file: File) {
            fadeIn(itemView)
            val fileRequestBuilder: RequestBuilder<Drawable>
            if (MediaUtils.helper.isVideo(context, file.path)) {
                itemView.findViewById<AppCompatImageView>(R.id.playIv).visibility = View.VISIBLE
                val fromFile = Uri.fromFile(File(file.path))
                fileRequestBuilder = Glide.with(context).load(fromFile)
                // Asks Glide for a thumbnail at 0.1 of the full size for video rows.
                fileRequestBuilder.thumbnail(0.1f)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.playIv).visibility = View.GONE
                fileRequestBuilder = Glide.with(context).load(file)
            }
            fileRequestBuilder.into(itemView.findViewById<ImageView>(R.id.thumbnailIv))

            // Files already under a path containing "/statusSaver", the folder onClick copies
            // into, hide the save button; for example ".../statusSaver/a.jpg" shows only share.
            if (file.absolutePath.contains("/statusSaver")) {
                itemView.findViewById<ImageView>(R.id.downloadTv).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.downloadTv).visibility = View.VISIBLE
            }

        }

        /**
         * Listeners are attached once per holder, not on each bind; this holder handles clicks for
         * all three views.
         */
        init {
            MediaUtils.helper.applyTypeface(MyApplication.typeface,itemView.findViewById<ImageView>(R.id.downloadTv),itemView.findViewById<ImageView>(R.id.shareTv))

            itemView.findViewById<ImageView>(R.id.downloadTv).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.shareTv).setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.thumbnailIv).setOnClickListener(this)
        }

        /**
         * The file is looked up at click time rather than captured in bind, so it matches whatever
         * list replaceItems last set.
         */
        override fun onClick(v: View?) {
            val file = dataList[adapterPosition]
            if (v!!.id == R.id.downloadTv) {
                // The copy keeps the source file name, so saving another file with the same name
                // targets the same destination path.
                val dest = File(
                    Environment.getExternalStorageDirectory().toString() + "/statusSaver/" + file.name
                )
                FileUtils.copyFile(file, dest)

                // The scan makes the copy visible to media apps, and refresh lets the callback
                // reload the list so the saved item can lose its save button.
                MediaUtils.helper.notifyMediaScanner(context, dest)
                Toast.makeText(context, context.getString(R.string.status_saved_to_gallery), Toast.LENGTH_SHORT)
                    .show()
                onClickDownloadListener.refresh()
            }

            if (v.id == R.id.shareTv) {
                MediaUtils.helper.shareFile(context, file)
            }

            if (v.id == R.id.thumbnailIv) {
                if (MediaUtils.helper.isVideo(context, file.path)) {
                    // Videos pass their path under "path" and images under "image", the key
                    // ImageViewActivity reads.
                    val intent = Intent(context, VideoActivity::class.java).putExtra("path", file.absolutePath)
                    // Scene transitions exist only from API 21; older versions start the activity
                    // without one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startWithTransition(intent)
                    } else {
                        context.startActivity(intent)
                    }
                } else {
                    val intent = Intent(context, ImageViewActivity::class.java).putExtra("image", file.absolutePath)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startWithTransition(intent)
                    } else {
                        context.startActivity(intent)
                    }
                }
            }
        }

        /**
         * Animates the thumbnail as a shared element named "image"; the cast requires the
         * adapter's context to be an Activity.
         */
        private fun startWithTransition(intent: Intent) {
            val options =
                ActivityOptions.makeSceneTransitionAnimation(
                    context as Activity, itemView.findViewById(R.id.thumbnailIv),
                    "image"
                )
            context.startActivity(intent, options.toBundle())
        }

    }
}
