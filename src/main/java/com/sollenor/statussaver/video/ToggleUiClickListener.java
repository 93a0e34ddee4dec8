/*
 * Click handler that forwards every click to the VideoActivity's toggleUi method, whichever view
 * was clicked.
 */
package com.sollenor.statussaver.video;

import android.view.View;

final class ToggleUiClickListener implements View.OnClickListener {
    final VideoActivity activity;

    ToggleUiClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.toggleUi();
    }
}
