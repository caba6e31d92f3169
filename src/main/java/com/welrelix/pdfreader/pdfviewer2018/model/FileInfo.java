/*
 * A Realm-stored record for one PDF file: path, display name, byte count kept as a decimal string,
 * modification time, time added and a list type (recent or favorite). The primary key joins path
 * and type, so one path can be stored once in each list. getInstanceFromUrl builds a record from a
 * filesystem path, and getSize turns the stored byte string into readable text through
 * getFileLength.
 */
package com.welrelix.pdfreader.pdfviewer2018.model;

import android.util.Log;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;

public class FileInfo extends RealmObject implements Serializable {
    /**
     * Only setType assigns this, as the path followed by the type number, for example
     * "/docs/a.pdf1" for a favorite, so setPath must run before setType or the key begins with
     * "null".
     */
    @PrimaryKey
    private String key;
    private String Name;
    private long date;
    /**
     * Raw byte count as text; getSize and getSizeDouble parse it with Double.parseDouble, which
     * throws if it is null or not numeric.
     */
    private String Size;
    private String Path;
    private int image;
    private String time;
    private long timeAdd;
    private int type;
    /**
     * Values for type; each also becomes the last character of the key.
     */
    public static int TYPE_RECENT = 0;
    public static int TYPE_FAVORITE = 1;

    public long getTimeAdd() {
        return timeAdd;
    }

    public void setTimeAdd(long timeAdd) {
        this.timeAdd = timeAdd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        this.key = this.getPath() + type;
    }

    public static String getFileLength(double lengthDouble) {
        double sizeInKbDouble = lengthDouble / 1024;
        double sizeInMbDouble = sizeInKbDouble / 1024;
        double sizeInGbDouble = sizeInMbDouble / 1024;
        String size;

        // Each unit is 1024 of the one below, and the first unit whose value stays under 1024
        // wins: 1536 gives "1.50 kb", while 512 gives "512.0 bytes" because the double is printed
        // unrounded.
        if (lengthDouble < 1024) {
            size = lengthDouble + " bytes";
        } else if (sizeInKbDouble < 1024) {
            size = new BigDecimal(sizeInKbDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " kb";
        } else if (sizeInMbDouble < 1024) {
            size = new BigDecimal(sizeInMbDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " mb";
        } else {
            size = new BigDecimal(sizeInGbDouble).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + " gb";
        }

        return size;
    }
    //Getter and setter

    public long getDate() {
        return date;
    }

    public String getName() {
        return Name;
    }

    public String getPath() {
        return Path;
    }

    public String getSize() {
        return getFileLength(Double.parseDouble(Size));
    }

    public double getSizeDouble() {
        return Double.parseDouble(Size);
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPath(String path) {
        Path = path;
    }

    public void setSize(String size) {
        Size = size;
    }

    public File getFile(){
        return new File(getPath());
    }

    public static FileInfo getInstanceFromUrl(String url) {
        // For a missing file, File.length() and lastModified() both return 0, so the record is
        // still built with size "0" and date 0. Type and key are left unset.
        Log.e("XXXX", "getInstanceFromUrl: " + url);
        FileInfo fileInfo = new FileInfo();
        File file = new File(url);
        fileInfo.setPath(url);
        fileInfo.setName(file.getName());
        fileInfo.setSize("" + file.length());
        fileInfo.setDate(file.lastModified());
        return fileInfo;
    }

}
