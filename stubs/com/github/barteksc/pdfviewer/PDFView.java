// Stand-in for the PDF renderer's view (a renderer, not served): it draws nothing. It reads the
// document's page count with PDFBox, keeps the current page within 0..count-1 (pages count from
// 0), remembers the swipe direction, and calls the load and page listeners.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private int currentPage;
    private int pageCount;
    private boolean swipeVertical = true;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(Uri.fromFile(file));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public class Configurator {

        private final Uri uri;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The argument is ignored in this stub; in the library it turns double-tap zooming on or
         * off.
         */
        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        /**
         * The argument is ignored in this stub; in the library it turns page swiping on or off.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        /**
         * Reads the document. One that cannot be read leaves the view as it was.
         */
        public void load() {
            // This stub reads the document on the calling thread and calls the listeners before
            // returning, unlike the library, which decodes in the background and calls them later.
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 PDDocument document = Loader.loadPDF(in.readAllBytes())) {
                pageCount = document.getNumberOfPages();
            } catch (IOException e) {
                Log.e("PDFView", "load: " + uri, e);
                return;
            }
            swipeVertical = !swipeHorizontal;
            PDFView.this.onPageChangeListener = onPageChangeListener;
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            jumpTo(defaultPage);
        }
    }
}
