/*
 * Builds a custom alert dialog from the layout_my_alert view and shows it inside the constructor,
 * so every setter afterwards changes a dialog already on screen. Title, message and both buttons
 * are made visible only by their own setter, and each setter returns this for chaining. Button
 * clicks go through OkClickListener or CancelClickListener, which run the caller's listener and
 * then dismiss the dialog fetched with getDialog. Instances come from the constructor or from the
 * static factory's getDialog(context).
 */
package com.sollenor.statussaver.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollenor.statussaver.MyApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import status.whatsappstatussaver.R;

public final class MyAlertDialog {
    /**
     * Inflated layout_my_alert root. Every title, message and button lookup goes through it, and
     * it is set before the builder uses it.
     */
    private View rootView;
    /**
     * Kept after show() so that setCancelable can update the builder as well as the dialog.
     */
    private AlertDialog.Builder builder;
    private Context context;
    /**
     * Set at the end of createDialog from builder.show(); getDialog throws while it is still null.
     */
    private AlertDialog dialog;

    /**
     * Shared factory instance. The marker argument only routes to the private no-argument
     * constructor.
     */
    public static final Factory factory = new Factory((DefaultConstructorMarker) null);

    /**
     * The context must be non-null. It is used to build and inflate the dialog, which is already
     * shown when the constructor returns.
     */
    public MyAlertDialog(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        createDialog();
    }

    /**
     * Static accessor that the click listeners in this package use to reach the shown dialog. It
     * throws an uninitialized-property exception when dialog is still null.
     */
    public static final AlertDialog getDialog(MyAlertDialog $this) {
        AlertDialog alertDialog = $this.dialog;
        if (alertDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertDialog");
        }
        return alertDialog;
    }

    /**
     * Runs once from the constructor. It inflates the layout, sets it as the builder's view,
     * applies the app typeface, then calls show() and keeps the dialog that show() returns.
     */
    private final void createDialog() {
        this.builder = new AlertDialog.Builder(this.context);
        // Inflated with a null parent, because the dialog window holds the view rather than a view
        // group.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.layout_my_alert, null);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(cont…out.layout_my_alert,null)");
        this.rootView = inflate;
        AlertDialog.Builder builder2 = this.builder;
        // Both builder and rootView were just assigned, so these null checks do not fire here.
        if (builder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertBuilder");
        }
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        builder2.setView(view);
        applyTypeface();
        AlertDialog.Builder builder3 = this.builder;
        if (builder3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertBuilder");
        }
        AlertDialog show = builder3.show();
        Intrinsics.checkExpressionValueIsNotNull(show, "alertBuilder.show()");
        this.dialog = show;
    }

    /**
     * Looks up both buttons and both text views in rootView. It passes them in one call to
     * MediaUtils.helper.applyTypeface, together with the app-wide typeface from MyApplication.
     */
    private final void applyTypeface() {
        MediaUtils.MediaHelper mediaHelper = MediaUtils.helper;
        Typeface typeface = MyApplication.Companion.getTypeface();
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button = view.findViewById(R.id.cancelBtn);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.cancelBtn");
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button2 = view2.findViewById(R.id.okBtn);
        Intrinsics.checkExpressionValueIsNotNull(button2, "view.okBtn");
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView = view3.findViewById(R.id.titleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.titleTv");
        View view4 = this.rootView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView2 = view4.findViewById(R.id.messageTv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.messageTv");
        mediaHelper.applyTypeface(typeface, button, button2, textView, textView2);
    }

    /**
     * Makes the message view visible and sets its text; the message must be non-null. The view is
     * looked up by id each time it is used.
     */
    public final MyAlertDialog setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "message");
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView = view.findViewById(R.id.messageTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.messageTv");
        textView.setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView2 = view2.findViewById(R.id.messageTv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.messageTv");
        textView2.setText(message);
        return this;
    }

    /**
     * Sets it on the builder and on the dialog, which show() in the constructor already created.
     */
    public final MyAlertDialog setCancelable(boolean cancelable) {
        AlertDialog.Builder builder2 = this.builder;
        if (builder2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("alertBuilder");
        }
        builder2.setCancelable(cancelable);
        // Changing only the builder would not affect the dialog that show() already created.
        getDialog(this).setCancelable(cancelable);
        return this;
    }

    /**
     * Makes the title view visible and sets its text; the title must be non-null.
     */
    public final MyAlertDialog setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView = view.findViewById(R.id.titleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.titleTv");
        textView.setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        TextView textView2 = view2.findViewById(R.id.titleTv);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "view.titleTv");
        textView2.setText(title);
        return this;
    }

    /**
     * Shows the OK button with the given label and sets an OkClickListener on it. The listener may
     * be null, and then a click only dismisses the dialog. Calling this again replaces the earlier
     * handler.
     */
    public final MyAlertDialog setOkButton(String title, View.OnClickListener listener) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button = view.findViewById(R.id.okBtn);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.okBtn");
        button.setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button2 = view2.findViewById(R.id.okBtn);
        Intrinsics.checkExpressionValueIsNotNull(button2, "view.okBtn");
        button2.setText(title);
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view3.findViewById(R.id.okBtn).setOnClickListener(new OkClickListener(this, listener));
        return this;
    }

    /**
     * Shows the cancel button with the given label and sets a CancelClickListener on it. The
     * listener may be null, and then a click only dismisses the dialog. Calling this again
     * replaces the earlier handler.
     */
    public final MyAlertDialog setCancelButton(String title, View.OnClickListener listener) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        View view = this.rootView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button = view.findViewById(R.id.cancelBtn);
        Intrinsics.checkExpressionValueIsNotNull(button, "view.cancelBtn");
        button.setVisibility(View.VISIBLE);
        View view2 = this.rootView;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        Button button2 = view2.findViewById(R.id.cancelBtn);
        Intrinsics.checkExpressionValueIsNotNull(button2, "view.cancelBtn");
        button2.setText(title);
        View view3 = this.rootView;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
        }
        view3.findViewById(R.id.cancelBtn).setOnClickListener(new CancelClickListener(this, listener));
        return this;
    }

    /**
     * Holder for the static factory. Its no-argument constructor is private, so the public marker
     * constructor is how the shared instance is made.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * Returns a new MyAlertDialog on each call, already shown; the context must be non-null.
         */
        public final MyAlertDialog getDialog(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new MyAlertDialog(context);
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
