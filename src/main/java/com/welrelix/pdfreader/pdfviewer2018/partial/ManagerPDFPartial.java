/*
 * Scans the device for PDFs through FileUtils and shows them in a two-column grid. On API 23 and
 * above the scan runs only when read-storage permission is granted; otherwise the list stays empty
 * and no adapter is attached. updateListPDF rescans when an adapter exists and otherwise retries
 * the full setup, for example after permission is granted later.
 */
package com.welrelix.pdfreader.pdfviewer2018.partial;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;

import com.welrelix.pdfreader.pdfviewer2018.Utils.FileUtils;
import com.welrelix.pdfreader.pdfviewer2018.adapter.RCVPdfAdapter;

public class ManagerPDFPartial extends BaseListPDFPartial {
    public ManagerPDFPartial(Context context) {
        super(context);
    }

    @Override
    public void setLVFilePDF() {
        listFilePDF.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Replaces the list object rather than filling it, so the base searchInList then
                // searches the new scan result.
                listFilePDF = FileUtils.getPdfFileList(getContext());
                Log.e("XXX", "setLVFilePDF: " + listFilePDF.size());
                // Passes true here, where the recent and favorite lists pass false.
                rcvAdapter = new RCVPdfAdapter(listFilePDF, rcvPDF, true);
                rcvPDF.setLayoutManager(new GridLayoutManager(getContext(), 2));
                rcvPDF.setAdapter(rcvAdapter);
            }
        } else {
            listFilePDF = FileUtils.getPdfFileList(getContext());
            Log.e("XXX", "setLVFilePDF: " + listFilePDF.size());
            rcvAdapter = new RCVPdfAdapter(listFilePDF, rcvPDF, true);
            rcvPDF.setLayoutManager(new GridLayoutManager(getContext(), 2));
            rcvPDF.setAdapter(rcvAdapter);
        }
    }

    @Override
    public void updateListPDF() {
        // A null adapter means the first setup was skipped for lack of permission, so the whole
        // setup runs again.
        if (rcvAdapter != null) {
            listFilePDF = FileUtils.getPdfFileList(getContext());
            rcvAdapter.updateAdapter(listFilePDF);
        } else {
            setLVFilePDF();
        }
    }
}
