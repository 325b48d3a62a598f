// STAND-IN: the real PDF viewer renders pages with native PDFium code, which no registry serves.
// This plain view only opens the book from assets, counts its pages with PDFBox and reports pages
// to its listeners as the real view does; it draws the file name and page number, not the page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String assetName;
    private int currentPage, pageCount;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The stand-in does not zoom. */
    public void setMinZoom(float minZoom) {
    }

    /**
     * Empty in this stub, as are the other zoom setters, while the library's view keeps these
     * values as the limits of its zoom.
     */
    public void setMidZoom(float midZoom) {
    }

    public void setMaxZoom(float maxZoom) {
    }

    /** The page shown, counted from 0. */
    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the given page, kept inside the book, and reports it as a page turn. */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (assetName != null && pageCount > 0) {
            paint.setColor(Color.BLACK);
            canvas.drawText(assetName + "  " + (currentPage + 1) + " / " + pageCount,
                    getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    public class Configurator {

        private final String assetName;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        /**
         * In this stub, swipe, double-tap, annotation, password, antialiasing and spacing settings
         * are accepted and dropped; the library applies them when it loads the document.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator password(String password) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        /** The stand-in draws no scroll handle. */
        public Configurator scrollHandle(Object scrollHandle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        /**
         * Counts the book's pages, then on the main looper, as the real view does once decoding
         * ends, shows the default page and calls the page and load listeners.
         */
        public void load() {
            // This stub opens the book and counts its pages on the calling thread, while the
            // library decodes the document in a background task.
            final int pages;
            try (InputStream in = getContext().getAssets().open(assetName);
                 PDDocument document = PDDocument.load(in)) {
                pages = document.getNumberOfPages();
            } catch (IOException e) {
                Log.e("PDFView", "load pdf error", e);
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                PDFView.this.assetName = assetName;
                PDFView.this.onPageChangeListener = onPageChangeListener;
                pageCount = pages;
                jumpTo(defaultPage);
                if (onLoadCompleteListener != null) {
                    onLoadCompleteListener.loadComplete(pages);
                }
            });
        }
    }
}
