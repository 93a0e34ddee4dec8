package com.sollenor.statussaver.video;

import android.widget.FrameLayout;

import com.sollenor.statussaver.AppIds;
import com.google.android.exoplayer2.ui.PlayerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies the system UI visibility flags to the player view so they take effect on that view.
 */
final class HideSystemUiRunnable implements Runnable {
    final VideoActivity activity;

    HideSystemUiRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void run() {
        FrameLayout videoPv = (PlayerView) this.activity.findCachedView(AppIds.videoPv);
        // Throws if the cached view lookup returns null.
        Intrinsics.checkExpressionValueIsNotNull(videoPv, "videoPv");
        videoPv.setSystemUiVisibility(4359);
    }
}
