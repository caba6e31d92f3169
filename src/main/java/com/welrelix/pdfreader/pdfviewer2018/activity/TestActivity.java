/*
 * Plain Activity whose onCreate only builds a File for Documents/mydoc.pdf under external storage
 * and sets no content view.
 */
package com.welrelix.pdfreader.pdfviewer2018.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;

import java.io.File;

public class TestActivity extends Activity {
    private String TAG = "XXX";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/mydoc.pdf");

    }

}
