/*
 * Checks the home screen's side drawer. Help and About open the app's dialog, Share sends a text
 * intent, Rate opens the store app or else its web page, and Back closes an open drawer before it
 * leaves. Each test starts the home screen with one status file and lets its scan finish. `select`
 * opens the drawer without animation, fires a menu item, runs the slide to its end, and checks
 * that the drawer closed.
 */
package com.sollenor.statussaver.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView
import com.sollenor.statussaver.HomeScreen
import com.sollenor.statussaver.Storage
import com.sollenor.statussaver.dialogText

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.time.Duration

import status.whatsappstatussaver.R

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    private lateinit var home: HomeScreen
    /**
     * This is a getter, so it looks the view up again in the current activity each time it is
     * used.
     */
    private val drawer get() = home.activity.findViewById<DrawerLayout>(R.id.drawer_layout)

    @Before
    fun start() {
        // One file keeps the scan result non-empty; an empty result opens the Help dialog by
        // itself and would get in the way of the dialog checks.
        Storage.put(Storage.statuses, "a.jpg")
        home = HomeScreen().finishScans()
    }

    /** Runs the drawer's slide to its end: Robolectric draws no frames, which would drive it. */
    private fun settle() = repeat(60) {
        // Sixty steps of 20 ms give 1.2 s of clock time, and each computeScroll moves the slide
        // forward by the time that has passed.
        drawer.computeScroll()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Picks a drawer item from the open drawer, which then closes. */
    private fun select(id: Int) {
        // Passing false opens the drawer at once, so the item is picked from a drawer that is
        // already open.
        drawer.openDrawer(GravityCompat.START, false)
        // Runs the item through the menu's callback, as a tap on it would.
        home.activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun helpOpensTheHelpDialog() {
        select(R.id.nav_help)
        assertEquals("Help", dialogText(R.id.titleTv))
        assertEquals(home.activity.getString(R.string.help_message), dialogText(R.id.messageTv))
        assertEquals("Close", dialogText(R.id.okBtn))
    }

    @Test
    fun aboutShowsNameAndVersion() {
        select(R.id.nav_about)
        assertEquals("About", dialogText(R.id.titleTv))
        // The expected text keeps the space, newline and space exactly as the app writes them.
        assertEquals("Status Saver \n Version 1.1", dialogText(R.id.messageTv))
    }

    @Test
    fun shareSendsTheStoreLink() {
        select(R.id.nav_share)
        val share = shadowOf(home.activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        val link = "https://play.google.com/store/apps/details?id=status.whatsappstatussaver"
        // The expected text is the app's own share string formatted with the store link, so only
        // the link part is fixed here.
        assertEquals(home.activity.getString(R.string.share_app_text, link), share.getStringExtra(Intent.EXTRA_TEXT))
    }

    private fun handle(uri: String) {
        // Registering this handler makes the package manager resolve a view intent for exactly
        // this URI and no other.
        val handler = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "viewer"; name = "Viewer" } }
        shadowOf(home.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), handler)
    }

    @Test
    fun rateOpensTheStoreOrElseItsWebPage() {
        // With activity checking on, starting an intent that nothing resolves throws, so only the
        // registered URIs can be started.
        shadowOf(home.activity.application).checkActivities(true)
        val id = home.activity.packageName
        handle("http://play.google.com/store/apps/details?id=$id")
        // At this point only the web page resolves, so the web URL is expected.
        select(R.id.nav_rate)
        assertEquals("http://play.google.com/store/apps/details?id=$id", shadowOf(home.activity).nextStartedActivity.dataString)

        handle("market://details?id=$id")
        select(R.id.nav_rate)
        val market = shadowOf(home.activity).nextStartedActivity
        assertEquals("market://details?id=$id", market.dataString)
        // Masking with these three flags checks that each is set while any other flags are
        // ignored.
        val flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        assertEquals(flags, market.flags and flags)
    }

    @Test
    fun backClosesAnOpenDrawerBeforeLeaving() {
        drawer.openDrawer(GravityCompat.START, false)
        // The first Back only closes the drawer and leaves the activity running; the second one
        // finishes it.
        home.activity.onBackPressed()
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(home.activity.isFinishing)
        home.activity.onBackPressed()
        assertTrue(home.activity.isFinishing)
    }
}
