/*
 * Keeps FileInfo entries in the default Realm, each write in its own transaction. Listing queries
 * go by the type field. The favorite check and removal go by the key field.
 */
package com.welrelix.pdfreader.pdfviewer2018.database;

import android.content.Context;

import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

/**
 * The recent and favorite entries, kept in the default Realm. Realm.init must have run. An entry's
 * key joins its path and type, so each file has at most one recent and one favorite entry.
 */
public class RealmManager {

    /**
     * Taken at construction, and each getInstance builds a new manager, so each takes its own
     * reference to the default instance.
     */
    private final Realm realm;

    private RealmManager() {
        realm = Realm.getDefaultInstance();
    }

    public static RealmManager getInstance(Context context) {
        return new RealmManager();
    }

    /**
     * Stores a copy of fileInfo, replacing the entry with the same key.
     */
    public void addItemPDF(FileInfo fileInfo) {
        realm.beginTransaction();
        // copyToRealmOrUpdate needs FileInfo to have a primary key; a stored entry with the same
        // key is overwritten, not duplicated.
        realm.copyToRealmOrUpdate(fileInfo);
        realm.commitTransaction();
    }

    public boolean checkFavoritePDF(FileInfo fileInfo) {
        return whereFavorite(fileInfo).findFirst() != null;
    }

    public void removeFavoritePDF(FileInfo fileInfo) {
        realm.beginTransaction();
        // Deletes every match of the key, which, the key being unique, is at most one entry.
        whereFavorite(fileInfo).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    /**
     * The entries of one type, oldest timeAdd first.
     */
    public List<FileInfo> getAllItemPDF(int type) {
        // The result is a live Realm collection tied to this realm, so it reflects later writes
        // and must be read on the realm's thread.
        return realm.where(FileInfo.class).equalTo("type", type).sort("timeAdd").findAll();
    }

    private RealmQuery<FileInfo> whereFavorite(FileInfo fileInfo) {
        // The favorite key is the path with the TYPE_FAVORITE value appended, the same form the
        // stored keys take.
        return realm.where(FileInfo.class).equalTo("key", fileInfo.getPath() + FileInfo.TYPE_FAVORITE);
    }
}
