/*
 * Runnable that hides the VideoActivity's support action bar. It does nothing when
 * getSupportActionBar returns null, meaning the activity has no action bar.
 */
package com.sollenor.statussaver.video;

import androidx.appcompat.app.ActionBar;

final class HideActionBarRunnable implements Runnable {
    final VideoActivity activity;

    HideActionBarRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void run() {
        ActionBar actionBar = this.activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
