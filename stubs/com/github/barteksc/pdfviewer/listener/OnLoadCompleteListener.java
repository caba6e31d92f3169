// Stand-in for the PDF renderer's listener (the renderer is not served): told the page count once
// a document is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
