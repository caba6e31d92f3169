/*
 * Shows the text input for a page number and hands back the raw text, leaving the caller to parse
 * it.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.content.Context;
import android.view.View;

public class DialogGoToPage extends BaseDialog {

    public DialogGoToPage(Context context) {
        super(context, "Go to page");
        // The input is hidden in the base layout, so it is shown here.
        edtInput.setVisibility(View.VISIBLE);
    }

    /**
     * The text typed, which may not be a number.
     */
    public String getPage() {
        return edtInput.getText().toString();
    }
}
