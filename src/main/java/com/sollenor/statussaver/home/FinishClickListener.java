/*
 * Click handler that closes the HomeActivity it was built with by calling finish() on it,
 * whichever view was clicked.
 */
package com.sollenor.statussaver.home;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final HomeActivity activity;

    FinishClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.finish();
    }
}
