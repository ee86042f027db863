/*
 * Stand-in for MuPDF's MuPDFCore: a PDF renderer is not rebuilt. It opens the document with the
 * platform's PdfRenderer (a buffer through a file in the cache folder), counts its pages and draws
 * a page into a bitmap; a file PdfRenderer cannot open fails as the original does, by throwing.
 */
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MuPDFCore {
    private PdfRenderer renderer;
    private File tempFile;

    public MuPDFCore(Context context, String path) throws Exception {
        open(new File(path));
    }

    public MuPDFCore(Context context, byte[] buffer, String magic) throws Exception {
        tempFile = File.createTempFile("mupdf", ".pdf", context.getCacheDir());
        FileOutputStream out = new FileOutputStream(tempFile);
        try {
            out.write(buffer);
        } finally {
            out.close();
        }
        open(tempFile);
    }

    private void open(File file) throws IOException {
        renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public synchronized int countPages() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** The page drawn width pixels wide, or null once closed. */
    synchronized Bitmap drawPage(int index, int width) {
        if (renderer == null || index < 0 || index >= renderer.getPageCount() || width <= 0) {
            return null;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public void startAlerts() {
    }

    public void stopAlerts() {
    }

    public synchronized void onDestroy() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
    }
}
