/*
 * Builds and shows a rating AlertDialog on back press. The dismiss listener, not the buttons, ends
 * the activity. So Rate, Later and a plain cancel all finish the activity once the dialog has
 * closed.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class DialogRateApp {

    /**
     * Asks to rate the app; Rate opens its store page. The activity finishes once the dialog is
     * gone, whatever the answer.
     */
    public static void showRateBackPressed(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("Do you like this app? Please rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The store link is built from the running app's package name, so it
                        // follows whatever package this build has.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        activity.finish();
                    }
                })
                .show();
    }
}
