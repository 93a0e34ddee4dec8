/*
 * Runnable that puts VideoActivity's videoPv view into full-screen immersive mode by setting
 * system UI flags on it.
 */
package com.sollenor.statussaver.video;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import status.whatsappstatussaver.R;

final class HideSystemUiRunnable implements Runnable {
    final VideoActivity activity;

    HideSystemUiRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void run() {
        View videoPv = this.activity.findCachedView(R.id.videoPv);
        Intrinsics.checkExpressionValueIsNotNull(videoPv, "videoPv");
        // LOW_PROFILE dims the bars, and HIDE_NAVIGATION and FULLSCREEN hide the navigation and
        // status bars. LAYOUT_STABLE keeps the layout steady as the bars change, and
        // IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
        videoPv.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
