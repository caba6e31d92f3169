/*
 * Helpers for the file lists: a day formatter for file dates and a case-blind name filter that
 * builds a new list.
 */
package com.welrelix.pdfreader.pdfviewer2018.Utils;

import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Formats a time in milliseconds as a day, for example "25/12/2018".
     */
    public static String getTimeFromMiliSeconds(long miliSeconds) {
        // A new formatter is made on each call, with the device locale and default time zone,
        // while the day/month/year pattern stays fixed.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(miliSeconds));
    }

    /**
     * Returns a new list of the entries whose name contains keyCompare, ignoring case. The given
     * list is left as it is.
     */
    public static ArrayList<FileInfo> searchInList(String keyCompare, ArrayList<FileInfo> list) {
        ArrayList<FileInfo> result = new ArrayList<>();
        // Both sides are lowered with the same locale, so "REPO" and "rep" both find "report.pdf".
        String key = keyCompare.toLowerCase(Locale.getDefault());
        for (FileInfo fileInfo : list) {
            if (fileInfo.getName().toLowerCase(Locale.getDefault()).contains(key)) {
                result.add(fileInfo);
            }
        }
        return result;
    }
}
