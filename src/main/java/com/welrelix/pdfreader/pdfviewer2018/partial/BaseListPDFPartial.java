/*
 * Base layout for a screen that lists PDF files. It inflates a layout that holds a grid view and a
 * recycler view, then lets each subclass fill listFilePDF and build its adapter. The constructor
 * creates the list, finds the views and then calls the abstract setLVFilePDF, so subclass code
 * runs before the subclass constructor body. Tapping a grid item opens PDFReaderActivity with the
 * FileInfo in the extra "key_pdf_info". searchInList filters listFilePDF into whichever adapters
 * exist.
 */
package com.welrelix.pdfreader.pdfviewer2018.partial;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.Utils.Utils;
import com.welrelix.pdfreader.pdfviewer2018.activity.PDFReaderActivity;
import com.welrelix.pdfreader.pdfviewer2018.adapter.ListPDFAdapter;
import com.welrelix.pdfreader.pdfviewer2018.adapter.RCVPdfAdapter;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

import java.util.ArrayList;

abstract public class BaseListPDFPartial extends LinearLayout implements AdapterView.OnItemClickListener {

    public BaseListPDFPartial(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.partial_pdf_manager, this);
        // Must exist before setLVFilePDF, because the subclasses call clear() on it first.
        listFilePDF = new ArrayList<>();
        initViews();
        setLVFilePDF();
    }

    protected Context mContext;
    protected ArrayList<FileInfo> listFilePDF;
    protected ListPDFAdapter pdfAdapter;
    protected RCVPdfAdapter rcvAdapter;
    protected GridView grvListPDF;
    protected RecyclerView rcvPDF;

    private void initViews() {
        grvListPDF = findViewById(R.id.grv_manager_pdf_view);
        rcvPDF = findViewById(R.id.rcv_manager_pdf_view);
        grvListPDF.setOnItemClickListener(this);
    }

    public abstract void setLVFilePDF();

    public abstract void updateListPDF();

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        FileInfo fileInfo = pdfAdapter.getItem(position);
        Intent goToDetails = new Intent(mContext, PDFReaderActivity.class);
        // Works as an extra because FileInfo is Serializable.
        goToDetails.putExtra("key_pdf_info", fileInfo);
        mContext.startActivity(goToDetails);
    }

    /**
     * listFilePDF is passed as the source on every call, so a shorter key later searches the whole
     * list again and not the previous result.
     */
    public void searchInList(String keyCompare) {
        Log.e("BaseListPDFPartial", "searchInList: " + keyCompare );
        if (pdfAdapter != null) {
            this.pdfAdapter.updateAdapter(Utils.searchInList(keyCompare, this.listFilePDF));
        }
        if (rcvAdapter != null) {
            this.rcvAdapter.updateAdapter(Utils.searchInList(keyCompare, this.listFilePDF));

        }
    }
}
