package com.sollenor.statussaver

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

import java.io.File

import status.whatsappstatussaver.R

/**
 * The app's start under Robolectric, its host here; README's start command runs it, and its name
 * keeps it out of the plain test run. It does the host's part and no more: grants storage
 * permission as a user would, copies the files of the folder named by -Dstatuses (modification
 * times kept) into the statuses folder, starts the launcher activity, lets the scan finish, and
 * prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStart {
    @Test
    fun start() {
        val folder = File(System.getProperty("statuses") ?: error("name a folder: -Dstatuses=DIR"))
        for (file in folder.listFiles()!!.filter { it.isFile }) {
            val copy = file.copyTo(File(Storage.statuses, file.name), overwrite = true)
            copy.setLastModified(file.lastModified())
        }
        val home = HomeScreen().finishScans()
        println("Grid (${home.names().size} files):")
        home.names().forEach { println("  $it") }
        if (ShadowDialog.getLatestDialog()?.isShowing == true) {
            println("Dialog: ${dialogText(R.id.titleTv)}")
            println("  ${dialogText(R.id.messageTv)}")
        }
    }
}
