/*
 * Checks how the home screen scans and handles permission. The fixtures are three statuses of
 * different ages and two saved files. The images tab lists jpg and png files newest first,
 * matching the extension regardless of case; the video tab lists the mp4; the saved tab lists
 * every file in the saved folder, the text file included. HomeScreen holds each scan until
 * finishScans runs it, so a test can look at the screen while a scan is still pending. Permission
 * results are fed in directly, with -1 for PERMISSION_DENIED and 0 for PERMISSION_GRANTED.
 */
package com.sollenor.statussaver.home

import android.Manifest
import android.content.Intent
import android.provider.Settings

import com.sollenor.statussaver.HomeScreen
import com.sollenor.statussaver.Storage
import com.sollenor.statussaver.dialogText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

import java.lang.ref.WeakReference

import status.whatsappstatussaver.R

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun files() {
        // The ages in minutes set the order: new.PNG at 1 comes before clip.mp4 at 30 and old.jpg
        // at 60, and in the saved folder kept.jpg at 5 comes before notes.txt at 10.
        Storage.put(Storage.statuses, "old.jpg", ageMinutes = 60)
        Storage.put(Storage.statuses, "new.PNG", ageMinutes = 1)
        Storage.put(Storage.statuses, "clip.mp4", ageMinutes = 30)
        Storage.put(Storage.saved, "kept.jpg", ageMinutes = 5)
        Storage.put(Storage.saved, "notes.txt", ageMinutes = 10)
    }

    @Test
    fun firstLoadShowsImagesNewestFirstBehindTheOverlay() {
        val home = HomeScreen()
        // The scan is still held by HomeScreen, so the progress overlay must already be on screen.
        assertNotNull("overlay while scanning", home.activity.window.decorView.findViewById(R.id.progressIv))
        home.finishScans()
        assertEquals(listOf("new.PNG", "old.jpg"), home.names())
        // The child count shows that the RecyclerView laid out both tiles, not just that the
        // adapter holds them.
        assertEquals(2, home.grid.childCount)
        assertNull("overlay removed", home.activity.window.decorView.findViewById(R.id.progressIv))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun emptyResultOpensHelpAfterTheOverlay() {
        // Without the statuses folder the scan finds nothing, which leads to the Help dialog.
        Storage.statuses.deleteRecursively()
        val home = HomeScreen().finishScans()
        assertEquals(emptyList<String>(), home.names())
        assertEquals("Help", dialogText(R.id.titleTv))
        assertEquals(home.activity.getString(R.string.help_message), dialogText(R.id.messageTv))
        // The Help dialog has no Cancel button, so dialogText gives null for it.
        assertNull(dialogText(R.id.cancelBtn))
        assertNull(home.activity.window.decorView.findViewById(R.id.progressIv))
        ShadowDialog.getLatestDialog().findViewById<android.widget.Button>(R.id.okBtn).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun scanLeftByACollectedActivityEndsQuietly() {
        val home = HomeScreen().finishScans()
        // Building the task straight from the companion lets the test clear its reference before
        // it runs.
        val scan = HomeActivity.Companion.ScanTask(home.activity)
        // What the collector does to the scan's weak reference once the activity is gone.
        val ref = HomeActivity.Companion.ScanTask::class.java.getDeclaredField("activityRef").apply { isAccessible = true }
        (ref.get(scan) as WeakReference<*>).clear()
        scan.execute(13)
        // The test expects the scan to end without error and the grid to stay as the earlier scan
        // left it.
        assertEquals(listOf("new.PNG", "old.jpg"), home.finishScans().names())
    }

    @Test
    fun bottomTabsScanTheirOwnSets() {
        val home = HomeScreen().finishScans()
        // Each tab replaces the list; the saved tab keeps notes.txt, so that tab does not filter
        // by type.
        assertEquals(listOf("clip.mp4"), home.tab(R.id.navigation_video).names())
        assertEquals(listOf("kept.jpg", "notes.txt"), home.tab(R.id.navigation_saved).names())
        assertEquals(listOf("new.PNG", "old.jpg"), home.tab(R.id.navigation_images).names())
        // An unknown item id returns false, which tells the bottom navigation not to select it.
        assertFalse(NavigationItemListener(home.activity).onNavigationItemSelected(RoboMenuItem(12345)))
    }

    @Test
    fun tabsAskAgainForADeniedPermission() {
        val home = HomeScreen(granted = false)
        val asked = shadowOf(home.activity).lastRequestedPermission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions.single())
        home.tab(R.id.navigation_video)
        // A fresh request object shows that choosing a tab asks for the permission again.
        assertTrue(asked !== shadowOf(home.activity).lastRequestedPermission)
    }

    @Test
    fun deniedPermissionAsksToAllowOrExit() {
        val home = HomeScreen(granted = false).finishScans()
        val perm = Manifest.permission.WRITE_EXTERNAL_STORAGE
        home.activity.onRequestPermissionsResult(343, arrayOf(perm), intArrayOf(-1))
        assertEquals("No permission", dialogText(R.id.titleTv))
        assertEquals("Allow", dialogText(R.id.okBtn))
        assertEquals("Exit", dialogText(R.id.cancelBtn))
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog cannot be cancelled, so the user has to pick Allow or Exit.
        assertFalse(shadowOf(dialog).isCancelable)
        dialog.findViewById<android.widget.Button>(R.id.okBtn).performClick()
        val settings = shadowOf(home.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The package: URI opens this app's own details page in Settings.
        assertEquals("package:" + home.activity.packageName, settings.dataString)
        assertTrue(settings.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertFalse(dialog.isShowing)

        // A second denial opens a new dialog, and its Exit button finishes the activity.
        home.activity.onRequestPermissionsResult(343, arrayOf(perm), intArrayOf(-1))
        ShadowDialog.getLatestDialog().findViewById<android.widget.Button>(R.id.cancelBtn).performClick()
        assertTrue(home.activity.isFinishing)
    }

    @Test
    fun grantedPermissionScansAgain() {
        val home = HomeScreen(granted = false).finishScans()
        // This file is added after the first scan and, with age 0, is the newest, so it leads the
        // list from the new scan.
        Storage.put(Storage.statuses, "later.jpg")
        shadowOf(home.activity.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home.activity.onRequestPermissionsResult(343, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(0))
        assertEquals(listOf("later.jpg", "new.PNG", "old.jpg"), home.finishScans().names())
    }
}
