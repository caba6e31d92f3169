// Stand-in for the PDF renderer's listener (the renderer is not served): told the page shown.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
