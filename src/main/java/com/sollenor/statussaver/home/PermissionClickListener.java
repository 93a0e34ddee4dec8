/*
 * Click handler that tries to get write-storage permission for HomeActivity. When the system would
 * not show a rationale, it opens the app's details page in Settings. Otherwise, on M and later, it
 * asks again through the activity's request helper.
 */
package com.sollenor.statussaver.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityCompat;

final class PermissionClickListener implements View.OnClickListener {
    final HomeActivity activity;

    PermissionClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        Intent newIntent;
        // The rationale check returns false in several cases, including after the user chose not
        // to be asked again, when a new request shows no dialog; Settings is then the place to
        // grant it.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            newIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.activity.getPackageName(), null));
            // The settings screen is started with FLAG_ACTIVITY_NEW_TASK, so it opens in its own
            // task.
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.activity.startActivity(newIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            HomeActivity.requestStoragePermissionFor(this.activity);
        }
    }
}
