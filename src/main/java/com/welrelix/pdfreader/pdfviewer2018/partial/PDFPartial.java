/*
 * Wraps a PDFView and a night-mode overlay and loads a PDF from either a FileInfo or a Uri. Each
 * load reads the vertical-swipe and night-mode settings from preferences again. The page listener
 * stores the page shown, so every later call to displayPDF reopens at that page. The two
 * showPDFView overloads only set their source and trigger a load; setSwipeVertical also just
 * reloads.
 */
package com.welrelix.pdfreader.pdfviewer2018.partial;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.welrelix.pdfreader.pdfviewer2018.OverlayView;
import com.welrelix.pdfreader.pdfviewer2018.R;
import com.welrelix.pdfreader.pdfviewer2018.Utils.SettingPreferencesUtil;
import com.welrelix.pdfreader.pdfviewer2018.model.FileInfo;

public class PDFPartial extends LinearLayout implements OnPageChangeListener {
    private PDFView pdfView;
    private OverlayView mOverlay;
    /**
     * Only one of mUriPDF and mFileInfo may be set: displayPDF loads the Uri only when mFileInfo
     * is null and the file only when mUriPDF is null, so once both are set no load happens.
     */
    private Uri mUriPDF;
    private FileInfo mFileInfo;
    private int pageNumber;
    private Rect rectangle;
    private Paint paint;
    private Context mContext;

    public PDFPartial(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.partial_pdf_view, this);
        initViews();
    }

    public PDFPartial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.partial_pdf_view, this);
        initViews();
    }

    //setter

    public void showPDFView(FileInfo info) {
        this.mFileInfo = info;
        displayPDF();
    }

    public void showPDFView(Uri uri) {
        this.mUriPDF = uri;
        displayPDF();
    }

    //getter


    public void goToPage(int index) {
        // Page indexes start at 0, the same numbering pageNumber uses.
        pdfView.jumpTo(index);
    }

    public int getCurrentPage() {
        return pdfView.getCurrentPage();
    }

    public boolean isSwipeVertical() {
        return pdfView.isSwipeVertical();
    }


    /**
     * The argument is not read; orientation comes from the stored "KEY_ENABLE_VERTICAL_MODE"
     * setting, so that setting must be saved before this call for the reload to change anything.
     */
    public void setSwipeVertical(boolean swipeVertical) {
        displayPDF();
    }

    public void setNightMode(boolean enable) {
        // Changes only the overlay, without reloading; the next displayPDF sets it again from the
        // "KEY_ENABLE_NIGHT_MODE" preference.
        mOverlay.setEnable(enable);
    }

    //method
    private void initViews() {
        pdfView = findViewById(R.id.pdf_partial__pdf_view);
        mOverlay = findViewById(R.id.pdf_partial__overlay);
        // Used as defaultPage on every load, counted from 0. onPageChanged overwrites it, so a
        // reload resumes at the last page shown.
        pageNumber = 0;
    }

    private void displayPDF() {
        boolean isSwipeVertical = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_VERTICAL_MODE");
        boolean isNightMode = SettingPreferencesUtil.isTagEnable(mContext, "KEY_ENABLE_NIGHT_MODE");
        // Applied before the branches, so the overlay follows the preference even when neither
        // source is set and nothing loads.
        mOverlay.setEnable(isNightMode);

        // Both branches build the same configuration: vertical mode on turns horizontal swiping
        // off, and the page listener keeps pageNumber current.
        if (mFileInfo == null && mUriPDF != null) {
            pdfView.fromUri(mUriPDF)
                    .defaultPage(pageNumber)
                    .enableDoubletap(true)
                    .swipeHorizontal(!isSwipeVertical)
                    .enableSwipe(true)
                    .onPageChange(this)

                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Log.e("XXXXX", "displayPDF: load success");
                        }
                    })

                    .load();
        } else if (mFileInfo != null && mUriPDF == null) {
            pdfView.fromFile(mFileInfo.getFile())
                    .defaultPage(pageNumber)
                    .enableDoubletap(true)
                    .swipeHorizontal(!isSwipeVertical)
                    .enableSwipe(true)
                    .onPageChange(this)

                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            Log.e("XXXXX", "displayPDF: load success");
                        }
                    })

                    .load();
        }
    }




    @Override
    public void onPageChanged(int page, int pageCount) {
        // Stores the page index reported by PDFView so the next reload starts at this page.
        pageNumber = page;
    }
}
