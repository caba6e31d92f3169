/*
 * A confirmation dialog with only a fixed title and question; the caller attaches what OK and
 * Cancel do.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.content.Context;

public class DialogDelete extends BaseDialog {

    public DialogDelete(Context context) {
        super(context, "Delete");
        tvMessage.setText("Delete this file?");
    }
}
