/*
 * Builds indeterminate progress dialogs with a custom look. The two static factories each create a
 * new dialog with the dialog_theme style, clear the dim-behind window flag, and make it
 * indeterminate and cancelable. The custom layout and the green ProgressDrawable are only applied
 * later, in onCreate, when the dialog is first created for display.
 */
package com.ta.caltario.view.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.lib.melltooprogressdialog.drawable.ProgressDrawable;
import com.ta.ak.caltario.activity.R;

public class CaltarioProgressDialog extends ProgressDialog
{
    public CaltarioProgressDialog(final Context context)
    {
        super(context);
    }

    public CaltarioProgressDialog(final Context context, final int theme)
    {
        super(context, theme);
    }

    /**
     * This will give a new ProgressDialog even if there is already an active one.
     * If you want to create a new one then use this.
     *
     * @param context The Context.
     * @return The ProgressDialog instance.
     */
    public static synchronized ProgressDialog getProgressDialog(final Activity context)
    {
        // Each call builds a fresh instance with no shared state, so synchronization only
        // serialises the setup of separate dialogs.
        final CaltarioProgressDialog progressDialog = new CaltarioProgressDialog(context, R.style.dialog_theme);

        if (progressDialog.getWindow() != null)
        {
            // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog at full brightness.
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    /**
     * Same setup as the Activity overload but unsynchronized; Java picks the Activity overload
     * whenever the argument's static type is Activity, because it is more specific.
     */
    public static ProgressDialog getProgressDialog(final Context context)
    {
        final CaltarioProgressDialog progressDialog = new CaltarioProgressDialog(context, R.style.dialog_theme);

        if (progressDialog.getWindow() != null)
        {
            progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookup below, otherwise progress_bar cannot be found.
        setContentView(R.layout.layout_progress_dialog);

        final ProgressBar progressBarView = (ProgressBar) findViewById(R.id.progress_bar);

        final ProgressDrawable progressDrawable = new ProgressDrawable();
        // Gives the drawable an explicit 100 by 100 square of bounds before the bar starts using
        // it.
        progressDrawable.setBounds(0, 0, 100, 100);
        progressDrawable.setColor(Color.parseColor("#1AAF5D"));

        progressBarView.setIndeterminateDrawable(progressDrawable);
    }
}
