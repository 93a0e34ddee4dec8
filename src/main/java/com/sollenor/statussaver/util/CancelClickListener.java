/*
 * Click handler for a MyAlertDialog cancel button. It runs the caller's listener first if one was
 * given, then always dismisses the dialog, so callers never dismiss it themselves.
 */
package com.sollenor.statussaver.util;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final MyAlertDialog dialog;
    final View.OnClickListener listener;

    CancelClickListener(MyAlertDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View it) {
        View.OnClickListener onClickListener = this.listener;
        if (onClickListener != null) {
            onClickListener.onClick(it);
        }
        MyAlertDialog.getDialog(this.dialog).dismiss();
    }
}
