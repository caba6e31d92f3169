/*
 * A layout-based dialog. Subclasses pass a title to the constructor, then fill tvMessage or show
 * edtInput. Callers chain the button setters and end with build, which returns the same dialog
 * unchanged. Both fields are looked up once, right after setContentView.
 */
package com.welrelix.pdfreader.pdfviewer2018.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrelix.pdfreader.pdfviewer2018.R;

/**
 * The dialogs' common part: a title, a message, an input that only the dialogs asking for text
 * show, an OK button, and a Cancel button that shows once it has a listener.
 */
public class BaseDialog extends AppCompatDialog {

    /**
     * Set in the constructor, so subclass constructors can use them right after super.
     */
    protected TextView tvMessage;
    protected EditText edtInput;

    public BaseDialog(Context context, String title) {
        super(context);
        setContentView(R.layout.dialog_base);
        setTitle(title);
        tvMessage = findViewById(R.id.dialog_base__message);
        edtInput = findViewById(R.id.dialog_base__input);
    }

    public BaseDialog OkButtonOnClick(View.OnClickListener listener) {
        // The listener replaces any earlier one and has to close the dialog itself, since nothing
        // here dismisses on OK.
        findViewById(R.id.dialog_base__ok).setOnClickListener(listener);
        return this;
    }

    public BaseDialog CancelButtonOnClick(View.OnClickListener listener) {
        View btnCancel = findViewById(R.id.dialog_base__cancel);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setOnClickListener(listener);
        return this;
    }

    public BaseDialog build() {
        return this;
    }
}
