// Stand-in for the PDF viewer library's listener (not served by any registry): see PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
