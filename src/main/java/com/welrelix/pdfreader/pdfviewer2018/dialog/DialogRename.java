/*
 * Shows the text input, filled by Content with the file's current name, and returns what the user
 * typed; Content has to run before the dialog shows for the name to appear.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.content.Context;
import android.view.View;

import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

public class DialogRename extends BaseDialog {

    public DialogRename(Context context) {
        super(context, "Rename");
        edtInput.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the input with the file's current name.
     */
    public DialogRename Content(FileInfo fileInfo) {
        edtInput.setText(fileInfo.getName());
        return this;
    }

    /**
     * Returned as typed, extension included, with no trimming or checks.
     */
    public String getNewName() {
        return edtInput.getText().toString();
    }
}
