/*
 * Implements the BasePdfRenderer hooks with the PdfiumCore library. One PdfiumCore is created on
 * the first document open, from the context held by ExternalContextHolder, and reused for later
 * documents. pdfDocument holds the open document until closeDocument releases it. Opening a page
 * loads it into that document and records its size in points, and rendering stretches the page
 * over the whole bitmap.
 */
package com.edu.android.pdf;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.edu.android.utils.external.ExternalContextHolder;

import java.io.IOException;

public class PdfiumPdfRenderer extends BasePdfRenderer {
    public static ChangeQuickRedirect patchRedirect4;
    private PdfiumCore pdfiumCore;
    private PdfDocument pdfDocument;

    public PdfiumPdfRenderer() {
        this.logTag = "PdfiumPdfRenderer";
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onOpenDocument(ParcelFileDescriptor fileDescriptor) throws IOException {
        if (PatchProxy.proxy(new Object[]{fileDescriptor}, this, patchRedirect4, false, 18352).isSupported) {
            return;
        }
        if (this.pdfiumCore == null) {
            this.pdfiumCore = new PdfiumCore(ExternalContextHolder.getContext());
        }
        // Reads from the descriptor that the base class opened. A document that fails to open
        // throws IOException, which the base reports through onRenderError.
        this.pdfDocument = this.pdfiumCore.newDocument(fileDescriptor);
        this.pageCount = this.pdfiumCore.getPageCount(this.pdfDocument);
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onOpenPage(int pageIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, patchRedirect4, false, 18353).isSupported) {
            return;
        }
        this.pdfiumCore.openPage(this.pdfDocument, pageIndex);
        // Sizes are in PDF points, as in the platform renderer, so the base class's zero-size
        // check applies the same way.
        this.pageWidth = this.pdfiumCore.getPageWidthPoint(this.pdfDocument, pageIndex);
        this.pageHeight = this.pdfiumCore.getPageHeightPoint(this.pdfDocument, pageIndex);
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void onRenderPage(Bitmap bitmap, int pageIndex) {
        if (PatchProxy.proxy(new Object[]{bitmap, new Integer(pageIndex)}, this, patchRedirect4, false, 18354).isSupported) {
            return;
        }
        // Draws from 0,0 at the full bitmap size without keeping the aspect ratio. Example: a
        // 612x792-point page in a 1080x1920 bitmap is scaled by about 1.76 horizontally and 2.42
        // vertically.
        this.pdfiumCore.renderPageBitmap(this.pdfDocument, bitmap, pageIndex, 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void closePage(int pageIndex) {
        if (PatchProxy.proxy(new Object[]{new Integer(pageIndex)}, this, patchRedirect4, false, 18355).isSupported) {
            return;
        }
        // Pdfium keeps each opened page until closeDocument, which closes them all.
    }

    @Override // com.edu.android.pdf.BasePdfRenderer
    public void closeDocument() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect4, false, 18356).isSupported) {
            return;
        }
        // Calls before any open, or repeated calls, do nothing. Clearing pdfDocument makes the
        // next call a no-op.
        if (this.pdfiumCore != null && this.pdfDocument != null) {
            this.pdfiumCore.closeDocument(this.pdfDocument);
            this.pdfDocument = null;
        }
    }
}
