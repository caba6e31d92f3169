/*
 * Fills the base message with one labelled line per value, in the order name, path, size, date.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.content.Context;

import com.welrelix.pdfreader.pdfviewer2018.Utils.Utils;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

/**
 * Shows the file's name, path, size and date. A null fileInfo shows none.
 */
public class DialogProperties extends BaseDialog {

    public DialogProperties(Context context, FileInfo fileInfo) {
        super(context, "Properties");
        if (fileInfo != null) {
            // Size is shown exactly as getSize returns it, and the date only as a day, with no
            // time.
            tvMessage.setText("Name: " + fileInfo.getName()
                    + "\nPath: " + fileInfo.getPath()
                    + "\nSize: " + fileInfo.getSize()
                    + "\nDate: " + Utils.getTimeFromMiliSeconds(fileInfo.getDate()));
        }
    }
}
