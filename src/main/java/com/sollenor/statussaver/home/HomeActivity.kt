/*
 * Runs the main screen. It sets up banner and interstitial ads, the navigation drawer, the bottom
 * navigation and a two-column grid of status files, then asks for storage permission and starts a
 * background scan. ScanTask calls loadStatuses off the main thread, which lists and filters files
 * from one of two folders. It then passes the list to statusAdapter and hides the progress
 * overlay. The permission result handler either repeats the image scan or shows a blocking dialog,
 * and the drawer menu leads to help, about, share and rate actions.
 */
package com.sollenor.statussaver.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sollenor.statussaver.util.MediaUtils
import com.sollenor.statussaver.util.MyAlertDialog
import com.sollenor.statussaver.util.ProgressOverlay

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView

import org.apache.commons.io.comparator.LastModifiedFileComparator

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Arrays

import status.whatsappstatussaver.R

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, StatusReloadCallback {

    /**
     * Shared with ScanTask, which shows it before a scan and hides it after a non-null result.
     */
    private lateinit var progress: ProgressOverlay
    private lateinit var statusAdapter: StatusAdapter
    /**
     * Loaded once in onCreate; refresh shows it only after loading has finished.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    private val navListener = NavigationItemListener(this)

    companion object {
        // Lets code outside the class trigger the private permission request; @JvmStatic also
        // exposes it to Java as a static method.
        @JvmStatic fun requestStoragePermissionFor(activity: HomeActivity) = activity.requestStoragePermission()

        // Each execute call runs one scan: the first parameter is the filter handed to
        // loadStatuses, and the result replaces the adapter's items on the main thread.
        class ScanTask(activity: HomeActivity) : AsyncTask<Int, Int, ArrayList<File>>() {

            // Held weakly so a running scan does not keep a closed activity alive; every use reads
            // it again and does nothing if it is gone.
            private val activityRef = WeakReference(activity)

            override fun doInBackground(vararg params: Int?): ArrayList<File>? {
                val activity = activityRef.get()
                // Returns null once the activity has been collected, which onPostExecute treats as
                // no result.
                return activity?.loadStatuses(params[0])
            }

            override fun onPostExecute(result: ArrayList<File>?) {
                super.onPostExecute(result)
                // A null result leaves the overlay shown and the list unchanged.
                if (result == null) return
                activityRef.get()?.statusAdapter?.replaceItems(result)
                activityRef.get()?.progress?.hide()
                // An empty scan opens the help dialog after the list has been emptied.
                if (result.size == 0) activityRef.get()?.showHelpDialog()
            }

            override fun onPreExecute() {
                super.onPreExecute()
                activityRef.get()?.progress?.show()
            }
        }
    }


    /**
     * Asks only while the permission is denied; the answer arrives in onRequestPermissionsResult.
     */
    private fun requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    343)
        }
    }

    @SuppressLint("InlinedApi")
    private fun rateApp() {
        // Tries the store app first through the market scheme; if no activity handles it, the
        // ActivityNotFoundException branch opens the web page instead.
        val uri = Uri.parse("market://details?id=$packageName")
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
        // Opens the store in its own task and keeps its page off the back stack once the user
        // leaves it.
        goToMarket.flags =
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
        try {
            startActivity(goToMarket)
        } catch (ex: ActivityNotFoundException) {
            startActivity(
                    Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
        }

    }

    private fun shareApp() {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // The share text is a formatted string resource that takes the store address as its
        // argument; no chooser is forced.
        intent.putExtra(
                Intent.EXTRA_TEXT, getString(
                R.string.share_app_text,
                "https://play.google.com/store/apps/details?id=status.whatsappstatussaver"))
        intent.type = "text/plain"
        startActivity(intent)
    }

    private fun showAboutDialog() {
        // Builds a two-line message from the app name and the formatted version string.
        val about =
                getString(R.string.app_name) + " \n " + getString(R.string.version, "1.1")
        val dialog = MyAlertDialog.factory.getDialog(this)
        dialog.setTitle(getString(R.string.about))
        dialog.setMessage(about)
        dialog.setOkButton("Close", null)
    }

    private fun showHelpDialog() {
        val dialog = MyAlertDialog.factory.getDialog(this)
        dialog.setTitle(getString(R.string.help))
        dialog.setMessage(getString(R.string.help_message))
        dialog.setOkButton("Close", null)
    }

    /**
     * Unknown ids run no action, but the drawer still closes; returning true marks the item as
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_help -> showHelpDialog()
            R.id.nav_about -> showAboutDialog()
            R.id.nav_share -> shareApp()
            R.id.nav_rate -> rateApp()
        }
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    override fun refresh() {
        if (mInterstitialAd.isLoaded()) mInterstitialAd.show()
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        // Back closes an open drawer first and leaves the activity only when the drawer is closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else super.onBackPressed()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        MobileAds.initialize(this, getString(R.string.admob_app_id))
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id))
        val adRequest2 = AdRequest.Builder().build()
        mInterstitialAd.loadAd(adRequest2)
        // Must exist before ScanTask runs, since onPreExecute shows it.
        progress = ProgressOverlay(this)

        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        // Matches the toolbar icon to the drawer's current open or closed state.
        toggle.syncState()
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)
        val navView = findViewById<BottomNavigationView>(R.id.navigation)
        navView.setOnNavigationItemSelectedListener(navListener)
        // The adapter is created before the scan starts, because onPostExecute writes into it.
        statusAdapter = StatusAdapter(this)
        val rv = findViewById<RecyclerView>(R.id.statusRcV)
        rv.layoutManager = GridLayoutManager(this, 2)
        statusAdapter.setOnClickDownloadListener(this)
        findViewById<RecyclerView>(R.id.statusRcV).adapter = statusAdapter
        // Runtime requests apply only from M on; the scan below starts whatever the answer is, and
        // a grant triggers a second scan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermission()
        }
        ScanTask(this).execute(13)

    }

    // 13 = images, 12 = videos, 15 = everything in the saved folder
    fun loadStatuses(integer: Int?): ArrayList<File> {
        // Filters 13 and 12 read the statuses folder under external storage; 15 switches to the
        // statusSaver folder.
        val root = File("${Environment.getExternalStorageDirectory()}/WhatsApp/Media/.Statuses")
        val statusRoot = if (integer == 15) File("${Environment.getExternalStorageDirectory()}/statusSaver") else root
        // listFiles gives null when the folder is missing, unreadable or not a directory, and the
        // method then returns an empty list.
        val files = statusRoot.listFiles()
        val statuses = ArrayList<File>()
        if (files != null) {
            // Newest first: a file modified later sorts before an older one.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE)
            for (file in files) {
                val currentFilePath = file.path
                // The type comes from the file extension. For example, photo.jpg matches 13 and
                // clip.mp4 matches 12, while an unknown extension matches neither. A MIME type
                // cannot start with both image and video, so each file is added at most once.
                if (MediaUtils.isImage(this, currentFilePath) && integer == 13) {
                    statuses.add(file)
                }
                if (MediaUtils.isVideo(this, currentFilePath) && integer == 12) {
                    statuses.add(file)
                }
                // Filter 15 keeps every entry, including non-media files and subfolders; null or
                // any other value returns an empty list.
                if (integer == 15) {
                    statuses.add(file)
                }
            }
        }
        return statuses
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Checks the permission directly instead of reading requestCode or grantResults, so every
        // request result ends up here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // The dialog cannot be dismissed: Allow hands off to PermissionClickListener and Exit
            // to FinishClickListener.
            val dialog = MyAlertDialog.factory.getDialog(this)
            dialog.setTitle(getString(R.string.no_permission))
            dialog.setMessage(getString(R.string.require_read_write_external_storage_permissin))
            dialog.setOkButton(getString(R.string.allow), PermissionClickListener(this))
            dialog.setCancelButton(getString(R.string.exit), FinishClickListener(this))
            dialog.setCancelable(false)
        } else {
            // Once access is granted, the image scan runs again to rebuild the list.
            ScanTask(this).execute(13)
        }
    }
}
