/*
 * Runnable that calls initPlayer on the given VideoActivity, so player setup can run wherever a
 * Runnable is accepted.
 */
package com.sollenor.statussaver.video;

final class InitPlayerRunnable implements Runnable {
    final VideoActivity activity;
    InitPlayerRunnable(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final void run() {
        this.activity.initPlayer();
    }
}
