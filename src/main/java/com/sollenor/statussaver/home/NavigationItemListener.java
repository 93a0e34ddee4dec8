/*
 * Handles bottom navigation selections for HomeActivity. On Android M and later it first asks for
 * storage permission, then starts a fresh ScanTask with a code chosen by the tapped item.
 * Returning true marks the item as selected, while an unknown item returns false and starts no
 * task.
 */
package com.sollenor.statussaver.home;

import android.os.AsyncTask;
import android.os.Build;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import status.whatsappstatussaver.R;

final class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener {
   final HomeActivity activity;

   NavigationItemListener(HomeActivity activity) {
      this.activity = activity;
   }
   @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The permission helper is only called on API 23 or later, where storage permission is
        // granted at run time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HomeActivity.requestStoragePermissionFor(activity);
        }
        // The default branch sits between the cases, but Java matches by item id, so its place
        // changes nothing.
        switch (item.getItemId()) {
            case R.id.navigation_saved: {
                // An AsyncTask can run only once, so each selection builds a new ScanTask. The
                // single Integer passed is 15 for saved, 13 for images and 12 for video.
                AsyncTask<Integer, Integer, ArrayList<File>> task = new HomeActivity.Companion.ScanTask(activity);
                task.execute(new Integer[]{15});
                return true;
            }
            default:
                return false;
            case R.id.navigation_images: {
                AsyncTask<Integer, Integer, ArrayList<File>> task = new HomeActivity.Companion.ScanTask(activity);
                task.execute(new Integer[]{13});
                return true;
            }
            case R.id.navigation_video: {
                AsyncTask<Integer, Integer, ArrayList<File>> task = new HomeActivity.Companion.ScanTask(activity);
                task.execute(new Integer[]{12});
                return true;
            }
        }
    }
}
