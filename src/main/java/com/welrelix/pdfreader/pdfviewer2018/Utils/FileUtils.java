/*
 * File helpers over external storage, built around one recursive walk, listFiles. The walk
 * collects either files of one exact name, for searchFileInFolder, or every .pdf file, for
 * getPdfFileList. getPdfFileList then turns each found path into a FileInfo. rename moves a file
 * within its folder and announces the new path to the media scanner through scanFile.
 */
package com.welrelix.pdfreader.pdfviewer2018.Utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.io.File;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Only the last path segment, extension kept: "/a/b/report.pdf" gives "report.pdf".
     */
    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /**
     * The first file under external storage with this name, or null.
     */
    public static File searchFileInFolder(String fileName) {
        ArrayList<File> found = new ArrayList<>();
        listFiles(Environment.getExternalStorageDirectory(), fileName, found);
        // The first match follows listFiles order, which the platform does not define, so with the
        // same name in several folders any one of them may come back.
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Tells the media scanner that the file at path was added, changed or removed.
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Every .pdf file under external storage, sub-folders included.
     */
    public static ArrayList<FileInfo> getPdfFileList(Context context) {
        ArrayList<File> files = new ArrayList<>();
        // A null name selects the .pdf filter in listFiles.
        listFiles(Environment.getExternalStorageDirectory(), null, files);
        ArrayList<FileInfo> list = new ArrayList<>();
        for (File file : files) {
            list.add(FileInfo.getInstanceFromUrl(file.getPath()));
        }
        return list;
    }

    /**
     * Renames the file within its folder and scans the new path.
     */
    public static void rename(Context context, File file, String newName) {
        // The new file sits in the same parent folder, and newName is used as given, extension
        // included.
        File newFile = new File(file.getParent(), newName);
        file.renameTo(newFile);
        scanFile(context, newFile.getPath());
    }

    /**
     * Adds to out the files under dir named fileName or, with a null fileName, ending in ".pdf".
     */
    private static void listFiles(File dir, String fileName, ArrayList<File> out) {
        File[] children = dir.listFiles();
        // File.listFiles gives null when the folder can't be read, so that folder is skipped and
        // the walk goes on.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                listFiles(child, fileName, out);
            } else if (fileName == null ? child.getName().toLowerCase().endsWith(".pdf") : child.getName().equals(fileName)) {
                out.add(child);
            }
        }
    }
}
