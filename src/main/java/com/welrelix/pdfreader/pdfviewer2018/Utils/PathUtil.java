/*
 * Turns a Uri into a file system path. A file Uri gives its path directly; any other Uri is asked
 * through the content resolver for the media data column.
 */
package com.welrelix.pdfreader.pdfviewer2018.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {

    /**
     * The file path behind a file Uri, or the one a content provider gives in its data column.
     * Returns null when the provider gives none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only the first row's single column is read, and the finally block closes the cursor even
        // if reading throws.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
