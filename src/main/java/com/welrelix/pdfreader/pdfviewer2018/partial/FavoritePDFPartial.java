/*
 * Shows the favorite PDFs stored in Realm in a two-column grid. Each stored record is copied into
 * a new FileInfo, newest-stored first, and the copies back a RCVPdfAdapter. updateListPDF does
 * nothing, so the list reflects the database only as it was when the view was built.
 */
package com.welrelix.pdfreader.pdfviewer2018.partial;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.welrelix.pdfreader.pdfviewer2018.adapter.RCVPdfAdapter;
import com.welrelix.pdfreader.pdfviewer2018.database.RealmManager;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.util.List;

public class FavoritePDFPartial extends BaseListPDFPartial {
    public FavoritePDFPartial(Context context) {
        super(context);
    }

    @Override
    public void setLVFilePDF() {
        listFilePDF.clear();
        List<FileInfo> fileInfos = RealmManager.getInstance(mContext).getAllItemPDF(FileInfo.TYPE_FAVORITE);
        // Walks backwards so the last stored item appears first; three items are read at indexes
        // 2, 1, 0.
        for (int i = fileInfos.size() - 1; i >= 0; i--) {
            FileInfo realmInfo = fileInfos.get(i);
            FileInfo copy = new FileInfo();
            copy.setType(realmInfo.getType());
            // Re-serialises through a double, so "2048" becomes "2048.0", which getSize still
            // parses.
            copy.setSize("" + realmInfo.getSizeDouble());
            copy.setTimeAdd(realmInfo.getTimeAdd());
            copy.setDate(realmInfo.getDate());
            copy.setName(realmInfo.getName());
            copy.setPath(realmInfo.getPath());
            listFilePDF.add(copy);
        }
        rcvAdapter = new RCVPdfAdapter(listFilePDF, rcvPDF, false);
        rcvPDF.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcvPDF.setAdapter(rcvAdapter);
    }

    @Override
    public void updateListPDF() {

    }
}
