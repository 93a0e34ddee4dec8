package com.sollenor.statussaver

import android.Manifest
import android.os.Environment
import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sollenor.statussaver.home.HomeActivity
import com.sollenor.statussaver.home.StatusAdapter

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask

import java.io.File

import status.whatsappstatussaver.R

/** The folders that the app reads, on the emulated external storage. */
object Storage {
    val statuses get() = File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses")
    val saved get() = File(Environment.getExternalStorageDirectory(), "statusSaver")

    /** Writes a file [ageMinutes] old into [dir]. */
    fun put(dir: File, name: String, ageMinutes: Long = 0, bytes: ByteArray = name.toByteArray()): File {
        dir.mkdirs()
        val file = File(dir, name)
        file.writeBytes(bytes)
        file.setLastModified(System.currentTimeMillis() - ageMinutes * 60_000)
        return file
    }
}

/**
 * The home screen as the launcher starts it: the manifest's launch intent, storage permission
 * granted as a user would, and scans held until [finishScans] runs them.
 */
class HomeScreen(granted: Boolean = true) {
    private val scans = ArrayList<Runnable>()
    val activity: HomeActivity

    init {
        ShadowPausedAsyncTask.overrideExecutor { scans.add(it) }
        val app = RuntimeEnvironment.getApplication()
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<HomeActivity>
        activity = Robolectric.buildActivity(type, launch).setup().get()
    }

    fun finishScans(): HomeScreen {
        while (scans.isNotEmpty()) scans.removeAt(0).run()
        shadowOf(Looper.getMainLooper()).idle()
        return this
    }

    /** Picks a bottom tab, as a tap would, and lets its scan finish. */
    fun tab(id: Int) = apply { activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = id }.finishScans()

    val grid: RecyclerView get() = activity.findViewById(R.id.statusRcV)

    /** The grid's files, in order. */
    fun names() = (grid.adapter as StatusAdapter).dataList.map { it.name }

    fun tile(position: Int) = grid.findViewHolderForAdapterPosition(position)!!.itemView
}

/** A view's text in the dialog that opened last, or null when it is hidden. */
fun dialogText(id: Int): String? =
    ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.takeIf { it.visibility == android.view.View.VISIBLE }?.text?.toString()
